/*
 * Extends Transform with a child coordinate box, made of a child offset and a child size, that is
 * mapped onto the outer box. Scale factors are the outer size divided by the child size. toMatrix
 * combines them with a translation so that the child offset lands on the outer offset, and
 * getFullMatrix adds the inherited flip and rotation matrix. The translate and scale overrides
 * move the child box along with the outer one, and syncChildFromBounds resets the child box to the
 * outer box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class ChildTransform extends Transform {

    private double childHeight;
    private double childWidth;
    private double childOffsetX;
    private double childOffsetY;

    /**
     * Builds a matrix that moves the child center to the origin, scales it, then moves it to the
     * outer center; TransformState stores the result as a nested state's inverse matrix.
     */
    public Matrix2 scaleAboutCenter(double scaleX, double scaleY) {
        Matrix2 matrix = new Matrix2();

        FloatPoint chCenter = getChildCenter().copy();
        FloatPoint center = getCenter().copy();

        matrix.translate(-chCenter.getX(), -chCenter.getY(), 1);
        matrix.scale((float) scaleX, (float) scaleY, 1);
        matrix.translate(center.getX(), center.getY(), 1);

        return matrix;
    }


    @Override
    public Matrix2 getFullMatrix() {
        Matrix2 matrix = toMatrix();
        matrix.multiply(getFlipMatrix(), 1);
        return matrix;
    }

    @Override
    public Matrix2 toMatrix() {

        float scaleY = computeScaleY();
        float scaleX = computeScaleX();

        // The translation keeps the child offset on the outer offset: offset 10, child offset 5,
        // and width 200 over child width 100 give scale 2 and translate 10 - 2*5 = 0, so 2*5 + 0 =
        // 10.
        float translateX = (float) (getOffsetX() - (scaleX * getChildOffsetX()));
        float translateY = (float) (getOffsetY() - (scaleY * getChildOffsetY()));

        return new Matrix2(scaleX, 0, 0, scaleY, translateX, translateY);
    }

    private float computeScaleY() {
        float scaleY;
        // A zero outer or child extent falls back to scale 1, which also avoids dividing by a zero
        // child extent.
        if (getHeight() == 0 || getChildHeight() == 0)
            scaleY = 1;
        else
            scaleY = (float) (getHeight() / getChildHeight());
        return scaleY;
    }

    private float computeScaleX() {
        float scaleX;
        if (getWidth() == 0 || getChildWidth() == 0)
            scaleX = 1;
        else
            scaleX = (float) (getWidth() / getChildWidth());
        return scaleX;
    }

    /**
     * After this the child box equals the outer box, so for non-zero sizes toMatrix yields scale 1
     * with zero translation.
     */
    public void syncChildFromBounds() {
        setChildWidth(getWidth());
        setChildHeight(getHeight());
        setChildOffsetX(getOffsetX());
        setChildOffsetY(getOffsetY());
    }

    @Override
    public void scale(double scaleX, double scaleY) {
        super.scale(scaleX, scaleY);

        Matrix2 matrix = new Matrix2();
        FloatPoint center = getCenter().copy();

        matrix.translate(-center.getX(), -center.getY(), 1);
        matrix.scale((float) scaleX, (float) scaleY, 1);
        matrix.translate(center.getX(), center.getY(), 1);

        // getChildSize returns the child offset, not the child size. That offset is scaled about
        // the outer center with the same matrix the base class applied to the outer offset, and
        // the child extents are then scaled by the same factors.
        FloatPoint childPos = getChildSize().copy();
        setChildOffset(matrix.transformPoint(childPos).copy());

        childWidth *= scaleX;
        childHeight *= scaleY;
    }

    @Override
    public Transform copy() {
        ChildTransform result = new ChildTransform();
        copyInto(result);
        return result;
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);

        // The child offset moves by the same amount as the outer offset, so getLeft and getTop
        // stay unchanged under translation.
        childOffsetX += dx;
        childOffsetY += dy;
    }


    /**
     * Called by copy so that the result keeps its child box; the base fields are copied first by
     * Transform.copyInto.
     */
    protected void copyInto(ChildTransform result) {
        super.copyInto(result);
        result.childHeight = childHeight;
        result.childWidth = childWidth;
        result.childOffsetX = childOffsetX;
        result.childOffsetY = childOffsetY;
    }

    public double getChildWidth() {
        return childWidth;
    }

    public void setChildWidth(double childWidth) {
        this.childWidth = childWidth;
    }

    public double getChildHeight() {
        return childHeight;
    }

    public void setChildHeight(double childHeight) {
        this.childHeight = childHeight;
    }

    public FloatPoint getChildSize() {
        return new FloatPoint((float) getChildOffsetX(), (float) getChildOffsetY());
    }

    public void setChildOffset(FloatPoint value) {
        setChildOffsetX(value.getX());
        setChildOffsetY(value.getY());
    }

    public double getChildOffsetX() {
        return childOffsetX;
    }

    public void setChildOffsetX(double childOffsetX) {
        this.childOffsetX = childOffsetX;
    }

    public double getChildOffsetY() {
        return childOffsetY;
    }

    public void setChildOffsetY(double childOffsetY) {
        this.childOffsetY = childOffsetY;
    }

    @Override
    public double getLeft() {
        // Left and top are the outer offset minus the child offset; for example, offset 10 with
        // child offset 4 gives 6.
        return getOffsetX() - getChildOffsetX();
    }

    @Override
    public double getTop() {
        return getOffsetY() - getChildOffsetY();
    }

    @Override
    public float getScaleX() {
        // Unlike the base class, which reports 1, these factors follow the outer-to-child size
        // ratio.
        return 1 * computeScaleX();
    }

    @Override
    public float getScaleY() {
        return 1 * computeScaleY();
    }

    public FloatPoint getChildCenter() {
        return new FloatPoint((float) (getChildOffsetX() + getChildWidth() / 2.0),
                (float) (getChildOffsetY() + getChildHeight() / 2.0));
    }
}
