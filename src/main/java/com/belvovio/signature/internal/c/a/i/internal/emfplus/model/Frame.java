/*
 * Holds a frame's integer ordinal, level and depth, a PointF2 value, an integer array with its
 * count, and references to a FrameOwner and a Link. The PointF2 is a fixed instance that the
 * setter copies into, while the array and the two references are stored as given.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.PointF2;

public class Frame extends ShapePathRenderer {
    private int ordinal;
    private int level;
    private int depth;
    private PointF2 matrix = new PointF2();
    private int count;
    private int[] values;
    private FrameOwner owner;
    private Link link;

    public final int getOrdinal() {
        return ordinal;
    }

    public final void setOrdinal(int value) {
        ordinal = value;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Returns the held instance itself, so changes made through it alter this frame's value.
     */
    public final PointF2 getMatrix() {
        return matrix;
    }

    // copies the given value into the held instance
    public final void setMatrix(PointF2 value) {
        // A null value throws NullPointerException, and the reference passed in is not kept.
        value.copyTo(matrix);
    }

    public final int getCount() {
        return count;
    }

    /**
     * Count can be set apart from values, so it need not match the array length.
     */
    public final void setCount(int value) {
        count = value;
    }

    public final int[] getValues() {
        return values;
    }

    public final void setValues(int[] value) {
        // Keeps the array reference without copying and sets count to its length; a null array
        // throws NullPointerException after values has already been set to null.
        values = value;
        count = values.length;
    }

    public final FrameOwner getOwner() {
        return owner;
    }

    public final void setOwner(FrameOwner value) {
        owner = value;
    }

    public final Link getLink() {
        return link;
    }

    public final void setLink(Link value) {
        link = value;
    }
}
