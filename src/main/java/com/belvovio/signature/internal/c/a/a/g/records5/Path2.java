/*
 * Entry record exposing the low byte value and flags 14, 11 and 13 alongside a PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Path2 extends BaseEntry {
    public Path2(BaseRecord2 o) {
        super(o);
    }

    /**
     * Kept by reference and null until setEntries runs; none of the flags affect it.
     */
    private PointF2[] entries;
    public PointF2[] getEntries() { return entries; }
    public void setEntries(PointF2[] value) { entries = value; }

    public byte getCode() { return getLowByteValue(); }
    public boolean isEnabled() { return hasFlag(14); }
    public boolean isVisible() { return hasFlag(11); }
    public boolean isFlagged() { return hasFlag(13); }
}
