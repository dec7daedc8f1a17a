/*
 * Handles the return to page tiles. When the animation starts, it hides the folder name bar and
 * restores full opacity, a visible label and a visible sub-label for each page tile slot that has
 * a label. When it ends, it hides the folder container. This undoes what
 * PrimaryRevealAnimatorListener sets.
 */
package com.alvaria.imetro.theme;

import android.animation.Animator;
import android.view.View;

class PrimaryTilesAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    PrimaryTilesAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The container is hidden only at the end, so it stays on screen while the animation
        // plays.
        MainActivity.folderContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        MainActivity.folderNameLayout.setVisibility(View.INVISIBLE);
        for (int i = 0; i < MainActivity.pageTiles.size(); i++) {
            // Only a slot holding a tile has a tile layout; it also has the label and badge views.
            if (MainActivity.pageTiles.get(i).getLabelView() != null) {
                // Sets the tile layout back to fully opaque from any lower alpha.
                MainActivity.pageTiles.get(i).getTileLayout().setAlpha(1.0f);
                MainActivity.pageTiles.get(i).getLabelView().setVisibility(View.VISIBLE);
                MainActivity.pageTiles.get(i).getSubLabel().setVisibility(View.VISIBLE);
                MainActivity.pageTiles.get(i).getLabelView().setAlpha(1.0f);
            }
        }
    }
}
