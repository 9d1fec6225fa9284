/*
 * Accumulates the transform context for nested shapes. Each state records scale, stretch (the flip
 * sign), rotation summed in degrees, an accumulated matrix, and an inverse matrix used by the next
 * level. fork builds the state for a nested Transform from the current one: the nested transform
 * becomes the parent, and a copy of it becomes the owner, which is moved and scaled into the outer
 * coordinate space. getMatrix and computeDeltaMatrix then turn the state into the two matrices
 * that StateStack hands out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;

public class TransformState {
    private double angle;
    /**
     * Scale, stretch, angle and both matrices start at identity values, so a fresh state changes
     * nothing.
     */
    private double scaleX = 1;
    private double scaleY = 1;
    private double stretchX = 1;
    private double stretchY = 1;
    private Matrix2 matrixValue = new Matrix2();
    private Matrix2 inverseMatrix = new Matrix2();
    private Transform parent;
    private Transform owner;

    public TransformState() {
        this(new Transform());
    }


    /**
     * The owner is a fresh copy, so later moves and scales in fork alter only the copy, and the
     * parent keeps its offset and size.
     */
    private TransformState(Transform parent) {
        setParent(parent);
        Transform ownerCopy = parent.copy();
        setOwner(ownerCopy);
    }

    public Matrix2 getMatrix() {
        Matrix2 result = new Matrix2();

        // The pivot is the parent's half size rather than its center, so the parent's offset plays
        // no part here.
        float cx = getParent().getHalfSize().getX();
        float cy = getParent().getHalfSize().getY();

        //add rotation around the center of bounds
        result.translate(-cx, -cy, 1);
        result.scale((float) getScaleX(), (float) getScaleY(), 1);
        result.scale((float) getStretchX(), (float) getStretchY(), 1);
        // angle is kept in degrees and converted to radians only at this point.
        result.rotate((float) AngleUtil.toRadians(getAngle()), 1);
        result.translate(cx, cy, 1);

        return result;
    }

    public TransformState fork(Transform owner) {

        // The order matters. applyScale needs the previous inverse matrix and scales, and
        // applyRotationFlip sets the scales that applyChildAdjustments reads. copyValues takes the
        // owner's flip matrix after the owner has been moved and scaled.
        TransformState result = new TransformState(owner);
        result.applyScale(this);

        result.applyRotationFlip(this);
        result.applyChildAdjustments();

        result.copyValues(this);

        return result;
    }

    private void applyRotationFlip(TransformState prev) {
        // A quarter-turned parent swaps the incoming X and Y scales: previous scales 2 and 3 under
        // a 90 degree parent give 3 times parent scaleX and 2 times parent scaleY.
        if (isQuarterTurn(getParent().getRotation())) {
            setScaleX(prev.getScaleY() * getParent().getScaleX());
            setScaleY(prev.getScaleX() * getParent().getScaleY());
        } else {
            setScaleX(prev.getScaleX() * getParent().getScaleX());
            setScaleY(prev.getScaleY() * getParent().getScaleY());
        }
    }

    private void applyScale(TransformState prev) {
        FloatPoint curCenter = getOwner().getCenter().copy();
        // The owner's center is mapped through the previous inverse matrix, and the owner is
        // shifted by the difference. Its center therefore lands on the mapped point before the
        // owner is scaled about that center.
        FloatPoint pt = prev.getInverseMatrix().transformPoint(curCenter.copy()).copy();

        getOwner().translate((float) (pt.getX() - curCenter.getX()), (float) (pt.getY() - curCenter.getY()));

        if (isQuarterTurn(getParent().getRotation()))
            getOwner().scale(prev.getScaleY(), prev.getScaleX());
        else
            getOwner().scale(prev.getScaleX(), prev.getScaleY());
    }

    public static boolean isQuarterTurn(Angle rotation) {
        double angle = rotation.getDegrees();
        // True for degrees in [45, 135) or [225, 315): 90 and 270 qualify, while 0, 180 and 315 do
        // not.
        return (angle >= 45 && angle < 135) || (angle >= 225 && angle < 315);
    }

    private void copyValues(TransformState prev) {
        Matrix2 flipMatrix = getOwner().getFlipMatrix();
        setMatrixValue(prev.getMatrixValue().copy());
        getMatrixValue().multiply(flipMatrix, 0);

        // Rotation accumulates in degrees, and each flip negates a stretch: an outer horizontal
        // flip gives stretchX -1, and a second nested one returns it to 1.
        setAngle(prev.getAngle() + getParent().getRotation().getDegrees());
        setStretchX(prev.getStretchX() * (getParent().isFlipH() ? -1 : 1));
        setStretchY(prev.getStretchY() * (getParent().isFlipV() ? -1 : 1));
    }

    private void applyChildAdjustments() {
        ChildTransform curChild = TypeConverter.castTo(getOwner(), ChildTransform.class);
        // Only a ChildTransform owner has a child box to adjust. The parent is cast on the
        // assumption that it has the same type, which holds when the owner was copied from it.
        if (curChild == null) return;

        ChildTransform parentChild = (ChildTransform) getParent();

        // The offset between the two child centers is taken before syncChildFromBounds resets the
        // owner's child box.
        float offsetX = curChild.getChildCenter().getX() - parentChild.getChildCenter().getX();
        float offsetY = curChild.getChildCenter().getY() - parentChild.getChildCenter().getY();

        setInverseMatrix(curChild.scaleAboutCenter(getScaleX(), getScaleY()));
        getInverseMatrix().translate(offsetX, offsetY, 0);

        curChild.syncChildFromBounds();
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public double getStretchX() {
        return stretchX;
    }

    public void setStretchX(double stretchX) {
        this.stretchX = stretchX;
    }

    public double getStretchY() {
        return stretchY;
    }

    public void setStretchY(double stretchY) {
        this.stretchY = stretchY;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public Transform getParent() {
        // Lazily created, so an unset parent or owner acts as a zero-sized box instead of being
        // null.
        if (parent == null) parent = new Transform();
        return parent;
    }

    public void setParent(Transform parent) {
        this.parent = parent;
    }

    public Transform getOwner() {
        if (owner == null) owner = new Transform();
        return owner;
    }

    public void setOwner(Transform owner) {
        this.owner = owner;
    }


    public Matrix2 getInverseMatrix() {
        return inverseMatrix;
    }

    public void setInverseMatrix(Matrix2 inverseMatrix) {
        this.inverseMatrix = inverseMatrix;
    }

    public Matrix2 getMatrixValue() {
        return matrixValue;
    }

    public void setMatrixValue(Matrix2 matrixValue) {
        this.matrixValue = matrixValue;
    }

    public Matrix2 computeDeltaMatrix() {
        FloatPoint cPt = getParent().getCenter().copy();

        // map the owner center through the accumulated matrix
        FloatPoint ptOld = getOwner().getCenter().copy();
        // cPtNew is copied into ptOld, so from here ptOld holds the mapped center.
        FloatPoint cPtNew = getMatrixValue().transformPoint(ptOld.copy());
        cPtNew.copyTo(ptOld);

        Matrix2 matrix = new Matrix2();
        // The two translations add up to the mapped owner center minus the parent half size:
        // mapped center (50, 40) and half size (10, 5) give a net shift of (40, 35).
        matrix.translate(ptOld.getX() - cPt.getX(),
                ptOld.getY() - cPt.getY());

        float cx = getParent().getHalfSize().getX();
        float cy = getParent().getHalfSize().getY();

        matrix.translate(cPt.getX() - cx, cPt.getY() - cy);

        return matrix;
    }
}
