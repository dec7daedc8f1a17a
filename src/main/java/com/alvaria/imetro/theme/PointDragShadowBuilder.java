/*
 * Makes a drag shadow the same size as the dragged view, with its touch point set to the given
 * point.
 */
package com.alvaria.imetro.theme;

import android.graphics.Point;
import android.view.View;

public class PointDragShadowBuilder extends View.DragShadowBuilder {

    private Point touchPoint;

    public PointDragShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set(getView().getWidth(), getView().getHeight());
        // Example: a point of (30, 40) keeps the finger 30 px from the shadow's left edge and 40
        // px from its top.
        shadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }
}
