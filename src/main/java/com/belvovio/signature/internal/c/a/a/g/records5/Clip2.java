/*
 * Entry record exposing flag 14 and the low byte value, alongside a RectangleF2 field.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Clip2 extends BaseEntry {
    public Clip2(BaseRecord2 o) {
        super(o);
    }
    public byte getCode() { return getLowByteValue(); }
    public boolean isEnabled() { return hasFlag(14); }

    private RectangleF2 matrix = new RectangleF2();
    /**
     * Returns the stored instance itself without calling copy(), unlike the accessors in
     * BlockHeader.
     */
    public RectangleF2 getMatrix() { return matrix; }
    public void copyMatrixTo(RectangleF2 target) { target.copyTo(matrix); }
}
