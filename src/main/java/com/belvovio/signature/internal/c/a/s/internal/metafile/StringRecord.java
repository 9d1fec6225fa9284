/*
 * Keeps a record whose byte payload is split at an offset, together with a tag. setRawBytes
 * performs the split using the offset and length already stored. setOffset9 and setLength must
 * therefore be called before it; changing them afterwards leaves text and textBytes as they were.
 * Equality and hashing cover tag, offset, length, the raw array, and both values derived from it.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class StringRecord extends AbstractRecord {
    private long tag;
    private long offset;
    private long length;
    /**
     * Set only through setRawBytes, which also fills text and textBytes; those two have no setters
     * of their own.
     */
    private byte[] rawBytes;
    private String text;
    private byte[] textBytes;

    public StringRecord(RecordHeader header) {
        super(header);
    }

    public final long getTag() {
        return this.tag;
    }

    public final void setTag(long value) {
        this.tag = value;
    }

    public final long getOffset11() {
        return this.offset;
    }

    public final void setOffset9(long value) {
        this.offset = value;
    }

    public final long getLength() {
        return this.length;
    }

    public final void setLength(long value) {
        this.length = value;
    }

    public final byte[] getRawBytes() {
        return this.rawBytes;
    }

    public final void setRawBytes(byte[] value) {
        // Rejects negative values and any range that ends past the array. The length test is
        // written as value.length - offset, so no sum is formed. For example, 10 bytes with offset
        // 4 and length 3 passes, giving text from bytes 0 to 3 and textBytes from bytes 4 to 6.
        // Six bytes with the same offset and length fails because 3 > 2. A null value throws
        // NullPointerException at value.length once both numbers are non-negative.
        if (this.offset < 0 || this.length < 0
                || this.offset > value.length
                || this.length > value.length - this.offset) {
            throw new IllegalArgumentException("String record offset or length exceeds the record data.");
        }
        // Fields change only after the check passes, so a rejected call leaves the previous
        // rawBytes, text and textBytes in place.
        this.rawBytes = value;
        // the bytes before the offset hold the text, the following length bytes are copied out
        this.text = com.belvovio.signature.internal.buffer3.Encoding2.getEncoding().getString(this.rawBytes, 0, (int) offset);
        // Once the check has passed, offset and length both lie within the array's int size, so
        // the (int) casts keep their values.
        byte[] bytes = new byte[(int) this.length];
        com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(
                com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(this.rawBytes),
                (int) this.offset,
                com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(bytes),
                0,
                (int) length);
        textBytes = bytes;
    }

    /**
     * The derived text and textBytes are compared as well, even though setRawBytes computes them
     * from rawBytes, offset and length.
     */
    protected final boolean equalsFields(StringRecord other) {
        return super.equalsFields(other)
                && this.tag == other.tag
                && this.offset == other.offset
                && this.length == other.length
                && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(this.rawBytes, other.rawBytes)
                && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.stringEquals(text, other.text)
                && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(this.textBytes, other.textBytes);

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;
        return equalsFields((StringRecord) o);
    }

    /**
     * Each long adds its low 32 bits, and both arrays are hashed through SystemArray.wrap, with 0
     * for null.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (int) this.tag;
        result = (result * 397) ^ (int) this.offset;
        result = (result * 397) ^ (int) this.length;
        result = (result * 397) ^ (this.rawBytes != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(this.rawBytes).hashCode() : 0);
        result = (result * 397) ^ (this.text != null ? this.text.hashCode() : 0);
        result = (result * 397) ^ (this.textBytes != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(this.textBytes).hashCode() : 0);

        return result;
    }
}
