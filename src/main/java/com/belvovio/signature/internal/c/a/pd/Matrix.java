package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Affine 2D transform stored as six numbers a..f in elements[0..5]. A point (x, y) maps to (a·x +
 * c·y + e, b·x + d·y + f), so points are row vectors and e, f are the translation.
 */
public final class Matrix {
    private static final int ELEMENT_COUNT = 6;
    /**
     * Always exactly six entries, because every constructor either checks the length or builds the
     * array itself.
     */
    private double[] elements;

    /**
     * Returns the backing array itself, so writing to it changes this matrix.
     */
    public final double[] getData() {
        return this.elements;
    }

    /**
     * Gets the a value from matrix.
     *
     * @return A value
     */
    public double getA() {
        return elements[0];
    }

    /**
     * Sets the a value.
     *
     * @param value value.
     */
    public void setA(double value) {
        elements[0] = value;
    }

    /**
     * Gets the b value from matrix.
     *
     * @return B value
     */
    public double getB() {
        return elements[1];
    }

    /**
     * Sets the b value.
     *
     * @param value value.
     */
    public void setB(double value) {
        elements[1] = value;
    }

    /**
     * Gets the c value from matrix.
     *
     * @return C value
     */
    public double getC() {
        return elements[2];
    }

    /**
     * Sets the c value.
     *
     * @param value value.
     */
    public void setC(double value) {
        elements[2] = value;
    }

    /**
     * Gets the d value from matrix.
     *
     * @return D value
     */
    public double getD() {
        return elements[3];
    }

    /**
     * Sets the d value.
     *
     * @param value value.
     */
    public void setD(double value) {
        elements[3] = value;
    }

    /**
     * Gets the e value from matrix.
     *
     * @return E value
     */
    public double getE() {
        return elements[4];
    }

    /**
     * Sets the e value.
     *
     * @param value value
     */
    public void setE(double value) {
        elements[4] = value;
    }

    /**
     * Gets the f value from matrix
     *
     * @return F value.
     */
    public double getF() {
        return elements[5];
    }

    /**
     * Sets the f value
     *
     * @param value value.
     */
    public void setF(double value) {
        elements[5] = value;
    }

    /**
     * @return identity
     */
    public final boolean isIdentity() {
        // The comparison is exact, with no tolerance, so a rotation by 2π built from cos and sin
        // is not reported as identity.
        return (elements[0] == 1 && elements[1] == 0 && elements[2] == 0 && elements[3] == 1 && elements[4] == 0 && elements[5] == 0);
    }

    public Matrix() {
        // Identity: a and d are 1 and the rest are 0.
        this.elements = new double[]{1, 0, 0, 1, 0, 0};
    }

    /**
     * Initializes a new instance of the Matrix class.
     *
     * @param elements Array of elements.
     */
    public Matrix(double[] elements) {
        // Anything but six values is rejected. The array is kept by reference rather than copied,
        // so later changes to it show in the matrix.
        if (elements.length != ELEMENT_COUNT) {
            throw new ArgumentException();
        }
        this.elements = elements;
    }

    public Matrix(float[] elem) {
        if (elem.length != ELEMENT_COUNT) {
            throw new ArgumentException();
        } else {
            // Floats are widened into a new array, so later changes to the caller's array do not
            // affect the matrix.
            this.elements = new double[ELEMENT_COUNT];
            for (int i = 0; i < ELEMENT_COUNT; i++)
                this.elements[i] = elem[i];
        }
    }

    public Matrix(Matrix matrix) {
        this.elements = matrix.elements.clone();
    }

    public Matrix(Matrix2 matrix) {
        this.elements = new double[ELEMENT_COUNT];
        for (int i = 0; i < ELEMENT_COUNT; i++)
            this.elements[i] = matrix.getElements()[i];
    }

    /**
     * Gets the elements.
     *
     * @return elements.
     */
    public float[] getElements() {
        // Each call builds a fresh array narrowed to float, so values keep only about seven
        // significant digits.
        return new float[]{(float) this.elements[0], (float) this.elements[1], (float) this.elements[2], (float) this.elements[3], (float) this.elements[4], (float) this.elements[5]};
    }

    /**
     * Returns a <see langword="string"/> representing the current <see langword="object"/>.
     *
     * @return a <see langword="string"/> representing the current object.
     */
    public String toString() {
        return StringHelper.format("[ {0}, {1}, {2}, {3}, {4}, {5} ]", getA(), getB(), getC(), getD(), getE(), getF());
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj object that represents the matrix
     * @return <see langword="true"/> if obj and this instance are the same type and represent the same matrix; otherwise, false.
     */
    public boolean equals(Object obj) {
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        Matrix matrix = TypeConverter.tryCast(obj, Matrix.class);
        if (matrix != null) {
            return Double.compare(matrix.getA(), getA()) == 0
                    && Double.compare(matrix.getB(), getB()) == 0 && Double.compare(matrix.getC(), getC()) == 0 && Double.compare(matrix.getD(), getD()) == 0 && Double.compare(matrix.getE(), getE()) == 0 && Double.compare(matrix.getF(), getF()) == 0;
        }
        // Objects that are not a Matrix fall back to identity comparison.
        return super.equals(obj);
    }

    /**
     * Gets the matrix.
     *
     * @param document The document
     * @return The pdf object list
     */
    public PdfObjectList getMatrix(PdfDocument document) {
        // Elements are written in a..f order, the same order the PdfObjectList constructor reads
        // back.
        PdfObjectList matrix = new FontDescriptor(document);
        matrix.add(new PdfInteger(getA()));
        matrix.add(new PdfInteger(getB()));
        matrix.add(new PdfInteger(getC()));
        matrix.add(new PdfInteger(getD()));
        matrix.add(new PdfInteger(getE()));
        matrix.add(new PdfInteger(getF()));
        return matrix;
    }

    /**
     * Returns the rotation matrix.
     *
     * @param radians @double value.
     * @return The matrix.
     */
    public static Matrix rotation(double radians) {
        // With row vectors, (1, 0) maps to (cos, sin), so positive radians turn counter-clockwise
        // in a y-up space. rotation(Math.PI / 2) gives about (0, 1, -1, 0), with residues near
        // 6e-17 in place of zero.
        return new Matrix(new double[]{MathHelper.cos(radians), MathHelper.sin(radians), -MathHelper.sin(radians), MathHelper.cos(radians), 0, 0});
    }

    /**
     * Returns the rotation matrix.
     *
     * @param rotation The rotation.
     * @return matrix.
     */
    public static Matrix rotation(Rotation rotation) {
        // Any value other than on90, on180 and on270 leaves the identity. The three cases equal
        // rotation(double) for π/2, π and 3π/2, but with exact zeros.
        Matrix m = new Matrix(1, 0, 0, 1, 0, 0);
        switch (rotation) {
            case on90:
                m = new Matrix(0, 1, -1, 0, 0, 0);
                break;
            case on180:
                m = new Matrix(-1, 0, 0, -1, 0, 0);
                break;
            case on270:
                m = new Matrix(0, -1, 1, 0, 0, 0);
                break;
        }
        return m;
    }

    /**
     * Returns skew matrix.
     *
     * @param radiansX angle in radians
     * @param radiansY angle in radians.
     * @return The matrix.
     */
    public static Matrix skew(double radiansX, double radiansY) {
        // Tangents grow without bound near ±π/2, so angles close to that give huge shear factors.
        return new Matrix(new double[]{1, MathHelper.tan(radiansX), MathHelper.tan(radiansY), 1, 0, 0});
    }

    /**
     * Returns scale matrix.
     *
     * @param k_x Scale factor for x.
     * @param k_y Scale factor for y.
     * @return matrix.
     */
    public static Matrix scale(double k_x, double k_y) {
        return new Matrix(new double[]{k_x, 0, 0, k_y, 0, 0});
    }

    static Matrix translation(double x, double y) {
        return new Matrix(new double[]{1, 0, 0, 1, x, y});
    }

    /**
     * Scales the specified x.
     *
     * @param x            the x.
     * @param y            the y.
     * @param outPointerX0 outPointerX0
     * @param outPointerY0 outPointerY0
     */
    public final void scale(double x, double y, double[] outPointerX0, double[] outPointerY0) {
        // Applies only the linear part a..d and ignores e and f, so it suits vectors and sizes
        // rather than positions.
        outPointerX0[0] = getA() * x + getC() * y;
        outPointerY0[0] = getB() * x + getD() * y;
    }

    /**
     * Uns the scale.
     *
     * @param px           the px
     * @param py           the py
     * @param outPointerX0 outPointerX0
     * @param outPointerY0 outPointerY0
     */
    public final void unScale(double px, double py, double[] outPointerX0, double[] outPointerY0) {
        // Inverse of scale using the determinant ad − cb. A zero determinant yields infinities or
        // NaN, never an exception. With a = 2, d = 4 and b = c = 0, input (6, 8) gives (3, 2).
        outPointerX0[0] = ((getD() * px) - (getC() * py)) / ((getA() * getD()) - (getC() * getB()));
        outPointerY0[0] = ((getA() * py) - (getB() * px)) / ((getA() * getD()) - (getC() * getB()));
    }

    /**
     * Gets the angle.
     *
     * @param rotation the rotation
     * @return the double
     */
    public static double getAngle(Rotation rotation) {
        // Any other value gives 0. The results match the matrices built by rotation(Rotation).
        double result = 0;
        switch (rotation) {
            case on90:
                result = (Math.PI / 2);
                break;
            case on180:
                result = Math.PI;
                break;
            case on270:
                result = (3 * Math.PI / 2);
                break;
        }
        return result;
    }

    /**
     * Recovers a rotation angle in [0, 2π) from a and b only. A uniform scale cancels, since only
     * the ratio b/a and the signs are used.
     */
    static double rotationAngle(Matrix matrix) {
        // Values within 1e-5 of zero count as zero, which absorbs rounding from cos and sin.
        double accuracy = 0.00001;
        // This is the default kept when a is about zero: ±π/2, following the sign of b.
        double angle = ((Math.PI / 2)) * MathHelper.sign(matrix.getB());
        if (MathHelper.abs(matrix.getB()) < accuracy) {
            angle = 0;
        } else if (MathHelper.abs(matrix.getA()) >= accuracy) {
            angle = MathHelper.atan(matrix.getB() / matrix.getA());
        }
        // atan only covers (−π/2, π/2), so a clearly negative a puts the angle in the left
        // half-plane. a = −1, b = 1 gives atan(−1) + π = 3π/4.
        if (matrix.getA() < (-1 * accuracy)) {
            angle += Math.PI;
        }
        // Wraps negatives into [0, 2π). a = 0, b = −1 gives −π/2 + 2π = 3π/2.
        if (angle < 0) {
            angle += (Math.PI * 2);
        }
        return angle;
    }

    private double[] toArray3x3() {
        double[] elements = new double[9];
        elements[0] = getA();
        elements[1] = getB();
        elements[2] = 0;
        elements[3] = getC();
        elements[4] = getD();
        elements[5] = 0;
        elements[6] = getE();
        elements[7] = getF();
        elements[8] = 1;
        return elements;
    }

    /**
     * Returns this × m, so transforming with the result equals transforming with this first and
     * then with m. translation(10, 0).multiply(scale(2, 2)) sends (0, 0) to (20, 0).
     */
    public Matrix multiply(Matrix m) {
        Matrix result = new Matrix();
        result.setA((this.getA() * m.getA()) + (this.getB() * m.getC()));
        result.setB((this.getA() * m.getB()) + (this.getB() * m.getD()));
        result.setC((this.getC() * m.getA()) + (this.getD() * m.getC()));
        result.setD((this.getC() * m.getB()) + (this.getD() * m.getD()));
        result.setE((this.getE() * m.getA()) + (this.getF() * m.getC()) + m.getE());
        result.setF((this.getE() * m.getB()) + (this.getF() * m.getD()) + m.getF());
        return result;
    }

    /**
     * The reverse order of multiply, m × this, so m acts first. translation(10,
     * 0).concatenate(scale(2, 2)) sends (0, 0) to (10, 0).
     */
    final Matrix concatenate(Matrix m) {
        Matrix result = new Matrix();
        result.setA((m.getA() * this.getA()) + (m.getB() * this.getC()));
        result.setB((m.getA() * this.getB()) + (m.getB() * this.getD()));
        result.setC((m.getC() * this.getA()) + (m.getD() * this.getC()));
        result.setD((m.getC() * this.getB()) + (m.getD() * this.getD()));
        result.setE((m.getE() * this.getA()) + (m.getF() * this.getC()) + this.getE());
        result.setF((m.getE() * this.getB()) + (m.getF() * this.getD()) + this.getF());
        return result;
    }

    /**
     * Matrices the adding with specified matrix.
     *
     * @param matrix the matrix.
     * @return the new matrix.
     */
    public Matrix add(Matrix matrix) {
        // Element-wise sum, not a composition of transforms.
        return new Matrix(this.getA() + matrix.getA(), this.getB() + matrix.getB(), this.getC() + matrix.getC(), this.getD() + matrix.getD(), this.getE() + matrix.getE(), this.getF() + matrix.getF());
    }

    /**
     * Transforms the provided point using the current matrix
     *
     * @param pt - point.
     * @return The point.
     */
    public Point transform(Point pt) {
        return new Point((pt.getX() * this.getA()) + (pt.getY() * this.getC()) + this.getE(), (pt.getX() * this.getB()) + (pt.getY() * this.getD()) + this.getF());
    }

    /**
     * Transforms,
     *
     * @param px           the px
     * @param py           the py
     * @param outPointerX0 outPointer To PX
     * @param outPointerY0 outPointer To Y
     */
    public final void transform(double px, double py, double[] outPointerX0, double[] outPointerY0) {
        outPointerX0[0] = this.getA() * px + this.getC() * py + this.getE();
        outPointerY0[0] = this.getB() * px + this.getD() * py + this.getF();
    }

    /**
     * Uns the transform.
     *
     * @param px           The px
     * @param py           The py
     * @param outPointerX0 Out Pointer PX
     * @param outPointerY0 Out Pointer Py.
     */
    public final void unTransform(double px, double py, double[] outPointerX0, double[] outPointerY0) {
        outPointerX0[0] = ((getD() * px) - (getC() * py) + (getC() * getF()) - (getD() * getE())) / ((getA() * getD()) - (getC() * getB()));
        outPointerY0[0] = ((getA() * py) - (getB() * px) + (getB() * getE()) - (getA() * getF())) / ((getA() * getD()) - (getC() * getB()));
    }

    /**
     * Transforms rectangle.
     *
     * @param rect rect.
     * @return rect.
     */
    public Rectangle transform(Rectangle rect) {
        Point[] points = {new Point(rect.getLLX(), rect.getLLY()), new Point(rect.getLLX(), rect.getURY()), new Point(rect.getURX(), rect.getLLY()), new Point(rect.getURX(), rect.getURY())};
        double minx = 0;
        double maxx = 0;
        double miny = 0;
        double maxy = 0;

        for (int i = 0; i < points.length; i++) {
            Point pt = transform(points[i]);
            if (i == 0) {
                minx = maxx = pt.getX();
                miny = maxy = pt.getY();
            } else {
                minx = MathHelper.min(minx, pt.getX());
                maxx = MathHelper.max(maxx, pt.getX());
                miny = MathHelper.min(miny, pt.getY());
                maxy = MathHelper.max(maxy, pt.getY());
            }
        }
        return new Rectangle(minx, miny, maxx, maxy);
    }

    /**
     * Creates a matrix with specified values.
     *
     * @param a the a value.
     * @param b the b value.
     * @param c the c value.
     * @param d the d value.
     * @param e the e value.
     * @param f the f value.
     */
    public Matrix(double a, double b, double c, double d, double e, double f) {
        this(new double[]{a, b, c, d, e, f});
    }

    /**
     * Return a reversed matrix.
     *
     * @return return the reversed matrix.
     */
    public Matrix reverse() {
        double val1 = ((this.getA() * this.getD()) - (this.getC() * this.getB()));
        // Inverse transform: multiplying the result with this gives the identity. A zero val1, as
        // for scale(0, 1), yields infinities or NaN rather than an exception.
        return new Matrix((this.getD() / val1), -(this.getB() / val1), -(this.getC() / val1), (this.getA() / val1), ((this.getC() * this.getF()) - (this.getE() * this.getD())) / val1, -((this.getA() * this.getF()) - (this.getE() * this.getB())) / val1);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(this.elements);
    }

    PdfObjectList toPdfArray(PdfDocument document) {
        PdfObject[] a = new PdfObject[this.elements.length];
        for (int i = 0; i < this.elements.length; i++)
            a[i] = new PdfInteger(this.elements[i]);
        return new FontDescriptor(document, a);
    }

    /**
     * Accepts exactly six entries, each a number; any other input makes the constructor throw.
     */
    Matrix(PdfObjectList a) {
        if (a.size() != ELEMENT_COUNT)
            throw new ArgumentException("Matrix array must have 6 elements");
        this.elements = new double[ELEMENT_COUNT];
        for (int i = 0; i < ELEMENT_COUNT; i++)
            if (a.get(i).asNumber() == null)
                throw new ArgumentException("Matrix array must contain only numbers");
            else
                this.elements[i] = a.get(i).asNumber().doubleValue();
    }

    /**
     * Order a..f carries straight across, with no transposition.
     */
    static AffineMatrix2 toAffineMatrix(Matrix matrix) {
        return new AffineMatrix2(new double[]{matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF()});
    }

    static Matrix fromAffineMatrix(AffineMatrix2 matrix) {
        return new Matrix(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
    }

    /**
     * Discards scale, skew and translation and keeps only the angle. A 90° rotation scaled by 3
     * becomes rotation(π/2) of unit size.
     */
    static Matrix normalizedRotation(Matrix matrix) {
        return rotation(rotationAngle(matrix));
    }

    public static boolean isInt16(double value) {
        // Bounds are exclusive, so −32768 and 32767 themselves fail. NaN fails too, because every
        // comparison with it is false.
        return (value < java.lang.Short.MAX_VALUE) && value > java.lang.Short.MIN_VALUE;
    }

    public boolean isInt16Values() {
        return isInt16(getA()) && isInt16(getB()) && isInt16(getC()) && isInt16(getD()) && isInt16(getE()) && isInt16(getF());
    }

    /**
     * Equals translation(x, y).multiply(matrix). The shift is taken in the matrix's input space,
     * so a..d scale and rotate it before it is added to e and f. With matrix scale(2, 2) and x =
     * 5, e grows by 10.
     */
    public static Matrix translate(double x, double y, Matrix matrix) {
        return new Matrix(matrix.getA(), matrix.getB(),
                matrix.getC(), matrix.getD(),
                matrix.getE() + x * matrix.getA() + y * matrix.getC(),
                matrix.getF() + x * matrix.getB() + y * matrix.getD());
    }

    /**
     * Equals scale(k_x, k_y).multiply(matrix). k_x scales a and b, k_y scales c and d, and e and f
     * stay unchanged.
     */
    public static Matrix scale(double k_x, double k_y,
                               Matrix matrix) {
        return new Matrix(k_x * matrix.getA(), k_x * matrix.getB(),
                k_y * matrix.getC(), k_y * matrix.getD(),
                matrix.getE(), matrix.getF());
    }
}
