/*
 * Returns bits 8 to 11 of the raw value, taken from getHighNibble and converted with
 * TypeHelper.castToByte and argument 6.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteCodeAccessor extends BitfieldBase {
    
    public ByteCodeAccessor(RecordBase store) {
        super(store);
    }
    
    public final byte getByteCode() { return TypeHelper.castToByte(getHighNibble(), 6); }
}
