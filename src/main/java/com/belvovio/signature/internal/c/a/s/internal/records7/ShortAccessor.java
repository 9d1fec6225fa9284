/*
 * Returns the low 12 bits of the raw value, from 0 to 4095. For example, raw 0xF123 yields 0x123.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class ShortAccessor extends ByteBase {
    
    public ShortAccessor(RecordBase store) {
        super(store);
    }
    
    public final short getLowBits() { return (short) (getRawValue() & 0b1111_1111_1111); }
}
