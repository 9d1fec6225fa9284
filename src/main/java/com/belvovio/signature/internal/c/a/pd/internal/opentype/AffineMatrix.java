/*
 * Holds a 2D affine transform as six doubles, keeping only the two free columns of the 3x3 matrix
 * sketched below. The values are set once in the constructor and are read back only through the
 * getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class AffineMatrix implements Matrix {
    /* Matrix looks like:
     * | m00 m01 0 |
     * | m10 m11 0 |
     * | m20 m21 1 |
     */

    public AffineMatrix(double m00, double m01, double m10, double m11, double m20, double m21) {
        // Arguments go row by row, so m20 and m21 form the bottom row of the matrix above.
        this.m00 = m00;
        this.m01 = m01;
        this.m10 = m10;
        this.m11 = m11;
        this.m20 = m20;
        this.m21 = m21;
    } ;

    private double m11;

    public double getM00() {
        return m00;
    }

    public double getM01() {
        return m01;
    }

    public double getM10() {
        return m10;
    }

    public double getM11() {
        return m11;
    }

    public double getM20() {
        return m20;
    }

    public double getM21() {
        return m21;
    }

    private double m00, m01;

    private double m10;


    private double m20, m21;

}
