/*
 * Wraps a comment record that carries a byte payload. The constructor passes the source
 * CommentRecord3 to the superclass constructor and then copies its data size. The payload is
 * attached afterwards through setPrivateData, and equals and hashCode include it along with the
 * inherited part.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class PrivateDataRecord extends CommentRecord3 {
    private byte[] privateData;

    public PrivateDataRecord(CommentRecord3 record) {
        super(record);
        this.setDataSize(record.getDataSize());
    }

    public final byte[] getPrivateData() {
        return this.privateData;
    }

    public final void setPrivateData(byte[] value) {
        // Keeps the caller's array rather than a copy, so later writes to it change what
        // getPrivateData, equals and hashCode see.
        this.privateData = value;
    }

    public String toString() {
        // privateData is handed to format as the array object itself.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, PrivateData: {1}",
                new Object[]{super.toString(),
                this.privateData});
    }

    /**
     * Uses CommentRecord3.isEqualTo for the inherited part, then compares the payloads through
     * DocumentUtils.byteArraysEqual.
     */
    protected final boolean equalsFields(PrivateDataRecord other) {
        return super.isEqualTo(other)
                && (com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(this.privateData, other.privateData));

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o)) return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o)) return true;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) return false;
        return equalsFields((PrivateDataRecord) o);
    }

    /**
     * The payload is hashed through SystemArray.wrap(...).hashCode(), with 0 when there is no
     * payload.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (this.privateData != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(this.privateData).hashCode() : 0);
        return result;
    }
}
