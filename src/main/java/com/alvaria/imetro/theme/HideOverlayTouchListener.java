/*
 * On any touch, hides MainActivity's side index if it is showing. It returns false, so the touched
 * view still handles the event itself.
 */
package com.alvaria.imetro.theme;

import android.view.MotionEvent;
import android.view.View;

class HideOverlayTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    HideOverlayTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.sideIndexMain != null && activity.sideIndexMain.getVisibility() == View.VISIBLE) {
            activity.sideIndexMain.setVisibility(View.INVISIBLE);
        }
        return false;
    }
}
