/*
 * Bottom-row counterpart of PrimaryRevealAnimatorListener: when the reveal ends, it shows the
 * folder name bar and the folder container and hides the label of each bottom tile slot that has
 * one.
 */
package com.alvaria.imetro.theme;

import android.animation.Animator;
import android.view.View;

class SecondaryRevealAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    SecondaryRevealAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        MainActivity.folderNameLayout.setVisibility(View.VISIBLE);
        MainActivity.folderContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < MainActivity.bottomTiles.size(); i++) {
            // Slots without a label view are skipped.
            if (MainActivity.bottomTiles.get(i).getLabelView() != null) {
                MainActivity.bottomTiles.get(i).getLabelView().setVisibility(View.INVISIBLE);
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
