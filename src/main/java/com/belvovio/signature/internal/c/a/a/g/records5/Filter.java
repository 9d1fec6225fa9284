/*
 * Entry record exposing flags 14 and 11 and the low byte value, with two ints, a RectangleF2 and a
 * PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Filter extends BaseEntry {
    public Filter(BaseRecord2 o) {
        super(o);
    }

    public boolean isEnabled() { return hasFlag(14); }
    public byte getCode() { return getLowByteValue(); }
    public boolean isVisible() { return hasFlag(11); }

    private int firstValue;
    public int getFirstValue() { return firstValue; }
    public void setFirstValue(int value) { firstValue = value; }

    private int secondValue;
    public int getSecondValue() { return secondValue; }
    public void setSecondValue(int value) { secondValue = value; }

    /**
     * Both accessors call copy() on the rectangle, whereas entries is stored and returned as the
     * same array reference.
     */
    private RectangleF2 matrix = new RectangleF2();
    public RectangleF2 getMatrix() { return matrix.copy(); }
    public void setMatrix(RectangleF2 value) { matrix = value.copy(); }

    /**
     * Starts null until setEntries is called.
     */
    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }
}
