/*
 * Holds a box, given by offset, width and height, together with horizontal and vertical flip flags
 * and a rotation angle, and turns it into matrices. toMatrix places the box by its offset,
 * getFlipMatrix mirrors and rotates about the box center, and getFullMatrix composes the two.
 * scale and translate edit the box in place. copy clones the box through copyInto so that
 * subclasses can add their own fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;

public class Transform {

    private boolean flipH;
    private double height;
    private Angle rotation = new Angle();
    private boolean flipV;
    private double width;
    private double offsetX;
    private double offsetY;

    public SizeF2 getSize() {
        return new SizeF2((float) getWidth(), (float) getHeight());
    }

    public Matrix2 toMatrix() {
        return new Matrix2(1, 0, 0, 1, (float) getOffsetX(), (float) getOffsetY());
    }

    /**
     * The flip matrix is multiplied onto a fresh matrix returned by toMatrix, so the stored fields
     * are not touched.
     */
    public Matrix2 getFullMatrix() {
        Matrix2 matrix = toMatrix();
        matrix.multiply(getFlipMatrix(), 1);
        return matrix;
    }

    /**
     * The center is read on each call, so a changed offset or size yields a new pivot. With both
     * flags false the scale step uses 1 and only the rotation is applied.
     */
    public Matrix2 getFlipMatrix() {
        FloatPoint center = getCenter().copy();
        Matrix2 flipMatrix = new Matrix2();
        flipMatrix.translate(-center.getX(), -center.getY(), 1);
        flipMatrix.scale(isFlipH() ? -1 : 1, isFlipV() ? -1 : 1, 1);
        flipMatrix.rotate((float) getRotation().getSine(), 1);
        flipMatrix.translate(center.getX(), center.getY(), 1);
        return flipMatrix;
    }

    public void scale(double sx, double sy) {
        Matrix2 matrix = new Matrix2();
        // The offset is scaled about the center, which stays fixed: offset (0,0), size 10 by 10
        // and factor 2 give offset (-5,-5) and size 20 by 20, with the center still at (5,5). The
        // center must be read before width and height change below.
        FloatPoint prevCenter = getCenter().copy();

        matrix.translate(-prevCenter.getX(), -prevCenter.getY(), 1);
        matrix.scale((float) sx, (float) sy, 1);
        matrix.translate(prevCenter.getX(), prevCenter.getY(), 1);

        FloatPoint prevOffset = getOffset().copy();
        setOffset(matrix.transformPoint(prevOffset).copy());

        width *= sx;
        height *= sy;
    }

    /**
     * Moves only the offset; size, flips and rotation stay as they are.
     */
    public void translate(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }




    public Transform copy() {
        Transform result = new Transform();
        copyInto(result);
        return result;
    }

    /**
     * Protected so that ChildTransform.copyInto can call it and then add the child fields.
     */
    protected void copyInto(Transform r) {
        r.flipH = flipH;
        r.height = height;
        r.rotation = rotation;
        r.flipV = flipV;
        r.width = width;
        r.offsetX = offsetX;
        r.offsetY = offsetY;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    public void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    public Angle getRotation() {
        return rotation;
    }

    public void setRotation(Angle rotation) {
        this.rotation = rotation;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public FloatPoint getOffset() {
        return new FloatPoint((float) getOffsetX(), (float) getOffsetY());
    }

    public void setOffset(FloatPoint value) {
        setOffsetX(value.getX());
        setOffsetY(value.getY());
    }

    public Rectangle2 getBounds() {
        return new Rectangle2((float) getOffsetX(), (float) getOffsetY(), (float) getWidth(), (float) getHeight());
    }

    public FloatPoint getHalfSize() {
        return new FloatPoint((float) (getWidth() / 2.0), (float) (getHeight() / 2.0));
    }

    public FloatPoint getCenter() {
        return new FloatPoint((float) (getOffsetX() + getWidth() / 2.0), (float) (getOffsetY() + getHeight() / 2.0));
    }

    /**
     * The base box has no inner scaling, so both factors are 1; ChildTransform reports its size
     * ratios instead.
     */
    public float getScaleX() {
        return 1;
    }

    public float getScaleY() {
        return 1;
    }

    /**
     * Left and top equal the offset here; ChildTransform subtracts its child offset.
     */
    public double getLeft() {
        return getOffsetX();
    }

    public double getTop() {
        return getOffsetY();
    }
}
