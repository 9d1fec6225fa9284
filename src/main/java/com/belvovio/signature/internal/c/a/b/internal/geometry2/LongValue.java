/*
 * Wraps a long so it can act as a value whose equality and hash depend only on that number.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LongValue extends com.belvovio.signature.internal.c.a.b.internal.geometry2.BaseItem {
    public long value;

    @Override
    public int hashCode() {
        return Int64Helper.hash(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        LongValue other = TypeHelper.cast(obj, LongValue.class);
        if (null != other)
            return this.value == other.value;
        else
            return false;
    }

    public LongValue(long value) {
        // The preset 0x2 is overwritten on the next line, so it is never seen after construction.
        this.value = 0x2;

        this.value = value;
    }

    public LongValue(LongValue source) {
        this.value = 0x2;

        this.value = source.value;
    }
}
