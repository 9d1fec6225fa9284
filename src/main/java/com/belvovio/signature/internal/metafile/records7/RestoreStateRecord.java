/*
 * Holds a restore-state record carrying a single stack index. Equality, hashing and the text form
 * are built on that index alone, and the byte size is a fixed 4.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;

/**
 * Restore state record.
 */
public class RestoreStateRecord extends StateRecordBase {
    private long stackIndex;

    public RestoreStateRecord() {
        // The no-argument constructor stamps record type 16425.
        setType((short) 16425);
    }

    public RestoreStateRecord(RecordBase3 context) {
        super(context);
    }

    public final long getStackIndex() {
        return stackIndex;
    }

    public final void setStackIndex(long value) {
        stackIndex = value;
    }

    protected final boolean deepEquals(RestoreStateRecord other) {
        // Only the stack index is compared; no superclass state takes part.
        return (this.getStackIndex() == other.getStackIndex());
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

        return deepEquals((RestoreStateRecord) obj);
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, so index 5 hashes to 5, and indexes that differ only
        // above bit 31 produce the same hash.
        return (int) this.getStackIndex();
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, StackIndex: {1}", new Object[]{super.toString(), this.getStackIndex()});
    }

    @Override
    public int sizeInBytes() {
        // This returns the same 4 regardless of the stored index.
        return 4;
    }

}
