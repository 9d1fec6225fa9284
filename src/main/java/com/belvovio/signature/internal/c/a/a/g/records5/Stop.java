/*
 * Entry record exposing flag 14 and the low byte value, with a float weight, an int count and a
 * PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Stop extends BaseEntry {
    public Stop(BaseRecord2 o) {
        super(o);
    }
    public boolean isActive() { return hasFlag(14); }
    public byte getCode() { return getLowByteValue(); }

    private float weight;
    public float getWeight() { return weight; }
    public void setWeight(float value) { weight = value; }

    /**
     * The count is not checked against the entries array length, and entries may be null until
     * set.
     */
    private int count;
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }

    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }
}
