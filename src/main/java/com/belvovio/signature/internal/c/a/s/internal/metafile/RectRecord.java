/*
 * Extends EmrRecordBase with the four edges of a rectangle, stored as longs. The setters accept
 * any values, and no ordering between left and right or top and bottom is checked. All four edges
 * join the inherited fields in equality, and in hashing in the order left, top, right, bottom.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class RectRecord extends EmrRecordBase {
    private long left;
    private long top;
    private long right;
    private long bottom;

    public RectRecord(RecordHeader recordHeader) {
        super(recordHeader);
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

    protected final boolean equalsFields(RectRecord value) {
        // Edges are compared pairwise, so the same rectangle stored with swapped edges is unequal.
        return super.equalsFields(value) && left == value.left && top == value.top && right == value.right && bottom == value.bottom;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((RectRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each edge is cast to int, keeping its low 32 bits. Because of the 397 multiplier between
        // steps, swapping a pair such as left and right generally changes the hash.
        result = (result * 397) ^ (int) left;
        result = (result * 397) ^ (int) top;
        result = (result * 397) ^ (int) right;
        result = (result * 397) ^ (int) bottom;
        return result;
    }
}
