/*
 * Entry record exposing flags 15 and 14 with an int value and a PointF2 array, neither checked.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Selection extends BaseEntry {
    public Selection(BaseRecord2 o) {
        super(o);
    }
    public boolean isFlagA() { return hasFlag(15); }
    public boolean isFlagB() { return hasFlag(14); }

    private int value;
    public int getValue() { return value; }
    public void setValue(int newValue) {
        value = newValue;
    }

    /**
     * Null until setEntries runs, kept by reference.
     */
    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }
}
