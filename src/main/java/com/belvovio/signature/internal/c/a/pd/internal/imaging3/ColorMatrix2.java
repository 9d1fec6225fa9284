/*
 * Holds a 5x5 float matrix in twenty-five separate fields and starts from the identity unless
 * built from an array. Values go in through the array constructor, the indexed setValue or the
 * per-cell setters, and come out through getValue or the per-cell getters. The indexed and named
 * paths read and write the same fields, so callers may mix them. The class only stores and hands
 * back cells; apart from the index checks it neither validates nor combines values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

public final class ColorMatrix2 {
    /**
     * Each field is one cell: the first digit is the row and the second the column, matching
     * getValue(row, column), so m14 is row 1, column 4.
     */
    private float m00;
    private float m01;
    private float m02;
    private float m03;
    private float m04;
    private float m10;
    private float m11;
    private float m12;
    private float m13;
    private float m14;
    private float m20;
    private float m21;
    private float m22;
    private float m23;
    private float m24;
    private float m30;
    private float m31;
    private float m32;
    private float m33;
    private float m34;
    private float m40;
    private float m41;
    private float m42;
    private float m43;
    private float m44;
    /**
     * Leaves the identity matrix, with the diagonal cells m00, m11, m22, m33 and m44 set to 1 and
     * the other twenty set to 0. The explicit zeros restate the Java default for float fields, and
     * the order of the assignments has no effect.
     */
    public ColorMatrix2() {
        m04 = 0.0F;
        m03 = 0.0F;
        m02 = 0.0F;
        m01 = 0.0F;
        m14 = 0.0F;
        m13 = 0.0F;
        m12 = 0.0F;
        m10 = 0.0F;
        m24 = 0.0F;
        m23 = 0.0F;
        m21 = 0.0F;
        m20 = 0.0F;
        m34 = 0.0F;
        m32 = 0.0F;
        m31 = 0.0F;
        m30 = 0.0F;
        m43 = 0.0F;
        m42 = 0.0F;
        m41 = 0.0F;
        m40 = 0.0F;
        m44 = 1.0F;
        m33 = 1.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    /**
     * Reads inmat[r][c] into mRC for r and c from 0 to 4, so inmat needs at least five rows of at
     * least five entries each. A shorter array or row raises ArrayIndexOutOfBoundsException, and a
     * null array or row raises NullPointerException. Extra rows or columns are ignored, and
     * because floats are copied by value, later edits to inmat do not reach this matrix.
     */
    public ColorMatrix2(float[][] inmat) {
        m00 = inmat[0][0];
        m01 = inmat[0][1];
        m02 = inmat[0][2];
        m03 = inmat[0][3];
        m04 = inmat[0][4];
        m10 = inmat[1][0];
        m11 = inmat[1][1];
        m12 = inmat[1][2];
        m13 = inmat[1][3];
        m14 = inmat[1][4];
        m20 = inmat[2][0];
        m21 = inmat[2][1];
        m22 = inmat[2][2];
        m23 = inmat[2][3];
        m24 = inmat[2][4];
        m30 = inmat[3][0];
        m31 = inmat[3][1];
        m32 = inmat[3][2];
        m33 = inmat[3][3];
        m34 = inmat[3][4];
        m40 = inmat[4][0];
        m41 = inmat[4][1];
        m42 = inmat[4][2];
        m43 = inmat[4][3];
        m44 = inmat[4][4];
    }

    /**
     * An outer switch on row and an inner switch on column pick the field, and a valid pair
     * returns at once; for example getValue(3, 4) takes case 3, then case 4, and returns m34.
     */
    public float getValue(int row, int column) {
        switch (row) {
            case 0:
                switch (column) {
                    case 0:
                        return this.m00;
                    case 1:
                        return this.m01;
                    case 2:
                        return this.m02;
                    case 3:
                        return this.m03;
                    case 4:
                        return this.m04;
                }
                // Reached only when column is outside 0..4; the break drops through to the shared
                // throw below.
                break;
            case 1:
                switch (column) {
                    case 0:
                        return this.m10;
                    case 1:
                        return this.m11;
                    case 2:
                        return this.m12;
                    case 3:
                        return this.m13;
                    case 4:
                        return this.m14;
                }
                break;
            case 2:
                switch (column) {
                    case 0:
                        return this.m20;
                    case 1:
                        return this.m21;
                    case 2:
                        return this.m22;
                    case 3:
                        return this.m23;
                    case 4:
                        return this.m24;
                }
                break;
            case 3:
                switch (column) {
                    case 0:
                        return this.m30;
                    case 1:
                        return this.m31;
                    case 2:
                        return this.m32;
                    case 3:
                        return this.m33;
                    case 4:
                        return this.m34;
                }
                break;
            case 4:
                switch (column) {
                    case 0:
                        return this.m40;
                    case 1:
                        return this.m41;
                    case 2:
                        return this.m42;
                    case 3:
                        return this.m43;
                    case 4:
                        return this.m44;
                }
                break;
        }

        // Any row outside 0..4, or a bad column in a valid row, ends here, so getValue(5, 0) and
        // getValue(0, -1) both throw.
        throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
    }

    /**
     * Uses the same dispatch as getValue but assigns instead of returning, so setValue(r, c, v)
     * followed by getValue(r, c) gives back v for every r and c in 0..4.
     */
    public void setValue(int row, int column, float value) {
        switch (row) {
            case 0:
                switch (column) {
                    case 0:
                        this.m00 = value;
                        return;
                    case 1:
                        this.m01 = value;
                        return;
                    case 2:
                        this.m02 = value;
                        return;
                    case 3:
                        this.m03 = value;
                        return;
                    case 4:
                        this.m04 = value;
                        return;
                }
                // A bad column in row 0 falls out to the throw without writing any field.
                break;
            case 1:
                switch (column) {
                    case 0:
                        this.m10 = value;
                        return;
                    case 1:
                        this.m11 = value;
                        return;
                    case 2:
                        this.m12 = value;
                        return;
                    case 3:
                        this.m13 = value;
                        return;
                    case 4:
                        this.m14 = value;
                        return;
                }
                break;
            case 2:
                switch (column) {
                    case 0:
                        this.m20 = value;
                        return;
                    case 1:
                        this.m21 = value;
                        return;
                    case 2:
                        this.m22 = value;
                        return;
                    case 3:
                        this.m23 = value;
                        return;
                    case 4:
                        this.m24 = value;
                        return;
                }
                break;
            case 3:
                switch (column) {
                    case 0:
                        this.m30 = value;
                        return;
                    case 1:
                        this.m31 = value;
                        return;
                    case 2:
                        this.m32 = value;
                        return;
                    case 3:
                        this.m33 = value;
                        return;
                    case 4:
                        this.m34 = value;
                        return;
                }
                break;
            case 4:
                switch (column) {
                    case 0:
                        this.m40 = value;
                        return;
                    case 1:
                        this.m41 = value;
                        return;
                    case 2:
                        this.m42 = value;
                        return;
                    case 3:
                        this.m43 = value;
                        return;
                    case 4:
                        this.m44 = value;
                        return;
                }
                break;
        }

        // Out-of-range indices throw before any field is assigned, so a failed call leaves the
        // matrix unchanged.
        throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
    }

    /**
     * Accessors for row 0; getM0c and setM0c act like getValue(0, c) and setValue(0, c, v) but
     * skip the index dispatch and cannot throw.
     */
    public float getM00() {
        return this.m00;
    }

    public void setM00(float value) {
        this.m00 = value;
    }

    public float getM01() {
        return this.m01;
    }

    public void setM01(float value) {
        this.m01 = value;
    }

    public float getM02() {
        return this.m02;
    }

    public void setM02(float value) {
        this.m02 = value;
    }

    public float getM03() {
        return this.m03;
    }

    public void setM03(float value) {
        this.m03 = value;
    }

    public float getM04() {
        return this.m04;
    }

    public void setM04(float value) {
        this.m04 = value;
    }

    /**
     * Accessors for row 1, the same cells as getValue(1, c) and setValue(1, c, v) with no bounds
     * check needed.
     */
    public float getM10() {
        return this.m10;
    }

    public void setM10(float value) {
        this.m10 = value;
    }

    public float getM11() {
        return this.m11;
    }

    public void setM11(float value) {
        this.m11 = value;
    }

    public float getM12() {
        return this.m12;
    }

    public void setM12(float value) {
        this.m12 = value;
    }

    public float getM13() {
        return this.m13;
    }

    public void setM13(float value) {
        this.m13 = value;
    }

    public float getM14() {
        return this.m14;
    }

    public void setM14(float value) {
        this.m14 = value;
    }

    /**
     * Accessors for row 2; m22 is the diagonal cell that the default constructor sets to 1.
     */
    public float getM20() {
        return this.m20;
    }

    public void setM20(float value) {
        this.m20 = value;
    }

    public float getM21() {
        return this.m21;
    }

    public void setM21(float value) {
        this.m21 = value;
    }

    public float getM22() {
        return this.m22;
    }

    public void setM22(float value) {
        this.m22 = value;
    }

    public float getM23() {
        return this.m23;
    }

    public void setM23(float value) {
        this.m23 = value;
    }

    public float getM24() {
        return this.m24;
    }

    public void setM24(float value) {
        this.m24 = value;
    }

    /**
     * Accessors for row 3; m33 is the diagonal cell and m34 is the last column of that row.
     */
    public float getM30() {
        return this.m30;
    }

    public void setM30(float value) {
        this.m30 = value;
    }

    public float getM31() {
        return this.m31;
    }

    public void setM31(float value) {
        this.m31 = value;
    }

    public float getM32() {
        return this.m32;
    }

    public void setM32(float value) {
        this.m32 = value;
    }

    public float getM33() {
        return this.m33;
    }

    public void setM33(float value) {
        this.m33 = value;
    }

    public float getM34() {
        return this.m34;
    }

    public void setM34(float value) {
        this.m34 = value;
    }

    /**
     * Accessors for row 4, the last row; m40 to m43 start at 0 in the default constructor.
     */
    public float getM40() {
        return this.m40;
    }

    public void setM40(float value) {
        this.m40 = value;
    }

    public float getM41() {
        return this.m41;
    }

    public void setM41(float value) {
        this.m41 = value;
    }

    public float getM42() {
        return this.m42;
    }

    public void setM42(float value) {
        this.m42 = value;
    }

    public float getM43() {
        return this.m43;
    }

    public void setM43(float value) {
        this.m43 = value;
    }

    /**
     * m44 is the last diagonal cell, 1 after the default constructor, and the highest index
     * getValue accepts.
     */
    public float getM44() {
        return this.m44;
    }

    public void setM44(float value) {
        this.m44 = value;
    }
}
