/*
 * Entry record exposing flags 15, 14, 13 and 11 through separate getters, with an int count, a
 * float ratio and a PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Style extends BaseEntry {
    public Style(BaseRecord2 o) {
        super(o);
    }
    public boolean isFlag15() { return hasFlag(15); }
    public boolean isFlag14() { return hasFlag(14); }
    public boolean isFlag13() { return hasFlag(13); }
    public boolean isFlag11() { return hasFlag(11); }

    /**
     * The count is independent of entries and is not checked against its length; entries is null
     * until set.
     */
    private int count;
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }

    private float ratio;
    public float getRatio() { return ratio; }
    public void setRatio(float value) { ratio = value; }

    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }
}
