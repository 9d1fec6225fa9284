/*
 * Holds a single long stack index on top of StateRecordBase, with a no-argument constructor that
 * sets the record type code. Equality and hashing extend the base results with the index, and the
 * payload size is fixed at 4 bytes.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class StackIndexRecord extends StateRecordBase {
    private long stackIndex;


    public StackIndexRecord() {
        setType((short) 16422);
    }

    public StackIndexRecord(XmlElementBase element) {
        super(element);
    }

    public final long getStackIndex() {
        return stackIndex;
    }

    public final void setStackIndex(long value) {
        stackIndex = value;
    }

    protected final boolean isEqualTo(StackIndexRecord other) {
        // After the base comparison, the full long index is compared with ==.
        return (super.isEqualTo(other) && this.getStackIndex() == other.getStackIndex());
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
        return isEqualTo((StackIndexRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Only the low 32 bits of the index reach the hash, so indices that differ only above bit
        // 31 give the same term.
        hashCode = (hashCode * 397) ^ (int) this.getStackIndex();
        return hashCode;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, StackIndex: {1}", new Object[]{super.toString(), getStackIndex()});
    }

    @Override
    public int getRecordSize() {
        // Reported as 4 bytes, a fixed value that does not depend on the stored index.
        return 4;
    }

}
