/*
 * Returns the inherited field byte converted with TypeHelper.castToByte and argument 6, the same
 * conversion as ByteAccessorD.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class LowByteAccessor extends ByteBase {
    
    public LowByteAccessor(RecordBase store) {
        super(store);
    }
    
    public final byte getLowByte() { return TypeHelper.castToByte(getFieldByte(), 6); }
}
