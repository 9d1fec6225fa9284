/*
 * Stores a pen-definition record on top of ShapeRecord2: a pen handle, four long edge values named
 * left, top, right and bottom, an EmfPen, and a DibImage kept as bitmapBuffer. Values arrive one
 * at a time through setters. toString, equalsFields and hashCode each run the ShapeRecord2 logic
 * first and then add this class's fields. The getters return the stored references without
 * copying.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ExtPenRecord extends ShapeRecord2 {
    private long penHandle;
    private long left;
    private long top;
    private long right;
    private long bottom;
    private com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen pen;
    private com.belvovio.signature.internal.bitmap3.DibImage bitmapBuffer;

    public ExtPenRecord(RecordHeader header) {
        super(header);
    }

    public final long getPenHandle() {
        return this.penHandle;
    }

    public final void setPenHandle(long value) {
        this.penHandle = value;
    }

    public final long getLeft() {
        return this.left;
    }

    public final void setLeft(long value) {
        this.left = value;
    }

    public final long getTop() {
        return this.top;
    }

    public final void setTop(long value) {
        this.top = value;
    }

    public final long getRight() {
        return this.right;
    }

    public final void setRight(long value) {
        this.right = value;
    }

    public final long getBottom() {
        return this.bottom;
    }

    public final void setBottom(long value) {
        this.bottom = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen getPen() {
        return this.pen;
    }

    public final void setPen(com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen value) {
        this.pen = value;
    }

    public final com.belvovio.signature.internal.bitmap3.DibImage getBitmapBuffer() {
        return this.bitmapBuffer;
    }

    public final void setBitmapBuffer(com.belvovio.signature.internal.bitmap3.DibImage value) {
        this.bitmapBuffer = value;
    }

    /**
     * Labels penHandle as IhPen and pen as Elp, and leaves out the four edge values. Records that
     * differ only in those edges print alike, though equals still separates them.
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, IhPen: {1}, Elp: {2}, BitmapBuffer: {3}",
                new Object[]{super.toString(),
                this.getPenHandle(),
                this.getPen(),
                this.getBitmapBuffer()});
    }

    /**
     * Unlike toString, this covers all seven fields, including the four edges. The pen and
     * bitmapBuffer references are compared last, through safeEquals.
     */
    protected final boolean equalsFields(ExtPenRecord other) {
        return super.equalsFields(other)
                && this.penHandle == other.penHandle
                && this.left == other.left
                && this.top == other.top
                && this.right == other.right
                && this.bottom == other.bottom
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.pen, other.pen)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.bitmapBuffer, other.bitmapBuffer);

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;
        // Requires the same type as reported by getType, so subclass instances never match and the
        // cast below fits.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;
        return equalsFields((ExtPenRecord) o);
    }

    /**
     * Each long is narrowed with (int), keeping its low 32 bits; for example, penHandle 4294967301
     * contributes the same 5 as penHandle 5. References add their own hash, or 0 when null.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (int) this.penHandle;
        result = (result * 397) ^ (int) this.left;
        result = (result * 397) ^ (int) this.top;
        result = (result * 397) ^ (int) this.right;
        result = (result * 397) ^ (int) this.bottom;
        result = (result * 397) ^ (this.pen != null ? this.pen.hashCode() : 0);
        result = (result * 397) ^ (this.bitmapBuffer != null ? this.bitmapBuffer.hashCode() : 0);
        return result;
    }
}
