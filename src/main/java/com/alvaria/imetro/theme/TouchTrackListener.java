/*
 * Records each touch on the side index into MainActivity's shared coordinates, which
 * ScrollGestureListener also updates. It shows the index and scrolls the list to the touched
 * point. The event is always consumed.
 */
package com.alvaria.imetro.theme;

import android.view.MotionEvent;
import android.view.View;

class TouchTrackListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchTrackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MainActivity.sideIndexX = event.getX();
        MainActivity.sideIndexY = event.getY();
        activity.sideIndexMain.setVisibility(View.VISIBLE);
        final int action = event.getAction();
        // The index stays visible only while the finger is down.
        if (action == MotionEvent.ACTION_UP) {
            activity.sideIndexMain.setVisibility(View.INVISIBLE);
        }
        // Runs on ACTION_UP as well, so the release position still causes a final scroll.
        activity.scrollToSideIndex();
        return true;
    }
}
