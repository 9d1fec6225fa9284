/*
 * Adds a single long value to the EmrRecordBase header data; it is set after construction and
 * included in equality and hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class ValueRecord extends EmrRecordBase {
    private long value;

    public ValueRecord(RecordHeader header) {
        super(header);
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    protected final boolean equalsFields(ValueRecord other) {
        // Compares the inherited header fields first, then the value.
        return super.equalsFields(other) && this.value == other.value;
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        ValueRecord other = ((ValueRecord) ((obj instanceof ValueRecord) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // Only the low 32 bits of value reach the hash, so values that differ only above bit 31
        // collide, though equals still tells them apart.
        return super.hashCode() * 397 ^ (int) this.value;
    }
}
