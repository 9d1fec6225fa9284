package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Encapsulates a 3x3 affine matrix that represents a geometric transform. This class cannot be inherited.
 * The Matrix2 class represents a 3x3 matrix that can be used to perform geometric transformations on 2D points. Only affine transformations are supported.
 */
public final class Matrix2 implements Disposable {

    public static final Matrix2 identity = new Matrix2();
    final AffineTransform transform;

    /**
     * Wraps the given transform without copying it. Later changes through either reference affect
     * both.
     */
    Matrix2(AffineTransform _matrix) {
        transform = _matrix;
    }

    /**
     * Initializes a new instance of the Matrix2 class...
     */
    public Matrix2() {
        this(new AffineTransform());
    }

    /**
     * Maps the corners of rect onto the parallelogram pts: the top-left corner goes to pts[0], the
     * top-right corner to pts[1] and the bottom-left corner to pts[2]. A rect of zero width or
     * height gives infinite or NaN elements rather than an exception.
     */
    public Matrix2(Rectangle3 rect, Point2[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'plgpts' cannot be null");
        if (pts.length != 3)
            throw new ArgumentException3("Value of 'plgpts' is invalid");

        // These are the parallelogram edge vectors, measured from pts[0]. Example: rect
        // (10,20,100,50) with pts (0,0),(200,0),(0,100) gives x1=200, y1=0, x2=0, y2=100, which is
        // a scale of 2 on each axis.
        double x1 = pts[1].getX() - pts[0].getX();
        double y1 = pts[1].getY() - pts[0].getY();
        double x2 = pts[2].getX() - pts[0].getX();
        double y2 = pts[2].getY() - pts[0].getY();
        transform = new AffineTransform(
                x1 / rect.getWidth(), y1 / rect.getWidth(),
                x2 / rect.getHeight(), y2 / rect.getHeight(),
                pts[0].getX(), pts[0].getY()
        );
        // This translation is concatenated, so it acts on points before the linear part and first
        // moves rect's origin to 0,0. In the example above, (10,20) maps to (0,0) and (110,20)
        // maps to (200,0).
        transform.translate(-rect.getX(), -rect.getY());
    }

    public Matrix2(Rectangle2 rect, FloatPoint[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'plgpts' cannot be null");
        if (pts.length != 3)
            throw new ArgumentException3("Value of 'plgpts' is invalid");

        double x1 = pts[1].getX() - pts[0].getX();
        double y1 = pts[1].getY() - pts[0].getY();
        double x2 = pts[2].getX() - pts[0].getX();
        double y2 = pts[2].getY() - pts[0].getY();
        transform = new AffineTransform(
                x1 / rect.getWidth(), y1 / rect.getWidth(),
                x2 / rect.getHeight(), y2 / rect.getHeight(),
                pts[0].getX(), pts[0].getY()
        );
        // Like the Rectangle3 overload, this moves rect's origin to 0,0 before the edge vectors
        // scale it.
        transform.translate(-rect.getX(), -rect.getY());
    }

    public Matrix2(float m00, float m10, float m01, float m11, float m02, float m12) {
        // The arguments are in the same order that getElements returns them, so the six elements
        // it returns rebuild an equal matrix here.
        this(new AffineTransform(m00, m10, m01, m11, m02, m12));
    }

    /**
     * Gets the elements of this Matrix2...
     *
     * @returns An array of floating-point values that represents the elements of this Matrix2.
     */
    public float[] getElements() {
        // The order is m00, m10, m01, m11, m02, m12. The values are narrowed from double to float,
        // so precision beyond float is lost.
        return (new float[]{(float) getTransform().getScaleX(), (float) getTransform().getShearY(),
                (float) getTransform().getShearX(), (float) getTransform().getScaleY(),
                (float) getTransform().getTranslateX(), (float) getTransform().getTranslateY()});
    }

    /**
     * Indicates whether the matrix is affine.
     */
    public boolean isAffine() {
        return MatrixHelper.isAffine(this);
    }

    /**
     * Indicates whether the matrix is invertible.
     */
    public boolean isInvertible() {
        // Only an exactly zero determinant counts as singular. Nearly singular matrices report
        // true.
        return getTransform().getDeterminant() != 0;
    }

    /**
     * Gets the value of the x translation element of this Matrix2...
     */
    public float getTx() {
        return (float) getTransform().getTranslateX();
    }

    /**
     * Gets the value of the y translation element of this Matrix2...
     */
    public float getTy() {
        return (float) getTransform().getTranslateY();
    }

    /**
     * Creates a copy of this Matrix2...
     *
     * @returns An exact copy of this Matrix2...
     */
    public Matrix2 copy() {
        // The clone gives the copy its own transform, so changes to one never affect the other.
        return new Matrix2((AffineTransform) getTransform().clone());
    }

    /**
     * Releases the resources used by this Matrix2...
     */
    @Override
    public void dispose() {
    }

    /**
     * Copies the geometric elements that represent the transformation matrix of this Matrix2 to the designated target that must be a Matrix2...
     *
     * @param target A Matrix2 that represents the destination transformation target.
     */
    public void copyTo(Matrix2 target) {
        // Overwrites the target's existing transform in place, so every holder of that
        // AffineTransform sees the new values.
        target.getTransform().setTransform(getTransform());
    }

    /**
     * Tests whether the specified object is a Matrix2 object and is identical to this Matrix2 object.
     *
     * @param obj The object to be compared.
     * @returns true if the specified object is an Matrix2 object and is identical to this Matrix2 object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        // Any object that tryCast does not yield as a Matrix2, including null, compares unequal.
        Matrix2 m = TypeConverter.tryCast(obj, Matrix2.class);
        if (m == null)
            return false;

        // The comparison uses the float-rounded elements from getElements. Matrices that differ
        // only beyond float precision are therefore equal.
        float[] mel = m.getElements();
        float[] el = getElements();
        boolean res = true;
        for (int i = 0; i < mel.length; i++)
            res &= mel[i] == el[i];
        return res;
    }

    /**
     * Gets the hash code for this Matrix2 object...
     *
     * @returns An integer hash code.
     */
    @Override
    public int hashCode() {
        return getTransform().hashCode();
    }

    /**
     * Inverts the matrix.
     */
    public void invert() {
        try {
            // createInverse throws before setTransform runs, so a singular matrix is left
            // unchanged when the exception is raised.
            transform.setTransform(transform.createInverse());
        } catch (NoninvertibleTransformException ex) {
            throw new ArgumentException3(ex.getMessage(), ex);
        }
    }

    /**
     * Appends the specified matrix to this matrix.
     *
     * @param matrix The Matrix2 to append.
     */
    public void append(Matrix2 matrix) {
        // Order 0 appends, so matrix acts on points before this matrix does.
        multiply(matrix, 0);
    }

    /**
     * Multiplies this Matrix2 by the matrix specified in the first parameter in the order specified in the second parameter.
     *
     * @param matrix The Matrix2 by which to multiply this Matrix2.
     * @param order  A MatrixOrder that specifies in which order to multiply the two matrices.
     */
    public void multiply(Matrix2 matrix, int order) {
        if (matrix == null)
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");

        applyTransform(matrix.getTransform(), order);
    }

    /**
     * Resets this Matrix2 to have the elements of the identity matrix.
     */
    public void setIdentity() {
        getTransform().setToIdentity();
    }

    /**
     * Applies the specified rotation to this Matrix2 in the append order.
     *
     * @param angle Angle of rotation in degrees.
     */
    public void rotate(float angle) {
        // AffineTransform.rotate concatenates, which matches order 0. The angle is converted from
        // degrees to radians.
        getTransform().rotate(Math.toRadians(angle));
    }

    /**
     * Applies the specified rotation to this Matrix2 in the specified order.
     *
     * @param angle Angle of rotation in degrees.
     * @param order MatrixOrder that specifies whether to append or prepend the rotation matrix.
     */
    public void rotate(float angle, int order) {
        applyTransform(AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    /**
     * Applies the specified rotation about the specified point to this Matrix2 in the append order.
     *
     * @param angle  Angle of rotation in degrees.
     * @param center Center of rotation.
     */
    public void rotateAbout(float angle, FloatPoint center) {
        // The rotation is concatenated (append order) and turns about center instead of the
        // origin.
        getTransform().rotate(Math.toRadians(angle), center.getX(), center.getY());
    }

    /**
     * Applies the specified rotation about the specified point to this Matrix2 in the specified order.
     *
     * @param angle  Angle of rotation in degrees.
     * @param center Center of rotation.
     * @param order  MatrixOrder that specifies whether to append or prepend the rotation matrix.
     */
    public void rotateAbout(float angle, FloatPoint center, int order) {
        applyTransform(AffineTransform.getRotateInstance(Math.toRadians(angle), center.getX(), center.getY()), order);
    }

    /**
     * Applies the specified scale vector (sx and sy) to this Matrix2 in the append order.
     *
     * @param sx Value by which to scale this Matrix2 in the x-axis direction.
     * @param sy Value by which to scale this Matrix2 in the y-axis direction.
     */
    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    /**
     * Applies the specified scale vector to this Matrix2 using the specified order.
     *
     * @param scaleX Value by which to scale this Matrix2 in the x-axis direction.
     * @param scaleY Value by which to scale this Matrix2 in the y-axis direction.
     * @param order  MatrixOrder that specifies whether to append or prepend the scaling matrix.
     */
    public void scale(float scaleX, float scaleY, int order) {
        applyTransform(AffineTransform.getScaleInstance(scaleX, scaleY), order);
    }

    /**
     * Applies the specified shear vector (shrx and shry) to this Matrix2 in the append order.
     *
     * @param shrx Horizontal shear factor.
     * @param shry Vertical shear factor.
     */
    public void shear(float shrx, float shry) {
        // The shear is concatenated, which is the same as order 0.
        getTransform().shear(shrx, shry);
    }

    /**
     * Applies the specified shear vector to this Matrix2 in the specified order.
     *
     * @param shrx  Horizontal shear factor.
     * @param shry  Vertical shear factor.
     * @param order MatrixOrder that specifies whether to append or prepend the shear matrix.
     */
    public void shear(float shrx, float shry, int order) {
        applyTransform(AffineTransform.getShearInstance(shrx, shry), order);
    }

    /**
     * Applies the geometric transform represented by this Matrix2 to a specified array of points.
     *
     * @param pts The points to transform.
     */
    public void transformPoints(Point2[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        // An empty array is rejected. A null element throws when it is read.
        if (pts.length < 1)
            throw new ArgumentException3("Argument 'pts' is invalid");

        // A single point object is reused for every element. AffineTransform allows the same
        // object as both source and destination.
        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            getTransform().transform(pt, pt);
            // Results are rounded to the nearest integer with halves going up, so 2.5 becomes 3
            // and -2.5 becomes -2. Coordinates pass through float, so integers beyond 2^24 lose
            // precision.
            pts[i].setX((int) Math.round(pt.getX()));
            pts[i].setY((int) Math.round(pt.getY()));
        }

    }

    /**
     * Applies the geometric transform represented by this Matrix2 to a specified array of points.
     *
     * @param pts The points to transform.
     */
    public void transformPoints(FloatPoint[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        if (pts.length < 1)
            throw new ArgumentException3("Argument 'pts' is invalid");

        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            getTransform().transform(pt, pt);
            pts[i].setX((float) pt.getX());
            pts[i].setY((float) pt.getY());
        }

    }

    /**
     * Applies only the scale and rotation components of this Matrix2 to the specified array of points.
     *
     * @param pts The points to transform.
     */
    public void deltaTransformPoints(Point2[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        if (pts.length < 1)
            throw new ArgumentException3("Argument 'pts' is invalid");

        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            // deltaTransform applies only the linear part (scale, rotation and shear) and ignores
            // translation.
            getTransform().deltaTransform(pt, pt);
            // The cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
            // transformPoints rounds instead.
            pts[i].setX((int) pt.getX());
            pts[i].setY((int) pt.getY());
        }

    }

    /**
     * Applies only the scale and rotation components of this Matrix2 to the specified array of points.
     *
     * @param pts The points to transform.
     */
    public void deltaTransformPoints(FloatPoint[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        if (pts.length < 1)
            throw new ArgumentException3("Argument 'pts' is invalid");

        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            getTransform().deltaTransform(pt, pt);
            pts[i].setX((float) pt.getX());
            pts[i].setY((float) pt.getY());
        }

    }

    /**
     * Applies the specified translation vector (offsetX and offsetY) to this Matrix2 in the append order.
     *
     * @param offsetX The x value by which to translate this Matrix2.
     * @param offsetY The y value by which to translate this Matrix2.
     */
    public void translate(float offsetX, float offsetY) {
        // The translation is concatenated, so it acts on points before the existing transform.
        getTransform().translate(offsetX, offsetY);
    }

    /**
     * Applies the specified translation vector to this Matrix2 in the specified order.
     *
     * @param offsetX The x value by which to translate this Matrix2.
     * @param offsetY The y value by which to translate this Matrix2.
     * @param order   MatrixOrder that specifies whether to append or prepend the translation matrix.
     */
    public void translate(float offsetX, float offsetY, int order) {
        applyTransform(AffineTransform.getTranslateInstance(offsetX, offsetY), order);
    }

    /**
     * Applies only the scale and rotation components of this Matrix2 to the specified array of points.
     *
     * @param pts The points to transform.
     */
    public void vectorTransformPoints(Point2[] pts) {
        // Uses the same linear-only mapping and truncation as deltaTransformPoints.
        deltaTransformPoints(pts);
    }

    /**
     * Gets the transform.
     */
    public AffineTransform getTransform() {
        return transform;
    }

    private void applyTransform(AffineTransform _matrix, int order) {
        combine(getTransform(), _matrix, order);
    }

    // Order 0 appends the second transform, order 1 prepends it.
    public static void combine(AffineTransform first, AffineTransform second, int order) {
        switch (order) {
            case 0:
                first.concatenate(second);
                break;
            case 1:
                first.preConcatenate(second);
                break;
            default:
                throw new ArgumentException3("Value of 'order' is invalid");
        }
    }

    /**
     * Returns the live transform, not a copy. Null maps to null.
     */
    public static AffineTransform unwrap(Matrix2 matrix) {
        if (matrix == null)
            return null;
        else
            return matrix.getTransform();
    }

    /**
     * Shares matrix without copying it. Null maps to null.
     */
    public static Matrix2 wrap(AffineTransform matrix) {
        if (matrix == null)
            return null;
        else
            return new Matrix2(matrix);
    }

}
