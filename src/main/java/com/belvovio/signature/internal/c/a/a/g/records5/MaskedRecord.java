/*
 * Abstract record that extracts bits 8 to 11 of the attributes, so 0x0A30 gives 10.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public abstract class MaskedRecord extends BaseRecord2 {
    protected MaskedRecord(BaseRecord2 o) {
        super(o);
    }

    public byte getHighNibble() { return (byte)((getAttributes() & 0xF00) >> 8); }
}
