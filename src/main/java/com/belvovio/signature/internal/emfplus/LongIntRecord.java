/*
 * Stores two long values and an int index as a small data record with value equality, hashing and
 * a fixed byte size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class LongIntRecord extends AbstractEmfPlusData {
    private long start;
    private long end;
    private int index;

    public final long getStart() {
        return start;
    }

    public final void setStart(long value) {
        start = value;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long value) {
        end = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    protected final boolean equalsFields(LongIntRecord obj) {
        return getStart() == obj.getStart() && getEnd() == obj.getEnd() && getIndex() == obj.getIndex();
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
        return equalsFields((LongIntRecord) obj);
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of start and end feed the hash, so values that differ only above
        // bit 31 give the same hash while still being unequal.
        return (((((int) getStart() * 397) ^ (int) getEnd()) * 397) ^ getIndex());
    }

    @Override
    public int sizeInBytes() {
        // Fixed at 12 bytes, three 4-byte values, whatever the fields hold; start and end are each
        // counted as 4 bytes.
        return 12;
    }
}
