/*
 * Holds a long together with a flag telling whether it was set, so the value can be absent. The
 * no-argument constructor leaves it unset, and the long constructor sets it. Accessors, equality,
 * hashing and toString treat an unset instance as absent. copy, clone, Clone and CloneTo all go
 * through copyTo, which copies both the flag and the number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int64Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class NullableInt64 extends BaseObject {
    private boolean valueSet;
    long value;

    public NullableInt64() {
    }

    public NullableInt64(long value) {
        this.value = value;
        this.valueSet = true;
    }

    public boolean hasValue() {
        return this.valueSet;
    }

    /**
     * Throws InvalidOperationException2 when unset. getRawValue returns the stored number
     * regardless, which is 0 for an instance from the no-argument constructor.
     */
    public long getValue() {
        if (!this.hasValue()) {
            throw new InvalidOperationException2("NullableInt64 doesn't have a value.");
        } else {
            return this.value;
        }
    }

    public long getRawValue() {
        return this.value;
    }

    public long getValueOrDefault(long defval) {
        return !this.hasValue() ? defval : this.value;
    }

    @Override
    public boolean equals(Object other) {
        // An unset instance equals only null, and a set one never equals null. Every other
        // comparison is left to Int64Helper.equals.
        if (!this.hasValue()) {
            return other == null;
        } else if (other == null) {
            return false;
        } else {
            return Int64Helper.equals(this.value, other);
        }
    }

    @Override
    public int hashCode() {
        // Unset instances all hash to 0, matching equals, which treats every unset instance alike.
        if (!this.hasValue()) {
            return 0;
        } else {
            return Int64Helper.hashCode(this.value);
        }
    }

    @Override
    public String toString() {
        if (!this.hasValue()) {
            return "";
        } else {
            return Int64Helper.toString(this.value);
        }
    }

    /**
     * Overwrites both fields of other, so copying an unset instance onto a set target clears it.
     * other must not be null.
     */
    public void copyTo(NullableInt64 other) {
        other.valueSet = this.valueSet;
        other.value = this.value;
    }

    public NullableInt64 copy() {
        NullableInt64 c = new NullableInt64();
        this.copyTo(c);
        return c;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean isSameAs(NullableInt64 value) {
        return value.valueSet == this.valueSet && value.value == this.value;
    }

    /**
     * first must not be null, since the comparison runs through its equals.
     */
    public static boolean valuesEqual(NullableInt64 first, NullableInt64 second) {
        return first.equals(second);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * Throws ClassCastException if clone is not a NullableInt64.
     */
    @Override
    public void CloneTo(Object clone) {
        this.copyTo((NullableInt64)((NullableInt64)clone));
    }
}
