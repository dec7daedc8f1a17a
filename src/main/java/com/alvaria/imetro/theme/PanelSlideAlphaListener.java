/*
 * Ties the app list's fade to the sliding panel's position, where slideOffset runs from 0 when
 * collapsed to 1 when expanded. While sliding, the bottom layout fades out as the list background
 * and search bar fade in. State changes then settle which of the bottom layout and the search bar
 * stays visible.
 */
package com.alvaria.imetro.theme;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelSlideAlphaListener implements SlidingUpPanelLayout.PanelSlideListener {
    final MainActivity activity;

    PanelSlideAlphaListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {


        MainActivity.appBottomLayout.setAlpha(1 - slideOffset);
        activity.listBackLayout.setAlpha(slideOffset);
        MainActivity.searchLayout.setAlpha(slideOffset);

        // The two thresholds overlap. At an offset of 0.5, both checks pass, so both layouts are
        // shown at alpha 0.5 during the slide.
        if (slideOffset > 0.41964287 && MainActivity.searchLayout.getVisibility() == View.INVISIBLE) {
            MainActivity.searchLayout.setVisibility(View.VISIBLE);
        }

        if (slideOffset < 0.6547619 && MainActivity.appBottomLayout.getVisibility() == View.INVISIBLE) {
            MainActivity.appBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

        // Only COLLAPSED restores the bottom layout and hides search. Every other state, including
        // dragging, does the reverse until onPanelSlide re-shows them past the thresholds.
        if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            MainActivity.searchLayout.setVisibility(View.INVISIBLE);
            MainActivity.appBottomLayout.setVisibility(View.VISIBLE);
            if (activity.sideIndexMain != null)
                activity.sideIndexMain.setVisibility(View.INVISIBLE);
        } else {
            MainActivity.appBottomLayout.setVisibility(View.INVISIBLE);
            MainActivity.searchLayout.setVisibility(View.VISIBLE);

        }

    }

}
