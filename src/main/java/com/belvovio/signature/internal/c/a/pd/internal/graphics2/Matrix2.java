/*
 * Wraps a drawing-layer affine matrix with six elements, a to f, behind the graphics matrix
 * interface. Element reads go to the wrapped matrix. setElements and append replace the wrapped
 * matrix with a new one, copyFrom writes into the existing one, and multiply, translate and invert
 * change it in place. fromCoordinates converts the six-element array of another matrix type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Matrix2 object.
 */
public class Matrix2 implements Copyable, com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2, Disposable {
    /**
     * The wrapped drawing matrix. getMatrix and copyAsObject hand out this field's value.
     */
    private com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 matrix;

    public Matrix2() {
        matrix = new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2();
    }

    /**
     * Takes the given drawing matrix as the wrapped one.
     */
    private Matrix2(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 matrix) {
        this.matrix = matrix;
    }

    public Matrix2(float a, float b, float c, float d, float e, float f) {
        matrix = new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2(a, b, c, d, e, f);
    }

    public com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 getMatrix() {
        return matrix;
    }

    public void setMatrix(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 value) {
        matrix = value;
    }

    @Override
    public float getA() {
        return matrix.getA();
    }

    @Override
    public float getB() {
        return matrix.getB();
    }

    @Override
    public float getC() {
        return matrix.getC();
    }

    @Override
    public float getD() {
        return matrix.getD();
    }

    @Override
    public float getE() {
        return matrix.getE();
    }

    @Override
    public float getF() {
        return matrix.getF();
    }

    @Override
    public float[] getValues() {
        // Builds a new array on each call, in the order a, b, c, d, e, f.
        return new float[]{getA(), getB(), getC(), getD(), getE(), getF()};
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 inverted() {
        com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 result = new Matrix2();
        result.append(this);
        return result;
    }

    @Override
    public void invert() {
        matrix.invert();
    }

    @Override
    public void reset() {
        matrix.invert();
    }

    @Override
    public void setElements(float m11, float m12, float m21, float m22, float dx, float dy) {
        // Replaces the wrapped matrix rather than changing it, so a matrix obtained earlier from
        // getMatrix keeps the old values.
        matrix = new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2(m11, m12, m21, m22, dx, dy);
    }

    @Override
    public void copyFrom(com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 other) {
        // Writes the other matrix's values into the current wrapped matrix, so a reference
        // obtained from getMatrix sees the change.
        matrix.copyFrom(new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2(
                other.getA(),
                other.getB(),
                other.getC(),
                other.getD(),
                other.getE(),
                other.getF())
        );
    }

    @Override
    public void multiply(com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 other, int order) {
        // other must be this Matrix2 type, because its wrapped matrix goes to multiply; order is
        // passed through unchanged.
        matrix.multiply(TypeConverter.<com.belvovio.signature.internal.c.a.pd.internal.graphics2.Matrix2>cast(other, Matrix2.class).getMatrix(), order);
    }

    @Override
    public void translate(float offsetX, float offsetY) {
        matrix.translate(offsetX, offsetY);
    }

    @Override
    public void transformPoints(float x, float y, float[] outX, float[] outY) {
        // Uses only a to d, with no offset. For a = 2, d = 3 and b = c = 0, the point (1, 1) maps
        // to (2, 3).
        outX[0] = getA() * x + getC() * y;
        outY[0] = getB() * x + getD() * y;
    }

    @Override
    public void transformVectors(float x, float y, float[] outX, float[] outY) {
        // Adds the offsets e and f. For a = d = 1, b = c = 0, e = 5 and f = 7, the point (1, 1)
        // maps to (6, 8).
        outX[0] = getA() * x + getC() * y + getE();
        outY[0] = getB() * x + getD() * y + getF();
    }

    @Override
    public void append(com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2 matrix) {
        // Takes over the other matrix's six values through setElements. Nothing is multiplied, and
        // the previous values are dropped.
        setElements(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        // Prints a b, c d and e f as three bracketed rows, each ending in 0.
        return StringHelper.format(
                "[({0} {1} 0)({2} {3} 0)({4} {5} 0)]",
                new Object[]{getA(), getB(), getC(), getD(), getE(), getF()}
        );
    }

    /**
     * Reads the first six values of getElements as a to f, so the array needs at least six
     * entries.
     */
    static com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 fromCoordinates(com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2 coordinate) {
        float[] values = coordinate.getElements();
        return new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2(
                values[0],
                values[1],
                values[2],
                values[3],
                values[4],
                values[5]
        );
    }

    @Override
    public Object copyAsObject() {
        return getMatrix();
    }
}
