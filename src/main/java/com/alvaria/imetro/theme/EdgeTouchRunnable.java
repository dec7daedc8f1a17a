/*
 * Acts on a held drag over MainActivity.targetTile, using MainActivity.dragStartX and dragStartY
 * as points inside that tile, since every bound below starts at 0. The tile is split into a
 * central rectangle half its width and height and four bands a quarter of its size deep along the
 * edges. The centre case enlarges the tile's nested inner view one step per run, and the bands
 * hand off to HomeFragment.swapDraggedTile. With no target tile nothing happens.
 */
package com.alvaria.imetro.theme;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

class EdgeTouchRunnable implements Runnable {

    // A touch in the tile's centre grows the inner view; a touch on an edge band swaps the dragged tile.
    @Override
    public void run() {
        if (MainActivity.targetTile != null) {
            int touchX = MainActivity.dragStartX;
            int touchY = MainActivity.dragStartY;
            // For a 200x160 tile the centre spans x 50 to 150 and y 40 to 120; the tests are
            // strict, so a point such as (50, 80) lies in neither the centre nor the left band,
            // nor in any other band.
            int lrBoundLeftX = 0 + MainActivity.targetTile.getWidth() / 4;
            int lrBoundTopY = 0 + MainActivity.targetTile.getHeight() / 4;
            int lrBoundRightX = lrBoundLeftX + MainActivity.targetTile.getWidth() / 2;
            int lrBoundBottomY = lrBoundTopY + MainActivity.targetTile.getHeight() / 2;

            int leftBarStartingX = 0;
            int leftBarEndX = MainActivity.targetTile.getWidth() / 4;
            int leftBarStartingY = 0;
            int leftBarEndY = MainActivity.targetTile.getHeight();

            int topBarStartingX = 0;
            int topBarEndX = MainActivity.targetTile.getWidth();
            int topBarStartingY = 0;
            int topBarEndY = MainActivity.targetTile.getHeight() / 4;

            int rightBarStartingX = MainActivity.targetTile.getWidth() - MainActivity.targetTile.getWidth() / 4;
            int rightBarEndX = MainActivity.targetTile.getWidth();
            int rightBarStartingY = 0;
            int rightBarEndY = MainActivity.targetTile.getHeight();

            int bottomBarStartingX = 0;
            int bottomBarEndX = MainActivity.targetTile.getWidth();
            int bottomBarStartingY = MainActivity.targetTile.getHeight()
                    - MainActivity.targetTile.getHeight() / 4;
            int bottomBarEndY = MainActivity.targetTile.getHeight();


            if (touchX > lrBoundLeftX && touchX < lrBoundRightX
                    && touchY > lrBoundTopY && touchY < lrBoundBottomY) {
                // The tile's first child and that child's first child are cast to RelativeLayout,
                // so any other view type throws ClassCastException here.
                if (MainActivity.targetTile.getChildCount() > 0) {
                    RelativeLayout container = (RelativeLayout) MainActivity.targetTile
                            .getChildAt(0);
                    if (container.getChildCount() > 0) {
                        RelativeLayout view = (RelativeLayout) container.getChildAt(0);
                        ViewGroup.LayoutParams frameParams = view.getLayoutParams();
                        int width = frameParams.width;
                        int height = frameParams.height;
                        // Width and height grow by dragOffset while width is below
                        // dragThresholdWidth; with width 100, offset 10 and threshold 125,
                        // successive runs give 110, 120, 130 and then stop.
                        if (width < MainActivity.dragThresholdWidth) {
                            width += MainActivity.dragOffset;
                            height += MainActivity.dragOffset;

                            // Fresh params replace the old ones, so rules or margins set elsewhere
                            // on this view are not kept.
                            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                                    width, height);
                            viewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                            view.setLayoutParams(viewLayoutParams);
                        }
                    }
                }


            } else if (touchX > leftBarStartingX && touchX < leftBarEndX
                    && touchY > leftBarStartingY && touchY < leftBarEndY) {
                MainActivity.HomeFragment.swapDraggedTile();

            } else if (touchX > topBarStartingX && touchX < topBarEndX
                    && touchY > topBarStartingY && touchY < topBarEndY) {
                MainActivity.HomeFragment.swapDraggedTile();

            } else if (touchX > rightBarStartingX && touchX < rightBarEndX
                    && touchY > rightBarStartingY && touchY < rightBarEndY) {
                MainActivity.HomeFragment.swapDraggedTile();

            } else if (touchX > bottomBarStartingX && touchX < bottomBarEndX
                    && touchY > bottomBarStartingY && touchY < bottomBarEndY) {
                MainActivity.HomeFragment.swapDraggedTile();
            }
        }
    }
}
