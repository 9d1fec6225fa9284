/*
 * Holds an optional long as a value plus a set flag, and the no-argument constructor gives an
 * empty instance. getValue throws when the instance is empty. equals, hashCode and toString treat
 * an empty instance like null, matching only null and giving hash 0 and an empty string. Every
 * clone method goes through copy, which builds an empty instance and lets copyTo overwrite both
 * fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.nullable;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NullableInt64 extends CloneableBase {
    public long value;
    /**
     * Set only by the value constructor and by copyTo, so an empty instance and one holding 0
     * differ only here.
     */
    private boolean hasValueFlag;

    public NullableInt64() {
    }

    public NullableInt64(long value) {
        this.value = value;
        hasValueFlag = true;
    }

    public final boolean hasValue() {
        return hasValueFlag;
    }

    public final long getValue() {
        if (!hasValue())
            throw new InvalidOperationException(
                    "NullableInt64 doesn't have a value.");
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Two empty instances compare unequal, because the other empty object is not null.
        if (!hasValue())
            return (obj == null);
        if (obj == null)
            return false;
        return Int64Utils.isEqual(value, obj);
    }

    @Override
    public int hashCode() {
        if (!hasValue())
            return 0;
        return Int64Utils.hash(value);
    }

    @Override
    public String toString() {
        if (!hasValue())
            return StringHelper.EMPTY;
        return Int64Utils.format(value);
    }

    public void copyTo(NullableInt64 nullableInt64) {
        nullableInt64.hasValueFlag = hasValueFlag;
        nullableInt64.value = value;
    }

    public NullableInt64 copy() {
        NullableInt64 memberwiseClone = new NullableInt64();
        this.copyTo(memberwiseClone);
        return memberwiseClone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object memberwiseClone) {
        this.copyTo(((NullableInt64) memberwiseClone));
    }

}
