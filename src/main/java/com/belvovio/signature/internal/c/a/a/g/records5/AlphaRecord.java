/*
 * Wraps a copied record header and adds a float opacity that is held apart from the header's
 * attribute bits.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class AlphaRecord extends BaseBlock {
    private float opacity;

    public AlphaRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    /**
     * The byte from getLowByte is sign-extended to int, so attributes 0x00C8 give -56, not 200.
     */
    public int getAlphaByte() {
        return this.getLowByte();
    }

    public float getOpacity() {
        return this.opacity;
    }

    public void setOpacity(float value) {
        this.opacity = value;
    }
}
