/*
 * Pairs an index, read from the inherited field byte through TypeHelper.castToInt with argument 6,
 * with a separately stored float.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteIntAccessor extends FloatBase {
    
    public ByteIntAccessor(RecordBase store) {
        super(store);
    }
    
    public final int getIndex() { return TypeHelper.castToInt(getFieldByte(), 6); }
    
    private float value;
    
    public final float getValue() {
        return this.value;
    }
    
    public final void setValue(float value) {
        this.value = value;
    }
}
