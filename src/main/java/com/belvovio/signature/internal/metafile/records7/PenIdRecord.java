/*
 * Carries one pen id in a fixed 4-byte record. The setter limits the id to six bits. Reading and
 * writing the flags byte pass straight through to the base record, and equality and hashing rest
 * on the id alone.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;

public class PenIdRecord extends ObjectRecordBase {
    private long penId;

    public PenIdRecord() {
        setType((short) 16405);
    }

    public PenIdRecord(RecordBase3 other) {
        super(other);
    }

    public final byte getObjectFlagsByte() {
        return this.getFlagsByte();
    }

    public final void setObjectFlagsByte(byte value) {
        this.setFlagsByte(value);
    }

    public final long getPenId() {
        return penId;
    }

    public final void setPenId(long value) {
        // Only the low 32 bits are tested: 63 is accepted and 64 throws, while bits above 31 are
        // not examined.
        if ((value & 0xFFFFFFFFL) > 63) // Maximum of six ( 6 ) bits
        {
            // The exception is thrown before assignment, so a rejected value leaves the previous
            // penId in place.
            throw new ArgumentOutOfRangeException("value");
        }
        penId = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, PenId: {1}", new Object[]{super.toString(), penId});
    }

    protected final boolean equalsRecord(PenIdRecord other) {
        return penId == other.penId;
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
        return equalsRecord((PenIdRecord) obj);
    }

    @Override
    public int hashCode() {
        // Narrowing to int keeps the value exactly for ids 0 to 63.
        return (int) penId;
    }

    @Override
    public int sizeInBytes() {
        // The size is always 4 bytes, whatever the id.
        return 4;
    }
}
