/*
 * Exposes two readings of the copied header: a value from getHighNibble and the raw low byte of
 * attributes.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class ByteRecord extends MaskedRecord {
    public ByteRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public byte getValue() {
        return this.getHighNibble();
    }

    public byte getRawValue() {
        return this.getLowByteValue();
    }
}
