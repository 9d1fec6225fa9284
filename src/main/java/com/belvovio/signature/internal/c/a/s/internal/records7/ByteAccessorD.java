/*
 * Returns the inherited field byte after converting it with TypeHelper.castToByte and argument 6.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteAccessorD extends ByteBase {
    
    public ByteAccessorD(RecordBase store) {
        super(store);
    }
    
    public final byte getByteValue() { return TypeHelper.castToByte(getFieldByte(), 6); }
}
