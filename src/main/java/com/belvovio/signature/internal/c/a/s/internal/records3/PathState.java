/*
 * Mutable per-path state: integer left, top, height, marker and index, a float width, two scale
 * factors, two PointF2 matrices and a link to a PairRecord parent. Except for the matrices and
 * scaleX, every field has a plain getter and setter with no validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.PointF2;

public class PathState extends PlainRecord {
    private int left;
    private int top;
    private float width;
    private int height;
    private int marker;
    private int index;
    /**
     * Both matrices are created with each instance and have no getter or setter, so code in this
     * file reaches them only through the two copy methods below.
     */
    private PointF2 startMatrix = new PointF2();
    private PointF2 endMatrix = new PointF2();
    private float scaleX;
    private float scaleY;
    private PairRecord parent;


    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getMarker() {
        return marker;
    }

    public final void setMarker(int value) {
        marker = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final PairRecord getParent() {
        return parent;
    }

    public final void setParent(PairRecord value) {
        parent = value;
    }

    /**
     * Calls copyTo on the argument with this record's own startMatrix as the target, rather than
     * returning the matrix; copyEndMatrixInto does the same with endMatrix.
     */
    public final void copyStartMatrixInto(PointF2 pm) {
        pm.copyTo(startMatrix);
    }

    public final void copyEndMatrixInto(PointF2 pm) {
        pm.copyTo(endMatrix);
    }
}
