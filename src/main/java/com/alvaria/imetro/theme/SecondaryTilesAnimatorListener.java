/*
 * Bottom-row counterpart of PrimaryTilesAnimatorListener. When the animation starts, it hides the
 * folder name bar and makes each bottom tile and its label fully opaque and visible. When it ends,
 * it hides the folder container.
 */
package com.alvaria.imetro.theme;

import android.animation.Animator;
import android.view.View;

class SecondaryTilesAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    SecondaryTilesAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Hidden only at the end, so the container stays on screen while the animation plays.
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
        for (int i = 0; i < MainActivity.bottomTiles.size(); i++) {
            // Only slots with a label view are touched; unlike the page version, sub-labels are
            // left as they are.
            if (MainActivity.bottomTiles.get(i).getLabelView() != null) {
                MainActivity.bottomTiles.get(i).getTileLayout().setAlpha(1.0f);
                MainActivity.bottomTiles.get(i).getLabelView().setVisibility(View.VISIBLE);
                MainActivity.bottomTiles.get(i).getLabelView().setAlpha(1.0f);
            }
        }
    }
}
