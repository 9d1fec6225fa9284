/*
 * Short-based record whose raw value setter refuses every value except zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Record whose raw value may only be zero.
 */
public class ZeroShortStyle extends ShortBase {
    
    public ZeroShortStyle(RecordBase store) {
        super(store);
    }
    
    /**
     * Returns the superclass value unchanged. Only setRawValue enforces the zero rule.
     */
    @Override
    public short getRawValue() {
        return super.getRawValue();
    }
    
    @Override
    public void setRawValue(short value) {
        // Any nonzero value, such as 1 or -1, throws ArgumentOutOfRangeException before the
        // superclass store is reached.
        if (0 != value)
            throw new ArgumentOutOfRangeException("value");
        super.setRawValue(value);
    }
}
