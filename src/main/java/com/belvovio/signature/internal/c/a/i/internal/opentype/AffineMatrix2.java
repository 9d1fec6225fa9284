/*
 * Stores the six coefficients of a 2D affine transform as doubles, set once in the constructor and
 * only read afterwards through getters for TransformationMatrix.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class AffineMatrix2 implements TransformationMatrix {

    /**
     * Parameters come in the order m11, m22, m12, tx, m21, ty, so callers must not pass them row
     * by row.
     */
    public AffineMatrix2(double m11, double m22, double m12, double tx, double m21, double ty) {
        this.m11 = m11;
        this.m22 = m22;
        this.m12 = m12;
        this.tx = tx;
        this.m21 = m21;
        this.ty = ty;
    }

    private double m11;
    public double getM11() {
        return m11;
    }

    private double m22;
    public double getM22() {
        return m22;
    }

    private double m12;
    public double getM12() {
        return m12;
    }

    private double tx;
    public double getTx() {
        return tx;
    }

    private double m21;
    public double getM21() {
        return m21;
    }

    private double ty;
    public double getTy() {
        return ty;
    }
}
