/*
 * Wraps a DataHandle that can also be built from, and read back as, a single long. A null
 * DataHandle is replaced by DataHandle.NULL_REF. Equality, hashing and isZero all delegate to the
 * wrapped handle.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.shared.engine.internal.handles.DataHandle;

public class Handle {
    public static final Handle ZERO = new Handle(DataHandle.NULL_REF);
    private final DataHandle value;

    public boolean isZero() {
        return DataHandle.NULL_REF.equals(this.value);
    }

    public Handle(long handle) {
        this.value = DataHandle.unpack(handle);
    }

    /**
     * Substituting NULL_REF keeps value non-null for this constructor, so isZero and areEqual can
     * dereference it.
     */
    public Handle(DataHandle value) {
        if (value == null) {
            value = DataHandle.NULL_REF;
        }

        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Handle ? areEqual(this, (Handle) o) : false;
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }

    // key in the high 32 bits, offset in the low bits
    public long getValue() {
        // For example, key 1 and offset 2 give 4294967298.
        return (long) this.value.getKey() << 32 | (long) this.value.getOffset();
    }

    public long getTicks() {
        return this.getValue();
    }

    @Override
    public String toString() {
        // Prints the packed long in the current culture's number format, not the key and offset
        // separately.
        return Int64Helper.format(this.getValue(), CultureHelper.getCurrentCulture());
    }

    public String format(String format) {
        return Int64Helper.format(this.getValue(), format, CultureHelper.getCurrentCulture());
    }

    /**
     * Same as the long constructor; the long is split by DataHandle.unpack.
     */
    public static Handle fromLong(long ticks) {
        return new Handle(ticks);
    }

    public static Handle fromInternal(DataHandle internal) {
        return new Handle(internal);
    }

    public static DataHandle toInternal(Handle handle) {
        return handle.getInternal();
    }

    public static long valueOf(Handle handle) {
        return handle.getValue();
    }

    public static long ticksOf(Handle handle) {
        return handle.getTicks();
    }

    /**
     * Both arguments must be non-null; equals calls this only after an instanceof check.
     */
    public static boolean areEqual(Handle h1, Handle h2) {
        return h1.value.equals(h2.value);
    }

    public static boolean notEqual(Handle h1, Handle h2) {
        return !areEqual(h1, h2);
    }

    public static int size() {
        return 4;
    }

    public DataHandle getInternal() {
        return this.value;
    }
}
