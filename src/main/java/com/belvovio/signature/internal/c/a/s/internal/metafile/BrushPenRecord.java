package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Contains pen and brush records parameters.
 */
public class BrushPenRecord extends ShapeBase {

    /**
     * Bounds rectangle.
     */
    private Rectangle2 header;
    /**
     * Brush value.
     */
    private IntSize2 brush;
    /**
     * Pen value.
     */
    private IntSize2 pen;

    /**
     * The header is passed to ShapeBase. The bounds, brush and pen remain null until set.
     */
    public BrushPenRecord(RecordHeader header) {
        super(header);
    }

    /**
     * Gets Bounds rectangle.
     *
     * @return Rectangle2 Struct.
     */
    public final Rectangle2 getHeader() {
        return header;
    }

    /**
     * Sets Bounds rectangle.
     *
     * @param value Rectangle2 Struct.
     */
    public final void setHeader(Rectangle2 value) {
        this.header = value;
    }

    /**
     * Gets Brush value.
     *
     * @return IntSize2 Struct.
     */
    public final IntSize2 getBrush() {
        return brush;
    }

    /**
     * Sets Brush value.
     *
     * @param value IntSize2 Struct.
     */
    public final void setBrush(IntSize2 value) {
        this.brush = value;
    }

    /**
     * Gets Pen value.
     *
     * @return IntSize2 Struct.
     */
    public final IntSize2 getPen() {
        return pen;
    }

    /**
     * Sets Pen value.
     *
     * @param value IntSize2 Struct.
     */
    public final void setPen(IntSize2 value) {
        this.pen = value;
    }

    protected final boolean isEqualTo(BrushPenRecord other) {
        // Each field uses safeEquals, so the comparison does not dereference a null header, brush
        // or pen itself.
        return super.equalsFields(other)
                && ObjectUtils.safeEquals(this.header, other.header)
                && ObjectUtils.safeEquals(this.brush, other.brush)
                && ObjectUtils.safeEquals(this.pen, other.pen);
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

        return isEqualTo((BrushPenRecord) obj);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer that is the hash code for this instance.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Each null field contributes 0. The order header, brush, pen matters because multiplying
        // by 397 makes the hash order-dependent.
        hashCode = (hashCode * 397) ^ (this.header != null ? this.header.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.brush != null ? this.brush.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.pen != null ? this.pen.hashCode() : 0);
        return hashCode;
    }
}
