/*
 * On any touch, expands MainActivity.slidingPanel when it exists and returns false, so the touch
 * is not consumed and the view's own handling still runs.
 */
package com.alvaria.imetro.theme;

import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class ExpandPanelOnTouch implements View.OnTouchListener {
    final MainActivity.HomeFragment owner;

    ExpandPanelOnTouch(MainActivity.HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        if (MainActivity.slidingPanel != null)
            MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        return false;
    }
}
