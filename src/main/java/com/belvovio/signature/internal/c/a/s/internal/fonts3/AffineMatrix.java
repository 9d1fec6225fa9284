/*
 * Holds a 2D affine transform as six doubles a to f and maps a point as x' = a·x + c·y + e, y' =
 * b·x + d·y + f. Matrices are composed with multiply, which builds a new instance and leaves both
 * operands unchanged, and deepClone builds a new matrix from a copy of the elements.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public class AffineMatrix implements com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable {
    /**
     * Order is a, b, c, d, e, f; the no-argument constructor starts from identity {1, 0, 0, 1, 0,
     * 0}.
     */
    private double[] elements;

    public final double getA() {
        return elements[0];
    }

    public final void setA(double value) {
        elements[0] = value;
    }

    public final double getB() {
        return elements[1];
    }

    public final void setB(double value) {
        elements[1] = value;
    }

    public final double getC() {
        return elements[2];
    }

    public final void setC(double value) {
        elements[2] = value;
    }

    public final double getD() {
        return elements[3];
    }

    public final void setD(double value) {
        elements[3] = value;
    }

    public final double getE() {
        return elements[4];
    }

    public final void setE(double value) {
        elements[4] = value;
    }

    public final double getF() {
        return elements[5];
    }

    public final void setF(double value) {
        elements[5] = value;
    }

    public AffineMatrix() {
        elements = new double[]{1, 0, 0, 1, 0, 0};
    }

    /**
     * Keeps the caller's array itself, so later setter calls write through to it; a length other
     * than six throws ArgumentException.
     */
    public AffineMatrix(double[] transform) {
        if (transform.length != 6) {
            throw new ArgumentException();
        }

        elements = transform;
    }

    /**
     * Results come back through slot 0 of the two one-element arrays; with a = d = 2 and e = 5,
     * the point (1, 3) maps to (7, 6).
     */
    public final void transformPoint(double x, double y, double[] nx, double[] ny) {
        nx[0] = (getA() * x) + (getC() * y) + getE();
        ny[0] = (getB() * x) + (getD() * y) + getF();
    }

    /**
     * Applies this matrix first and mtx second: translating by e = 10 and then scaling with mtx a
     * = d = 2 yields e = 20 and a = d = 2.
     */
    public final AffineMatrix multiply(AffineMatrix mtx) {
        AffineMatrix result = new AffineMatrix();
        result.setA((getA() * mtx.getA()) + (getB() * mtx.getC()));
        result.setB((getA() * mtx.getB()) + (getB() * mtx.getD()));
        result.setC((getC() * mtx.getA()) + (getD() * mtx.getC()));
        result.setD((getC() * mtx.getB()) + (getD() * mtx.getD()));
        result.setE((getE() * mtx.getA()) + (getF() * mtx.getC()) + mtx.getE());
        result.setF((getE() * mtx.getB()) + (getF() * mtx.getD()) + mtx.getF());
        return result;
    }

    @Override
    public final Object deepClone() {
        return new AffineMatrix(ArrayCopy.copy(elements));
    }
}
