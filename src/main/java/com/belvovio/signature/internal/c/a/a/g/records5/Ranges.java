/*
 * Entry record exposing flag 14 and the low byte value with an array of RectangleF2 values.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Ranges extends BaseEntry {
    public Ranges(BaseRecord2 o) {
        super(o);
    }

    public boolean isEnabled() { return hasFlag(14); }
    public byte getCode() { return getLowByteValue(); }

    /**
     * Null until set; stored and returned by reference.
     */
    private RectangleF2[] matrices;
    public RectangleF2[] getMatrices() { return matrices; }
    public void setMatrices(RectangleF2[] value) { matrices = value; }
}
