/*
 * Plain data holder for a pen: an int style and color, a float miter limit and a RenderState
 * brush, each stored as given with no checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

public final class PenState extends GraphicsObjectBase {

    private int style;
    private int color;
    private float miterLimit;
    /**
     * Held by reference and null until set.
     */
    private RenderState brush;

    public int getStyle() {
        return style;
    }

    public void setStyle(int value) {
        style = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        color = value;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float value) {
        miterLimit = value;
    }

    public RenderState getBrush() {
        return brush;
    }

    public void setBrush(RenderState value) {
        brush = value;
    }
}
