/*
 * Extends AbstractRecord with a single long flags value that joins the inherited fields in
 * equality and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class FlagsRecord extends AbstractRecord {
    private long flags;

    public FlagsRecord(RecordHeader recordHeader) {
        super(recordHeader);
    }

    public final long getFlags() {
        return flags;
    }

    public final void setFlags(long value) {
        flags = value;
    }

    protected final boolean equalsFields(FlagsRecord value) {
        return super.equalsFields(value) && flags == value.flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((FlagsRecord) obj);
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of flags reach the hash through the int cast, while equals still
        // compares all 64 bits.
        return (super.hashCode() * 397) ^ (int) flags;
    }
}
