/*
 * Holds the values of an arc-style shape record: a bounding Rectangle2 and two IntSize2 values
 * named start and end, on top of the header and fields kept by ShapeBase. The fields are filled
 * through setters after construction. toString, equalsFields and hashCode each take the ShapeBase
 * result first and then add these three fields. Two records are therefore equal only when the
 * inherited part and all three fields agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ArcRecord extends ShapeBase {
    private com.belvovio.signature.internal.bitmap3.Rectangle2 box;
    private com.belvovio.signature.internal.bitmap3.IntSize2 start;
    private com.belvovio.signature.internal.bitmap3.IntSize2 end;

    public ArcRecord(RecordHeader baseRecord) {
        super(baseRecord);
    }

    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getBox() {
        return this.box;
    }

    public final void setBox(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        this.box = value;
    }

    public final com.belvovio.signature.internal.bitmap3.IntSize2 getStart() {
        return this.start;
    }

    public final void setStart(com.belvovio.signature.internal.bitmap3.IntSize2 value) {
        this.start = value;
    }

    public final com.belvovio.signature.internal.bitmap3.IntSize2 getEnd() {
        return this.end;
    }

    public final void setEnd(com.belvovio.signature.internal.bitmap3.IntSize2 value) {
        this.end = value;
    }

    /**
     * The output is the inherited text followed by the Box, Start and End parts, in the same order
     * as the placeholders {1} to {3}.
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, Box: {1}, Start: {2}, End: {3}",
                new Object[]{super.toString(),
                this.getBox(),
                this.getStart(),
                this.getEnd()});
    }

    /**
     * This overloads the ShapeBase method rather than overriding it. Each reference field is
     * compared through ObjectUtils.safeEquals.
     */
    protected final boolean equalsFields(ArcRecord other) {
        return super.equalsFields(other)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.box, other.box)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.start, other.start)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.end, other.end);

    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o)) return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o)) return true;
        // Both objects must report the same type through getType, so a subclass instance never
        // equals an ArcRecord; that is also what makes the cast below fit.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) return false;
        return equalsFields((ArcRecord) o);
    }

    /**
     * Starts from the ShapeBase hash. For each field it multiplies by 397 and XORs in the field
     * hash, using 0 for null. For example, a base of 1 with all fields null gives 397, then
     * 157609, then 62570773.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (this.box != null ? this.box.hashCode() : 0);
        result = (result * 397) ^ (this.start != null ? this.start.hashCode() : 0);
        result = (result * 397) ^ (this.end != null ? this.end.hashCode() : 0);
        return result;
    }
}
