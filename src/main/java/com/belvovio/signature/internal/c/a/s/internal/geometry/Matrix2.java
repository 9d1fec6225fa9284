package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.RectangleF2;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Wraps one java.awt.geom.AffineTransform, and every mutator changes that object in place.
 * IDENTITY is a single shared instance whose mutators are not blocked, so callers must copy() it
 * before changing it.
 */
public final class Matrix2 implements IDisposable {

    /**
     * The identity matrix.
     */
    public static final Matrix2 IDENTITY = new Matrix2();

    /**
     * Held by reference. The package-private constructor and wrap() keep the caller's object, and
     * getTransform() hands out this same object.
     */
    final AffineTransform transform;

    /**
     * Initializes a new instance of the {@link Matrix2} class
     * from {@link java.awt.geom.AffineTransform}.
     *
     * @param m {@code AffineTransform} to use
     */
    Matrix2(AffineTransform m) {
        // No copy is taken, so changes made through either reference show in both.
        transform = m;
    }

    /**
     * Initializes a new instance of the {@link Matrix2} class
     * to the identity matrix.
     */
    public Matrix2() {
        this(new AffineTransform());
    }

    /**
     * Initializes a new instance of the {@link Matrix2} class
     * to the given rectangle and point array.
     *
     * @param rect Rectangle to convert to matrix
     * @param plg  Point array
     */
    public Matrix2(RectangleF2 rect, PointF2[] plg) {
        // Exactly three points are needed: plg[0], plg[1] and plg[2] receive the rectangle's
        // top-left, top-right and bottom-left corners. A null array or any other length is
        // rejected.
        if (plg == null) {
            throw new ArgumentNullException("Value of 'plgpts' cannot be null");
        }

        if (plg.length != 3) {
            throw new ArgumentException("Value of 'plgpts' is invalid");
        }

        //FIND THE DELTA X AND DELTA Y BETWEEN THE 1ST AND 2ND PLG POINTS
        double dx1 = plg[1].getX() - plg[0].getX();
        double dy1 = plg[1].getY() - plg[0].getY();
        //AND BETWEEN THE 1ST AND 3RD PLG POINTS
        double dx2 = plg[2].getX() - plg[0].getX();
        double dy2 = plg[2].getY() - plg[0].getY();

        // The first column scales the rectangle's x edge onto plg[1]-plg[0], and the second scales
        // its y edge onto plg[2]-plg[0]. For example, rect (0,0,10,20) with points
        // (5,5),(25,5),(5,45) gives scale 2,2 and offset 5,5. A zero width or height is not
        // rejected and yields infinite or NaN elements.
        transform =
                new AffineTransform(dx1 / rect.getWidth(), dy1 / rect.getWidth(),
                        dx2 / rect.getHeight(), dy2 / rect.getHeight(),
                        plg[0].getX(), plg[0].getY());
        // translate concatenates, so the rectangle origin is subtracted from a point before the
        // scaling. This moves the rectangle's corner to plg[0] rather than shifting the result.
        transform.translate(-rect.getX(), -rect.getY());
    }

    /**
     * Initializes a new instance of the {@link Matrix2} class
     * with specified elements.
     *
     * @param m11 First element of the first row
     * @param m12 Second element of the first row
     * @param m21 First element of the second row
     * @param m22 Second element of the second row
     * @param dx  Element of the third row
     * @param dy  Element of the third row
     */
    public Matrix2(float m11, float m12, float m21, float m22, float dx, float dy) {
        // AffineTransform's six-argument constructor reads (m00, m10, m01, m11, m02, m12), so m12
        // lands in shearY and m21 in shearX.
        this(new AffineTransform(m11, m12, m21, m22, dx, dy));
    }

    /**
     * Uses the same order as the six-float constructor, narrowed to float. Passing e[0]..e[5] back
     * to that constructor rebuilds the matrix up to float rounding.
     */
    public float[] getElements() {
        return new float[]{
                (float) getTransform().getScaleX(), (float) getTransform().getShearY(),
                (float) getTransform().getShearX(), (float) getTransform().getScaleY(),
                (float) getTransform().getTranslateX(), (float) getTransform().getTranslateY()
        };
    }

    /**
     * Get boolean value indicating whether this {@link Matrix2}
     * instance is an identity matrix.
     *
     * @return {@code true} if this {@link Matrix2} instance
     * is an identity matrix, {@code false} otherwise.
     */
    public boolean isIdentity() {
        return MatrixDecomposition.isIdentity(this);
    }

    /**
     * Get boolean value indicating whether this {@link Matrix2}
     * instance is invertible.
     *
     * @return {@code true} if this {@link Matrix2} instance
     * is invertible, {@code false} otherwise.
     */
    public boolean isInvertible() {
        // Double.MIN_VALUE is the smallest positive double. Only a determinant that is exactly
        // zero, or that tiny, counts as singular, so near-singular matrices still report true.
        return Math.abs(getTransform().getDeterminant()) > Double.MIN_VALUE;
    }

    /**
     * Gets the x translation value (the dx matrix element)
     * of this {@link Matrix2} instance.
     *
     * @return The x translation value of this {@link Matrix2} instance.
     */
    public float getTranslateX2() {
        return (float) getTransform().getTranslateX();
    }

    /**
     * Gets the y translation value (the dy matrix element)
     * of this {@link Matrix2} instance.
     *
     * @return The y translation value of this {@link Matrix2} instance.
     */
    public float getTranslateY2() {
        return (float) getTransform().getTranslateY();
    }

    /**
     * Creates a new {@link Matrix2} instance that is an exact
     * copy of this {@link Matrix2} instance.
     *
     * @return The {@link Matrix2} this method creates.
     */
    public Matrix2 copy() {
        // The clone gives the copy its own transform, so later changes to either matrix do not
        // affect the other.
        return new Matrix2((AffineTransform) getTransform().clone());
    }

    /**
     * Disposes the resource used by this {@link Matrix2} instance.
     */
    @Override
    public void dispose() {
        // Do nothing
    }

    /**
     * Copies the transformation elements into given {@link Matrix2}.
     *
     * @param matrix Given {@link Matrix2} to copy elements into.
     */
    public void copyTo(Matrix2 matrix) {
        // Overwrites all six elements of the target in place. The target's transform object itself
        // is kept.
        matrix.getTransform().setTransform(getTransform());
    }

    /**
     * Tests whether the specified object is a {@link Matrix2}
     * equivalent to this {@link Matrix2} instance.
     *
     * @param obj The object to test.
     * @return {@code true} if the obj parameter is a {@link Matrix2}
     * equivalent to this {@link Matrix2} instance; otherwise, {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality compares the float-narrowed elements with exact ==. Any type other than
        // Matrix2, including null, gives false.
        Matrix2 another = TypeHelper.as(obj, Matrix2.class);
        if (another == null) {
            return false;
        }

        float[] otherElms = another.getElements();
        float[] elms = getElements();
        boolean retVal = true;
        for (int i = 0; i < otherElms.length; i++) {
            retVal &= otherElms[i] == elms[i];
        }

        return retVal;
    }

    /**
     * Gets the hash code of this object.
     *
     * @return The hash code of this object.
     */
    @Override
    public int hashCode() {
        return getTransform().hashCode();
    }

    /**
     * Inverts this {@link Matrix2} instance.
     */
    public void invert() {
        try {
            // createInverse throws when the determinant is zero. That case is rethrown as
            // ArgumentException and leaves this matrix unchanged.
            transform.setTransform(transform.createInverse());
        } catch (NoninvertibleTransformException e) {
            throw new ArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Multiplies this {@link Matrix2} instance and object
     * {@code matrix} without changing the order of the multiplication,
     * i.e. A = A * M.
     *
     * @param matrix The {@link Matrix2} instance by which to multiply this instance.
     */
    public void append(Matrix2 matrix) {
        // Order 0 concatenates: the given matrix acts on points before this one does.
        appendWithOrder(matrix, 0);
    }

    /**
     * Multiplies this {@link Matrix2} instance and object
     * {@code matrix} in the given order.
     *
     * @param matrix The {@link Matrix2} instance by which to multiply this instance.
     * @param order  The multiplication order: 0 appends, 1 prepends.
     */
    public void appendWithOrder(Matrix2 matrix, int order) {
        if (matrix == null) {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }

        applyWithOrder(matrix.getTransform(), order);
    }

    /**
     * Resets this {@link Matrix2} instance to have the elements
     * of the identity matrix.
     */
    public void setIdentity() {
        getTransform().setToIdentity();
    }

    /**
     * Applies the specified clockwise rotation about the origin
     * to this {@link Matrix2} instance by pre-multiplication.
     *
     * @param angle The rotation angle in degrees.
     */
    public void rotate9(float angle) {
        // Same as rotateWithOrder(angle, 0), since AffineTransform.rotate concatenates. A positive
        // angle turns +x toward +y, which appears clockwise only when y points down.
        getTransform().rotate(Math.toRadians(angle));
    }

    /**
     * Applies the specified clockwise rotation about the origin
     * to this {@link Matrix2} instance in the given order.
     *
     * @param angle The rotation angle in degrees.
     * @param order The multiplication order: 0 appends, 1 prepends.
     */
    public void rotateWithOrder(float angle, int order) {
        AffineTransform rotate = AffineTransform.getRotateInstance(Math
                .toRadians(angle));
        applyWithOrder(rotate, order);
    }

    /**
     * Applies the specified clockwise rotation about the given point
     * to this {@link Matrix2} instance by pre-multiplication.
     *
     * @param angle  The rotation angle in degrees.
     * @param center The center point of rotation, as a {@link PointF2}.
     */
    public void rotateAround(float angle, PointF2 center) {
        // A null center throws NullPointerException here, not ArgumentNullException.
        getTransform().rotate(Math.toRadians(angle), center.getX(),
                center.getY());
    }

    /**
     * Applies the specified clockwise rotation about the given point
     * to this {@link Matrix2} instance in the given order.
     *
     * @param angle  The rotation angle in degrees.
     * @param center The center point of rotation, as a {@link PointF2}.
     * @param order  The multiplication order: 0 appends, 1 prepends.
     */
    public void rotateAroundWithOrder(float angle, PointF2 center, int order) {
        AffineTransform rotate = AffineTransform.getRotateInstance(
                Math.toRadians(angle), center.getX(), center.getY());
        applyWithOrder(rotate, order);
    }

    /**
     * Applies the specified scale vector to this {@link Matrix2}
     * instance by pre-multiplication.
     *
     * @param scaleX The value by which to scale this {@link Matrix2}
     *               instance in the x-axis direction.
     * @param scaleY The value by which to scale this {@link Matrix2}
     *               instance in the y-axis direction.
     */
    public void scale(float scaleX, float scaleY) {
        scaleWithOrder(scaleX, scaleY, 0);
    }

    /**
     * Applies the specified scale vector to this {@link Matrix2}
     * instance in the given order.
     *
     * @param scaleX The value by which to scale this {@link Matrix2}
     *               instance in the x-axis direction.
     * @param scaleY The value by which to scale this {@link Matrix2}
     *               instance in the y-axis direction.
     * @param order  The multiplication order: 0 appends, 1 prepends.
     */
    public void scaleWithOrder(float scaleX, float scaleY, int order) {
        AffineTransform scale = AffineTransform.getScaleInstance(scaleX, scaleY);
        applyWithOrder(scale, order);
    }

    /**
     * Applies the specified shear vector to this {@link Matrix2}
     * instance by pre-multiplication.
     *
     * @param shearX The horizontal shear factor.
     * @param shearY The vertical shear factor.
     */
    public void shear6(float shearX, float shearY) {
        // Concatenates, like order 0 in the other operations.
        getTransform().shear(shearX, shearY);
    }

    /**
     * Applies affine transformation to an array of 2D points.
     *
     * @param pts Array of points to transform.
     */
    public void transformIntPoints(Point3[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }

        // An empty array is rejected rather than treated as nothing to do.
        if (pts.length < 1) {
            throw new ArgumentException("Argument 'pts' is invalid");
        }

        // One scratch point is reused for every entry. AffineTransform.transform accepts the same
        // object as both source and destination.
        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            getTransform().transform(pt, pt);
            // Math.round rounds halves up. Coordinates pass through a float, so integers beyond
            // 2^24 can lose precision.
            pts[i].setX((int) Math.round(pt.getX()));
            pts[i].setY((int) Math.round(pt.getY()));
        }
    }

    /**
     * Applies affine transformation to an array of 2D points.
     *
     * @param pts Array of points to transform.
     */
    public void transformFloatPoints(PointF2[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }

        if (pts.length < 1) {
            throw new ArgumentException("Argument 'pts' is invalid");
        }

        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            getTransform().transform(pt, pt);
            pts[i].setX((float) pt.getX());
            pts[i].setY((float) pt.getY());
        }
    }

    /**
     * Applies transformation to an array of 2D vectors, ignoring translation.
     *
     * @param pts Array of vectors to transform.
     */
    public void transformVectors(PointF2[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }

        if (pts.length < 1) {
            throw new ArgumentException("Argument 'pts' is invalid");
        }

        Point2D.Float pt = new Point2D.Float();
        for (int i = 0; i < pts.length; i++) {
            pt.setLocation(pts[i].getX(), pts[i].getY());
            // deltaTransform skips translation. For example, (1,0) under a pure translate matrix
            // stays (1,0).
            getTransform().deltaTransform(pt, pt);
            pts[i].setX((float) pt.getX());
            pts[i].setY((float) pt.getY());
        }
    }

    /**
     * Moves the coordinate system of this {@link Matrix2}
     * instance by pre-multiplication.
     *
     * @param offsetX The value of translation in x-axis direction.
     * @param offsetY The value of translation in y-axis direction.
     */
    public void translate9(float offsetX, float offsetY) {
        // Concatenates, so the offset is given in the matrix's own pre-transform coordinates.
        getTransform().translate(offsetX, offsetY);
    }

    /**
     * Moves the coordinate system of this {@link Matrix2}
     * instance in the given order.
     *
     * @param offsetX The value of translation in x-axis direction.
     * @param offsetY The value of translation in y-axis direction.
     * @param order   The multiplication order: 0 appends, 1 prepends.
     */
    public void translateWithOrder(float offsetX, float offsetY, int order) {
        AffineTransform translate = AffineTransform.getTranslateInstance(
                offsetX, offsetY);
        applyWithOrder(translate, order);
    }

    /**
     * Returns the live transform; changes made to it alter this matrix.
     */
    public AffineTransform getTransform() {
        return transform;
    }

    /**
     * Applies transformation {@code a} to the transform of this instance.
     * The order of application depends on the {@code order} parameter.
     *
     * @param a     applied transform
     * @param order order of application: 0 appends, 1 prepends
     */
    private void applyWithOrder(AffineTransform a, int order) {
        combine(this.getTransform(), a, order);
    }

    /**
     * Applies transformation of transform {@code a} to transform
     * {@code b}. The order of application is depending on the {@code order} parameter.
     *
     * @param b     target transform
     * @param a     applied transform
     * @param order order of application. Must be either 0 or 1.
     *              <ul><li>If 0 is specified the
     *              transformation {@code a} is appended to the transformation {@code b};</li>
     *              <li>If 1 is specified the
     *              transformation {@code a} is prepended to the transformation {@code b};</li></ul>
     */
    public static void combine(AffineTransform b, AffineTransform a, int order) {
        // Order 0 sets b = b*a, so a acts on points first; order 1 sets b = a*b, so a acts last.
        // For example, with b scaling by 2 and a translating by (10,0), order 0 maps (1,0) to
        // (22,0), while order 1 maps it to (12,0). Any other order throws and leaves b untouched.
        switch (order) {
            case 0:
                b.concatenate(a);
                break;
            case 1:
                b.preConcatenate(a);
                break;
            default:
                throw new ArgumentException("Value of 'order' is invalid");
        }
    }

    /**
     * A null matrix maps to null, and a non-null one gives its live transform.
     */
    public static AffineTransform unwrap(Matrix2 m) {
        return m == null ? null : m.getTransform();
    }

    /**
     * A null value stays null. The result shares the given transform rather than copying it.
     */
    public static Matrix2 wrap(AffineTransform value) {
        return value == null ? null : new Matrix2(value);
    }
}
