/*
 * Shape record with a box rectangle, a timestamp and an IntSize2 segment array. All three join the
 * ShapeBase fields in equality and in the hash, so two elements match only when base, box,
 * timestamp and segment contents all agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class SegmentedElement extends ShapeBase {

    public SegmentedElement(RecordHeader header) {
        super(header);
    }

    private Rectangle2 box;

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * The segment array is stored and returned by reference, so changing it in place afterwards
     * also changes equality and the hash.
     */
    private IntSize2[] segments;

    public final IntSize2[] getSegments() {
        return segments;
    }

    public final void setSegments(IntSize2[] value) {
        segments = value;
    }

    //region Equality members

    protected final boolean equalsFields(SegmentedElement other) {
        // Segments are compared element by element through DocumentUtils, not by array identity.
        return super.equalsFields(other) &&
                ObjectUtils.safeEquals(box, other.box) &&
                timestamp == other.timestamp &&
                DocumentUtils.objectArraysEqual(segments, other.segments);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((SegmentedElement) obj);
    }

    @Override
    public int hashCode() {
        // The box hash is folded in first, then the low 32 bits of the timestamp, then the wrapped
        // segment array; each null adds 0.
        return ((super.hashCode() * 397 ^ (box != null ? box.hashCode() : 0)) * 397 ^ (int) timestamp) * 397 ^
                (segments != null ? SystemArray.wrap((Object) segments).hashCode() : 0);
    }

    //endregion
}
