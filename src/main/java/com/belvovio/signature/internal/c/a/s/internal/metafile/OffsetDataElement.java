/*
 * Adds an offset and a byte array to an IndexedElement. Equality builds on the index check, so two
 * elements match only if index, offset and the byte contents all agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class OffsetDataElement extends IndexedElement {

    public OffsetDataElement(RecordHeader header) {
        super(header);
    }

    private long offset;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    //region Equality members

    protected final boolean equalsFields(OffsetDataElement other) {
        // IndexedElement.equalsFields checks the header and the index, then the offset, then the
        // bytes by content.
        return super.equalsFields(other) &&
                offset == other.offset &&
                DocumentUtils.byteArraysEqual(data, other.data);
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
        return equalsFields((OffsetDataElement) obj);
    }

    @Override
    public int hashCode() {
        // The index hash from IndexedElement is extended with the low 32 bits of the offset, then
        // with the array's wrapped hash, or 0 when the array is null.
        return (super.hashCode() * 397 ^ (int) offset) * 397 ^ (data != null ? SystemArray.wrap(data).hashCode() : 0);
    }

    //endregion
}
