/*
 * Abstract header subtype that adds an int index for subclasses. The index takes part in equality
 * and the hash, and equality requires matching runtime types.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public abstract class IndexedElement extends RecordHeader {

    protected IndexedElement(RecordHeader header) {
        super(header);
    }

    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    //region Equality members

    protected final boolean equalsFields(IndexedElement other) {
        // Equality uses all 32 bits of the index while the hash uses 16, which still gives equal
        // objects equal hashes.
        return super.equalsFields(other) &&
                index == other.index;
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
        return equalsFields((IndexedElement) obj);
    }

    /**
     * Indexes 1 and 65537 differ only above bit 15, so they hash alike yet compare unequal.
     */
    @Override
    public int hashCode() {
        // only the low 16 bits of the index contribute to the hash
        return super.hashCode() * 397 ^ (index & 0xFFFF);
    }

    //endregion
}
