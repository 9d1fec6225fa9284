/*
 * Splits the low byte of the raw value into a flag and a 7-bit number.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class ByteRangeFlags extends ByteBase {
    
    public ByteRangeFlags(RecordBase store) {
        super(store);
    }
    
    /**
     * Masks with 0xFE and shifts right by 1, giving 0 to 127. For example, raw 0x0B yields 5.
     */
    public final byte getMaskedBits() { return (byte) ((getRawValue() & 0b1111_1110) >> 1); }
    
    public final boolean isEnabled() { return isBitSet(0); }
}
