/*
 * Stores a float X and Y offset pair on a Geometry subtype, with no range checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class Offset2D extends Geometry {
    private float offsetX;
    private float offsetY;

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }
}
