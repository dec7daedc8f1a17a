/*
 * Moves the shared side-index touch point as a scroll gesture proceeds and scrolls the list to
 * match.
 */
package com.alvaria.imetro.theme;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    ScrollGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // GestureDetector gives distance as previous position minus current, so subtracting it
        // moves the stored point along with the finger.
        MainActivity.sideIndexX = MainActivity.sideIndexX - distanceX;
        MainActivity.sideIndexY = MainActivity.sideIndexY - distanceY;
        // Scrolls only while both coordinates are non-negative. Otherwise the point is still
        // updated but no scroll happens.
        if (MainActivity.sideIndexX >= 0 && MainActivity.sideIndexY >= 0) {
            activity.scrollToSideIndex();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
