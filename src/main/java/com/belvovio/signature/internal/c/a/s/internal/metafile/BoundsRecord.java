/*
 * Stores four edge coordinates, a separate width and height, and a DibImage extent for one shape
 * record built from a RecordHeader, and gives it value equality. isEqualTo runs the inherited
 * ShapeRecord2 comparison first and then checks each field. equals reaches it only for an object
 * of the same type. hashCode folds the same fields over the parent hash, so equal records hash
 * alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

public class BoundsRecord extends ShapeRecord2 {
    private long left;
    private long top;
    private long right;
    private long bottom;
    /**
     * Width and height are kept apart from the edges: no setter derives them from right minus left
     * or bottom minus top, so code that moves an edge must also set these if the two should agree.
     */
    private long width;
    private long height;
    private DibImage extent;

    public BoundsRecord(RecordHeader source) {
        super(source);
    }

    public final long getLeft() {
        return left;
    }

    public final void setLeft(long value) {
        left = value;
    }

    public final long getTop() {
        return top;
    }

    public final void setTop(long value) {
        top = value;
    }

    public final long getRight() {
        return right;
    }

    public final void setRight(long value) {
        right = value;
    }

    public final long getBottom() {
        return bottom;
    }

    public final void setBottom(long value) {
        bottom = value;
    }

    public final long getWidth() {
        return width;
    }

    public final void setWidth(long value) {
        width = value;
    }

    public final long getHeight() {
        return height;
    }

    public final void setHeight(long value) {
        height = value;
    }

    public final DibImage getExtent() {
        return extent;
    }

    public final void setExtent(DibImage value) {
        extent = value;
    }

    protected final boolean isEqualTo(BoundsRecord other) {
        return super.isEqualTo(other)
                && getLeft() == other.getLeft()
                && getTop() == other.getTop()
                && getRight() == other.getRight()
                && getBottom() == other.getBottom()
                && getWidth() == other.getWidth()
                && getHeight() == other.getHeight()
                && ObjectUtils.safeEquals(getExtent(), other.getExtent());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        // Requiring an identical type keeps a subclass from equalling this class, and it means the
        // cast below cannot fail.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((BoundsRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Each step is (hash * 397) ^ field, because * binds tighter than ^. The int cast keeps
        // only the low 32 bits, so left values 1 and 4294967297 hash alike while equals still
        // tells them apart.
        hashCode = hashCode * 397 ^ ((int)getLeft());
        hashCode = hashCode * 397 ^ ((int)getTop());
        hashCode = hashCode * 397 ^ ((int)getRight());
        hashCode = hashCode * 397 ^ ((int)getBottom());
        hashCode = hashCode * 397 ^ ((int)getWidth());
        hashCode = hashCode * 397 ^ ((int)getHeight());
        hashCode = hashCode * 397 ^ (getExtent() != null ? getExtent().hashCode() : 0);
        return hashCode;
    }
}
