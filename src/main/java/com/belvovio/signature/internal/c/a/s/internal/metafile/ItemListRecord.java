package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Object list.
 */
public class ItemListRecord extends ShapeBase {

    /**
     * Bounds rectangle.
     */
    private Rectangle2 header;

    /**
     * An integer that specifies the size, in bytes, of the header, array of items, altogether..
     */
    private long offset33;

    /**
     * An array of items.
     */
    private IntSize2[] items;

    /**
     * The header is passed to ShapeBase. The bounds, offset and items are set later.
     */
    public ItemListRecord(RecordHeader header) {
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
     * Gets or sets An integer that specifies the size, in bytes, of the header, array of items, altogether..
     *
     * @return Long.
     */
    public final long getOffset17() {
        // Reads offset33, which setOffset15 writes.
        return this.offset33;
    }

    /**
     * Gets or sets An integer that specifies the size, in bytes, of the header, array of items, altogether..
     *
     * @param value Long.
     */
    public final void setOffset15(long value) {
        this.offset33 = value;
    }

    /**
     * Gets or sets An array of items.
     *
     * @return IntSize2[].
     */
    public final IntSize2[] getItems() {
        return items;
    }

    /**
     * Gets or sets An array of items.
     *
     * @param value IntSize2[].
     */
    public final void setItems(IntSize2[] value) {
        // Stores the caller's array without copying, so later element changes are seen by this
        // record.
        items = value;
    }

    /**
     * Base fields are compared first, then the bounds, the offset and the items. The items are
     * compared with a DocumentUtils helper rather than by reference.
     */
    protected final boolean isEqualTo(ItemListRecord other) {
        return super.equalsFields(other) && ObjectUtils.safeEquals(header, other.header) && offset33 == other.offset33 && DocumentUtils.objectArraysEqual(items, other.items);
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

        return isEqualTo((ItemListRecord) obj);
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
        // The cast keeps only the low 32 bits of the offset. A null header or null items
        // contribute 0.
        hashCode = (hashCode * 397) ^ (int) offset33;
        hashCode = (hashCode * 397) ^ (this.items != null ? SystemArray.wrap((Object) this.items).hashCode() : 0);
        return hashCode;
    }
}
