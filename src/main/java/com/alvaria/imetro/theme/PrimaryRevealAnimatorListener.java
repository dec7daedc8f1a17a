/*
 * Finishes the folder reveal for page tiles: when the animation ends, it shows the folder name bar
 * and the folder container and hides the label of each page tile slot that has one.
 * PrimaryTilesAnimatorListener reverses this.
 */
package com.alvaria.imetro.theme;

import android.animation.Animator;
import android.view.View;

class PrimaryRevealAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    PrimaryRevealAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        MainActivity.folderNameLayout.setVisibility(View.VISIBLE);
        MainActivity.folderContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < MainActivity.pageTiles.size(); i++) {
            // Empty slots have no label view, so they are skipped.
            if (MainActivity.pageTiles.get(i).getLabelView() != null) {
                MainActivity.pageTiles.get(i).getLabelView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
