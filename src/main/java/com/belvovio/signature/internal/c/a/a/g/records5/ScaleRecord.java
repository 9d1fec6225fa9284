/*
 * Pairs a float scale with a copied header and reports whether bit 13 of attributes is set.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class ScaleRecord extends BaseBlock {
    /**
     * Held apart from the header, so isScaled does not depend on it.
     */
    private float scale;

    public ScaleRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public boolean isScaled() {
        return this.hasFlag(13);
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }
}
