/*
 * Adds an int delta to a copied header; the delta is a plain field, separate from offset and
 * attributes.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class OffsetRecord extends BaseRecord {
    private int delta;

    public OffsetRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public int getDelta() {
        return this.delta;
    }

    public void setDelta(int value) {
        this.delta = value;
    }
}
