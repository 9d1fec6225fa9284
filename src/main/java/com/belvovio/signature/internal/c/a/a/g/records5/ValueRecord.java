/*
 * Reads a status from getHighNibble and a check byte from the low byte of the copied header's
 * attributes.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class ValueRecord extends MaskedRecord {
    public ValueRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public byte getStatus() {
        return this.getHighNibble();
    }

    public byte getCheckByte() {
        return this.getLowByteValue();
    }
}
