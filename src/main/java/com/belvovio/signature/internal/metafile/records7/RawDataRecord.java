/*
 * Stores an opaque byte payload whose size is simply its length. The flags setter is overridden so
 * the record's flags stay at zero. Equality and hashing depend only on the payload, through an
 * array comparison and a wrapped-array hash.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.SystemArray;

public class RawDataRecord extends RecordBase3 {
    private byte[] data;

    public RawDataRecord() {
        this.setType((short) 16387);
    }

    public RawDataRecord(RecordBase3 other) {
        super(other);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    @Override
    public void setFlags(short value) {
        // Any non-zero value is refused before it reaches the base class, so flags set through
        // this method stay 0.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setFlags(value);
    }

    protected final boolean equalsRecord(RawDataRecord other) {
        return DocumentUtils.arraysEqual(getData(), other.getData());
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
        return equalsRecord((RawDataRecord) obj);
    }

    @Override
    public int hashCode() {
        // A null payload hashes to 0.
        return getData() != null ? SystemArray.wrap(getData()).hashCode() : 0;
    }

    @Override
    public int sizeInBytes() {
        // The payload must be set first; the size is its byte count, with no header added.
        return getData().length;
    }
}
