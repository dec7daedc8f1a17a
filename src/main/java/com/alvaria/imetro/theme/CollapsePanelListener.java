package com.alvaria.imetro.theme;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapsePanelListener implements View.OnClickListener {
    final MainActivity activity;

    CollapsePanelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Collapses MainActivity's shared sliding panel on every click, whatever state the panel
        // is in and whichever view was clicked.
        MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
