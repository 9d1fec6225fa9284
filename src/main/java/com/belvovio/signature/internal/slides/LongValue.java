/*
 * Holds a long value and compares it with another LongValue.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class LongValue extends ValueBase
{
    private long value;
    
    public void setValue(final long value) {
        this.value = value;
    }
    
    boolean isSameValue(final LongValue longValue) {
        // A null argument gives false; otherwise both values pass through the same castTo call
        // before the == test.
        return longValue != null && TypeHelper.castTo(Long.valueOf(this.value), 10) == TypeHelper.castTo(Long.valueOf(longValue.value), 10);
    }
}
