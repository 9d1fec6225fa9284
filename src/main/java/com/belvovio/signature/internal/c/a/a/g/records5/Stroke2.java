/*
 * Entry record exposing flags 15 and 14 with an int value and a RectangleF2.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Stroke2 extends BaseEntry {
    public Stroke2(BaseRecord2 o) {
        super(o);
    }
    public boolean isFlag15() { return hasFlag(15); }
    public boolean isVisible() { return hasFlag(14); }

    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    private RectangleF2 matrix = new RectangleF2();
    /**
     * Returns the stored instance without calling copy(); copyMatrixTo hands that instance to
     * target.copyTo.
     */
    public RectangleF2 getMatrix() { return matrix; }
    public void copyMatrixTo(RectangleF2 target) { target.copyTo(matrix); }
}
