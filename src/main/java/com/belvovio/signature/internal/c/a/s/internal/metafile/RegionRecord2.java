/*
 * Holds a region-style record on top of ShapeBase: a bounds Rectangle2, a long handle, and a
 * SegmentList kept under the name brush. The class declares no toString, so text output comes from
 * the superclass chain. equalsFields and hashCode take the ShapeBase part first and then these
 * three fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class RegionRecord2 extends ShapeBase {
    private com.belvovio.signature.internal.bitmap3.Rectangle2 bounds;
    private long handle;
    private com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList brush;

    public RegionRecord2(RecordHeader baseRecord) {
        super(baseRecord);
    }

    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getBounds() {
        return this.bounds;
    }

    public final void setBounds(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        this.bounds = value;
    }

    public final long getHandle() {
        return this.handle;
    }

    public final void setHandle(long value) {
        this.handle = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList getBrush() {
        return this.brush;
    }

    /**
     * Keeps the caller's SegmentList reference, so later changes to that list affect equals and
     * hashCode.
     */
    public final void setBrush(com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList value) {
        this.brush = value;
    }

    /**
     * bounds and brush are compared through safeEquals, and the handle through == on all 64 bits.
     */
    protected final boolean equalsFields(RegionRecord2 other) {
        return super.equalsFields(other)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.bounds, other.bounds)
                && this.handle == other.handle
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.brush, other.brush);
    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;
        // Requires the same type as reported by getType, so a subclass instance never matches and
        // the cast below fits.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;
        return equalsFields((RegionRecord2) o);
    }

    /**
     * As a worked example, take base hash 0, null bounds, handle 7 and null brush. The steps give
     * 0, then 0*397 ^ 7 = 7, then 7*397 ^ 0 = 2779. A handle above 32 bits keeps only its low
     * half.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (this.bounds != null ? this.bounds.hashCode() : 0);
        result = (result * 397) ^ (int) this.handle;
        result = (result * 397) ^ (this.brush != null ? this.brush.hashCode() : 0);
        return result;
    }
}
