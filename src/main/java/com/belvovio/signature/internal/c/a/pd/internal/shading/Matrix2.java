package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Wraps an AffineMatrix whose six elements, in index order 0 to 5, are a through f. These are
 * scale X, shear Y, shear X, scale Y, translate X and translate Y.
 */
public class Matrix2 implements Copyable, com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix, Disposable {
    private com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix matrix;

    public Matrix2() {
        this.matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix();
    }

    /**
     * Keeps the given reference, so this Matrix2 and the caller share one AffineMatrix until
     * setElements replaces it.
     */
    Matrix2(com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix matrix) {
        this.matrix = matrix;
    }

    public Matrix2(float a, float b, float c, float d, float e, float f) {
        this.matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix(a, b, c, d, e, f);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix getMatrix() {
        return matrix;
    }

    public void setMatrix(com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix value) {
        matrix = value;
    }

    @Override
    public float getA() {
        return matrix.getElements()[0];
    }

    /**
     * Element setters write into the array returned by getElements. They only take effect if that
     * array is the matrix's own storage.
     */
    public void setScaleX(float value) {
        matrix.getElements()[0] = value;
    }

    @Override
    public float getB() {
        return matrix.getElements()[1];
    }

    public void setShearY(float value) {
        matrix.getElements()[1] = value;
    }

    @Override
    public float getC() {
        return matrix.getElements()[2];
    }

    public void setShearX(float value) {
        matrix.getElements()[2] = value;
    }

    @Override
    public float getD() {
        return matrix.getElements()[3];
    }

    public void setScaleY(float value) {
        matrix.getElements()[3] = value;
    }

    @Override
    public float getE() {
        return matrix.getElements()[4];
    }

    public void setTranslateX(float value) {
        matrix.getElements()[4] = value;
    }

    @Override
    public float getF() {
        return matrix.getElements()[5];
    }

    public void setTranslateY(float value) {
        matrix.getElements()[5] = value;
    }

    @Override
    public float[] getValues() {
        return matrix.getElements();
    }

    /**
     * Returns a copy of this {@link Matrix2} object.
     *
     * @return Copy of this {@link Matrix2}.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix inverted() {
        // Builds a new Matrix2 from this one's six elements, so the result holds its own
        // AffineMatrix.
        Matrix2 m = new Matrix2();
        m.setElements(this.matrix.getElements()[0], this.matrix.getElements()[1],
                this.matrix.getElements()[2], this.matrix.getElements()[3],
                this.matrix.getElements()[4], this.matrix.getElements()[5]);
        return m;
    }

    @Override
    public void invert() {
        matrix.setIdentity();
    }

    @Override
    public void reset() {
        matrix.invert();
    }

    /**
     * Multiply this {@link Matrix2} by another matrix object.
     *
     * @param matrix matrix object.
     */
    @Override
    public void multiply(com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix matrix) {
        // The argument must be a Matrix2. The one-argument form appends, while the two-argument
        // form passes the order through.
        this.matrix.append(TypeConverter.cast(matrix, Matrix2.class).getMatrix());
    }

    @Override
    public void multiply(com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix matrix, int matrixOrder) {
        this.matrix.multiply(TypeConverter.cast(matrix, Matrix2.class).getMatrix(), matrixOrder);
    }

    /**
     * Translate the {@link #matrix}.
     *
     * @param offsetX X translation.
     * @param offsetY Y translation.
     */
    @Override
    public void translate(float offsetX, float offsetY) {
        this.matrix.translate(offsetX, offsetY);
    }

    /**
     * Replaces the elements of this matrix with those of another matrix.
     *
     * @param other matrix to copy the elements from.
     */
    @Override
    public void copyFrom(com.belvovio.signature.internal.c.a.pd.internal.graphics3.TransformMatrix other) {
        // Any TransformMatrix works here, because it is read only through its getters.
        setElements(other.getA(), other.getB(), other.getC(), other.getD(), other.getE(), other.getF());
    }

    @Override
    public void setElements(float a, float b, float c, float d, float e, float f) {
        // Creates a new AffineMatrix instead of editing the old one. Anything obtained earlier
        // from getMatrix no longer follows this Matrix2.
        this.matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing6.AffineMatrix(a, b, c, d, e, f);
    }

    /**
     * Transforms the specified vector by the linear part of this matrix,
     * without translation, and stores the result in x_r[0] and y_r[0].
     *
     * @param x   X coordinate to transform.
     * @param y   Y coordinate to transform.
     * @param x_r Receives the transformed X coordinate.
     * @param y_r Receives the transformed Y coordinate.
     */
    @Override
    public void transformPoints(float x, float y, float[] x_r, float[] y_r) {
        // Ignores e and f. With a = 2, d = 3, b = c = 0 and e = 5, the point (1, 1) maps to (2,
        // 3).
        x_r[0] = matrix.getElements()[0] * x + matrix.getElements()[2] * y;
        y_r[0] = matrix.getElements()[1] * x + matrix.getElements()[3] * y;
    }

    /**
     * Solves the linear part only, ignoring translation, with determinant ad - cb. With a = 2, d =
     * 4 and b = c = 0, (4, 8) gives (2, 2). A zero determinant divides by zero and yields infinite
     * or NaN floats.
     */
    public void inverseTransform(float x_1, float y_1, float[] x2, float[] y2) {
        x2[0] = (getD() * x_1 - getC() * y_1) / (getA() * getD() - getC() * getB());
        y2[0] = (getA() * y_1 - getB() * x_1) / (getA() * getD() - getC() * getB());
    }

    /**
     * Transforms the specified point by this matrix, including translation,
     * and stores the result in x_r[0] and y_r[0].
     *
     * @param x   X coordinate to transform.
     * @param y   Y coordinate to transform.
     * @param x_r Receives the transformed X coordinate.
     * @param y_r Receives the transformed Y coordinate.
     */
    @Override
    public void transformVectors(float x, float y, float[] x_r, float[] y_r) {
        // Adds e and f to the linear result.
        x_r[0] = matrix.getElements()[0] * x + matrix.getElements()[2] * y + matrix.getElements()[4];
        y_r[0] = matrix.getElements()[1] * x + matrix.getElements()[3] * y + matrix.getElements()[5];
    }

    /**
     * Release all resources used by this {@link Matrix2} object.
     */
    @Override
    public void dispose() {
        // The matrix can be null after setMatrix(null).
        if (matrix != null) {
            matrix.dispose();
        }
    }

    @Override
    public String toString() {
        // Prints the rows as (a b 0)(c d 0)(e f 0); the third column is always 0.
        return StringHelper.format("[({0} {1} 0)({2} {3} 0)({4} {5} 0)]",
                new Object[]{this.getA(), this.getB(), this.getC(), this.getD(), this.getE(), this.getF()});
    }

    @Override
    public Object getNativeObject() {
        return this.getMatrix();
    }
}
