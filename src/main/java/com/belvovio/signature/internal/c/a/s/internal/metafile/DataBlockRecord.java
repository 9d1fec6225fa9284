package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Class DataBlock block.
 */
public class DataBlockRecord extends ShapeBase {

    /**
     * Bounds rectangle.
     */
    private Rectangle2 header;

    /**
     * Offset to signature blocks.
     */
    private long offset31;

    /**
     * Offsets to data block entries.
     */
    private ShortPoint[] entries;

    /**
     * Data block.
     */
    private byte[] data;

    /**
     * The header is passed to ShapeBase. Bounds, offset, entries and data stay unset until their
     * setters are called.
     */
    public DataBlockRecord(RecordHeader header) {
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
     * Gets or sets Offset to signature blocks.
     *
     * @return Long.
     */
    public final long getOffset15() {
        // Reads offset31, the same field that setOffset13 writes.
        return this.offset31;
    }

    /**
     * Gets or sets Offset to signature blocks.
     *
     * @param value Long.
     */
    public final void setOffset13(long value) {
        this.offset31 = value;
    }

    /**
     * Gets or sets Offsets to data block entries.
     *
     * @return ShortPoint[].
     */
    public final ShortPoint[] getEntries() {
        return entries;
    }

    /**
     * Gets or sets Offsets to data block entries.
     *
     * @param value ShortPoint[].
     */
    public final void setEntries(ShortPoint[] value) {
        // Stores the caller's array without copying, so the record and the caller share it
        // afterwards.
        entries = value;
    }

    /**
     * Gets or sets Data block.
     *
     * @return Byte[].
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Gets or sets Data block.
     *
     * @param value Byte[].
     */
    public final void setData(byte[] value) {
        // Stores the caller's array without copying, so the record and the caller share it
        // afterwards.
        data = value;
    }

    /**
     * Base fields are checked first, and && stops at the first mismatch. Arrays go through
     * DocumentUtils helpers rather than a reference comparison.
     */
    protected final boolean isEqualTo(DataBlockRecord other) {
        return super.equalsFields(other) && ObjectUtils.safeEquals(header, other.header) && offset31 == other.offset31 && DocumentUtils.objectArraysEqual(entries, other.entries) && DocumentUtils.byteArraysEqual(data, other.data);
    }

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

        return isEqualTo((DataBlockRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = (hashCode * 397) ^ (this.header != null ? this.header.hashCode() : 0);
        // The cast keeps only the low 32 bits. Offsets that differ only above bit 31 hash alike,
        // but equals still tells them apart.
        hashCode = (hashCode * 397) ^ (int) offset31;
        hashCode = (hashCode * 397) ^ (this.entries != null ? SystemArray.wrap((Object) this.entries).hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.data != null ? SystemArray.wrap(this.data).hashCode() : 0);
        return hashCode;
    }
}
