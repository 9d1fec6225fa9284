/*
 * Abstract record base that adds a package-private decoder for bits 8 to 11 of the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public abstract class BitfieldBase extends RecordBase {
    
    protected BitfieldBase(RecordBase store) {
        super(store);
    }
    
    /**
     * Masks with 0xF00 and shifts right by 8, giving 0 to 15. For example, raw 0x0A30 yields 10.
     */
    final byte getHighNibble() { return (byte) ((getRawValue() & 0b1111_0000_0000) >> 8); }
}
