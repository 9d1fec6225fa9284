/*
 * Entity2 pairing an int width with a Paint2 such as Appearance or TextStyle; Brush2 and Outline
 * each wrap a Stroke2.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Stroke2 extends Entity2 {
    private int width;
    private Paint2 paint;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public Paint2 getPaint() {
        return paint;
    }

    public void setPaint(Paint2 value) {
        paint = value;
    }
}
