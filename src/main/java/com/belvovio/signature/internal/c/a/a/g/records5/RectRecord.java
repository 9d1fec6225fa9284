/*
 * Holds a left and top float position beside a copied header and reads a clipped flag from the
 * header's attributes.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class RectRecord extends BaseBlock {


    private float left;
    private float top;

    public RectRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    /**
     * True only when bit 13 of attributes is set, for example attributes 0x2000.
     */
    public boolean isClipped() {
        return this.hasFlag(13);
    }


    public float getLeft() {
        return this.left;
    }

    public void setLeft(float value) {
        this.left = value;
    }

    public float getTop() {
        return this.top;
    }

    public void setTop(float value) {
        this.top = value;
    }

}
