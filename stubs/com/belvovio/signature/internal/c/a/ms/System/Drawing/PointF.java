// Stand-in for the embedded .NET-style runtime's System.Drawing.PointF (a float x/y value struct), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A point with float coordinates. */
public class PointF {
    private float x;
    private float y;

    public PointF() {
    }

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

    public PointF Clone() {
        return new PointF(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PointF && Float.compare(((PointF) obj).x, x) == 0 && Float.compare(((PointF) obj).y, y) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) ^ (Float.floatToIntBits(y) * 31);
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + "}";
    }
}
