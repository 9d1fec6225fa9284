/*
 * Holds a rectangle as four signed short edges, left, top, right and bottom, for a record built
 * with a parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class RectRecord extends RecordBase {
    /**
     * The edges are stored unordered: setting left above right is allowed, and no width or height
     * is derived here.
     */
    private short left;
    private short top;
    private short right;
    private short bottom;

    public RectRecord(RecordBase parent) {
        super(parent);
    }

    public final short getLeft() {
        return left;
    }

    public final void setLeft(short value) {
        left = value;
    }

    public final short getTop() {
        return top;
    }

    public final void setTop(short value) {
        top = value;
    }

    public final short getRight() {
        return right;
    }

    public final void setRight(short value) {
        right = value;
    }

    public final short getBottom() {
        return bottom;
    }

    public final void setBottom(short value) {
        bottom = value;
    }
}
