/*
 * Adds a single long offset to an AbstractRecord and includes it in equality and in the hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class OffsetElement extends AbstractRecord {

    public OffsetElement(RecordHeader header) {
        super(header);
    }

    private long offset;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    //region Equality members

    protected final boolean equalsFields(OffsetElement other) {
        // The offset is compared as a full long, so records differing only in high bits stay
        // unequal.
        return super.equalsFields(other) &&
                offset == other.offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((OffsetElement) obj);
    }

    @Override
    public int hashCode() {
        // Example: a base hash of 1 and offset 5 give 397^5 = 392.
        return super.hashCode() * 397 ^ (int) offset;
    }

    //endregion
}
