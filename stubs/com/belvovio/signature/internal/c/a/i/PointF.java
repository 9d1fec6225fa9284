// Stand-in for the embedded imaging engine's PointF (a point with float coordinates), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A point with float coordinates, in pixels.
 */
public class PointF {
    private final float x;
    private final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
