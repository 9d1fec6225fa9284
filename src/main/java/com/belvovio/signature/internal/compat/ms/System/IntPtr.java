/*
 * Wraps an ObjectKey as a pointer-like handle. A null key becomes ObjectKey.EMPTY, which is also
 * the value isZero tests for, and a long is converted through ObjectKey.fromLong. Equality and
 * hashing both delegate to the wrapped key.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;

public class IntPtr {

    private final ObjectKey value;

    public IntPtr(ObjectKey key) {
        if (key == null) {
            key = ObjectKey.EMPTY;
        }

        this.value = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntPtr) {
            return areEqual(this, (IntPtr) obj);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (value != null)
                ? value.hashCode()
                : 0;
    }

    @Override
    public String toString() {
        return Int64Utils.format(toInt64(), CultureInfo2.getDefaultFormat());
    }

    public long toInt64() {
        // Packs the key into the high 32 bits and ORs the offset into the low bits, so key 1 with
        // offset 5 gives 4294967301.
        return (((long)value.getKey()) << 32 | value.getOffset());
    }

    public static boolean areEqual(IntPtr left, IntPtr right) {
        return left.value.equals(right.value);
    }

    public boolean isZero() {
        return ObjectKey.EMPTY.equals(value);
    }

    public IntPtr(long value) {
        this.value = ObjectKey.fromLong(value);
    }

    public ObjectKey getRawValue() {
        return this.value;
    }

    public static final IntPtr zero = new IntPtr(ObjectKey.EMPTY);

}
