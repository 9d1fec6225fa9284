/*
 * Holds a rectangle of entries beside a copied header, and reports a code taken from the header
 * through getHighNibble.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class ArrayRecord extends MaskedRecord {


    /**
     * Created once with the record and kept for its lifetime; copyEntriesTo writes into it rather
     * than replacing it.
     */
    private RectangleF2 entries = new RectangleF2();

    public ArrayRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public byte getCode() {
        return this.getHighNibble();
    }


    public RectangleF2 getEntries() {
        return this.entries;
    }

    /**
     * Calls value.copyTo with the held rectangle as argument, the same call
     * ShapeDataRecord.setText uses to store a new value, so the field reference never changes.
     */
    public void copyEntriesTo(RectangleF2 value) {
        value.copyTo(this.entries);
    }

}
