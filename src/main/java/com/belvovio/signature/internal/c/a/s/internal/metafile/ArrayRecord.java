package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Array block.
 */
public class ArrayRecord extends ShapeBase {

    /**
     * Bounds rectangle.
     */
    private Rectangle2 header;

    /**
     * An integer that specifies the size, in bytes, of the header, array of values,
     * and array of BlockEntries altogether..
     */
    private long offset32;

    /**
     * An integer that specifies the size, in bytes, of the array of values.
     */
    private long size19;

    /**
     * An array of integers of size specified by the Count field.
     */
    private long[] values;

    /**
     * An array of BlockEntry objects of size specified by the Count field.
     */
    private ShortPoint[] entries;

    /**
     * The header is passed to ShapeBase. The sizes and both arrays are set later through the
     * setters.
     */
    public ArrayRecord(RecordHeader header) {
        super(header);
    }

    /**
     * Gets or sets Bounds rectangle.
     *
     * @return Rectangle2 Struct.
     */
    public final Rectangle2 getHeader() {
        return header;
    }

    /**
     * Gets or sets Bounds rectangle.
     *
     * @param value Struct.
     */
    public final void setHeader(Rectangle2 value) {
        this.header = value;
    }

    /**
     * Gets or sets An integer that specifies the size, in bytes, of the header, array of values,
     * and array of BlockEntries altogether..
     *
     * @return Long.
     */
    public final long getOffset16() {
        // Reads offset32, which setOffset14 writes.
        return this.offset32;
    }

    /**
     * Gets or sets An integer that specifies the size, in bytes, of the header, array of values,
     * and array of BlockEntries altogether..
     *
     * @param value Long.
     */
    public final void setOffset14(long value) {
        this.offset32 = value;
    }

    /**
     * Gets or sets An integer that specifies the size, in bytes, of the array of values.
     *
     * @return Long.
     */
    public final long getSize17() {
        // Reads size19, which setSize writes.
        return this.size19;
    }

    /**
     * Gets or sets An integer that specifies the size, in bytes, of the array of values.
     *
     * @param value Long.
     */
    public final void setSize(long value) {
        this.size19 = value;
    }

    /**
     * Gets or sets An array of integers of size specified by the Count field.
     *
     * @return Long[].
     */
    public final long[] getValues() {
        return values;
    }

    /**
     * Gets or sets An array of integers of size specified by the Count field.
     *
     * @param value Long[].
     */
    public final void setValues(long[] value) {
        // The array is kept by reference. Its length is not checked here against size19 or
        // offset32.
        values = value;
    }

    /**
     * Gets or sets An array of BlockEntry objects of size specified by the Count field.
     *
     * @return ShortPoint[].
     */
    public final ShortPoint[] getEntries() {
        return entries;
    }

    /**
     * Gets or sets An array of BlockEntry objects of size specified by the Count field.
     *
     * @param value ShortPoint[].
     */
    public final void setEntries(ShortPoint[] value) {
        // The array is kept by reference and not checked against any size field.
        entries = value;
    }

    /**
     * Base fields are compared first, then the bounds, both sizes and the two arrays. Evaluation
     * stops at the first mismatch.
     */
    protected final boolean isEqualTo(ArrayRecord other) {
        return super.equalsFields(other) && ObjectUtils.safeEquals(header, other.header) && offset32 == other.offset32 && size19 == other.size19 && DocumentUtils.longArraysEqual(values, other.values) && DocumentUtils.objectArraysEqual(entries, other.entries);
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj Another object to compare to.
     * @return true if obj and this instance are the same type and represent the same value; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }


        // Both objects must report the same type, and only then is the cast below made.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((ArrayRecord) obj);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer that is the hash code for this instance.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ (this.header != null ? this.header.hashCode() : 0);
        // Each size is cut to its low 32 bits for hashing. For example, 4294967296 hashes like 0,
        // but equals still compares the full long.
        hashCode = (hashCode * 397) ^ (int) offset32;
        hashCode = (hashCode * 397) ^ (int) size19;
        hashCode = (hashCode * 397) ^ (this.values != null ? SystemArray.wrap(this.values).hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.entries != null ? SystemArray.wrap((Object) this.entries).hashCode() : 0);
        return hashCode;
    }
}
