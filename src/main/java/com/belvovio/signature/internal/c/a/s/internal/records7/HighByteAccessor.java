/*
 * Returns bits 8 to 11 of the raw value from getHighNibble, converted with TypeHelper.castToByte
 * and argument 6, the same decoding as ByteCodeAccessor.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class HighByteAccessor extends BitfieldBase {
    
    public HighByteAccessor(RecordBase store) {
        super(store);
    }
    
    public final byte getHighByte() { return TypeHelper.castToByte(getHighNibble(), 6); }
}
