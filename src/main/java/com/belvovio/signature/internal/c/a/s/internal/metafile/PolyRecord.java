/*
 * Holds a shape record with a bounding rectangle, a count, an offset and a length stored as longs,
 * and decoded PathData. Fields are set through setters after construction from a RecordHeader.
 * Equality and hashing add all five fields to the ShapeBase state.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public class PolyRecord extends ShapeBase {
    private Rectangle2 bounds;
    /**
     * count, offset and length are longs so unsigned 32-bit values fit; this class only stores
     * them and checks none of them against points.
     */
    private long count;
    private long offset;
    private long length;
    private PathData points;

    public PolyRecord(RecordHeader header) {
        super(header);
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rectangle2 value) {
        bounds = value;
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        count = value;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final long getLength() {
        return length;
    }

    public final void setLength(long value) {
        length = value;
    }

    public final PathData getPoints() {
        return points;
    }

    public final void setPoints(PathData value) {
        points = value;
    }

    protected final boolean equalsFields(PolyRecord other) {
        // The three long fields are compared directly, while bounds and points go through
        // ObjectExtensions.equals.
        return super.equalsFields(other) && ObjectExtensions.equals(this.bounds, other.bounds) && this.count == other.count && this.offset == other.offset
                && this.length == other.length && ObjectExtensions.equals(this.points, other.points);
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        // Same order of checks as the other records, so other is non-null once equalsFields runs.
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        PolyRecord other = ((PolyRecord) ((obj instanceof PolyRecord) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // The three longs add only their low 32 bits, and a null bounds or points contributes 0.
        return (((((super.hashCode() * 397 ^ ((this.bounds != null) ? this.bounds.hashCode() : 0)) * 397 ^ (int) this.count) * 397
                ^ (int) this.offset) * 397 ^ (int) this.length) * 397 ^ ((this.points != null) ? this.points.hashCode() : 0));
    }
}
