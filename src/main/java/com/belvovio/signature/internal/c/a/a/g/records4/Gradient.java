/*
 * Effect holding a PointF2 array by reference; unlike Appearance, neither the array nor the points
 * in it are copied.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Gradient extends Effect {
    private PointF2[] points;

    public PointF2[] getPoints() {
        return points;
    }

    public void setPoints(PointF2[] value) {
        points = value;
    }
}
