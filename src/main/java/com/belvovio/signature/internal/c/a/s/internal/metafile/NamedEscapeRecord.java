/*
 * Holds an escape record with a numeric code, a declared data size, a name and a raw byte payload,
 * built on IndexedElement. Fields are set one by one after construction from a RecordHeader.
 * Equality adds the code, size, name and payload to the inherited fields, with the name compared
 * through StringExtensions.equals and the payload through DocumentUtils.byteArraysEqual.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class NamedEscapeRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.IndexedElement {
    private long escapeCode;
    /**
     * Stored exactly as given; nothing here ties it to the length of data.
     */
    private long dataSize;
    private String name;
    private byte[] data;

    public NamedEscapeRecord(RecordHeader header) {
        super(header);
    }

    public final long getEscapeCode() {
        return escapeCode;
    }

    public final void setEscapeCode(long value) {
        escapeCode = value;
    }

    public final long getDataSize() {
        return dataSize;
    }

    public final void setDataSize(long value) {
        dataSize = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Returns the stored array itself, so a caller who edits it changes this record's payload and
     * what equals sees.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    protected final boolean equalsFields(NamedEscapeRecord other) {
        // The payload is compared through DocumentUtils.byteArraysEqual rather than with ==.
        return super.equalsFields(other) && this.escapeCode == other.escapeCode && this.dataSize == other.dataSize
                && StringExtensions.equals(this.name, other.name)
                && DocumentUtils.byteArraysEqual(this.data, other.data);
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

        NamedEscapeRecord other = ((NamedEscapeRecord) ((obj instanceof NamedEscapeRecord) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // A null name or payload contributes 0, and the payload hash comes from wrapping the array
        // with SystemArray.wrap; the two long fields add only their low 32 bits.
        return ((((super.hashCode() * 397 ^ (int) this.escapeCode) * 397 ^ (int) this.dataSize) * 397 ^ ((this.name != null) ? this.name
                .hashCode() : 0)) * 397 ^ ((this.data != null) ? SystemArray
                        .wrap(this.data).hashCode() : 0));
    }
}
