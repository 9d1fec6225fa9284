/*
 * Holds a 5x5 float matrix in 25 separate fields, named by row and then column, and starts as the
 * identity. Elements can be reached through the per-field accessors, through the bounds-checked
 * getElement and setElement, or all at once as a jagged-array copy from toArray. The array
 * constructor validates the shape before copying. Every path copies primitive floats, so the
 * matrix never shares a caller's array.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public final class ColorMatrix2 {
    /**
     * ROWS and COLUMNS fix the shape that the array constructor, checkIndex and toArray rely on,
     * so ELEMENT_COUNT is 25.
     */
    public static final int ROWS = 5;
    public static final int COLUMNS = 5;
    public static final int ELEMENT_COUNT = ROWS * COLUMNS;

    /**
     * A field named m followed by R and C holds row R, column C, as toArray and setValues show:
     * m03 is row 0, column 3, and m30 is row 3, column 0.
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
     * Only the diagonal is set; every other field keeps Java's default of 0.0f, which gives the
     * identity.
     */
    public ColorMatrix2() {
        this.m00 = 1.0f;
        this.m11 = 1.0f;
        this.m22 = 1.0f;
        this.m33 = 1.0f;
        this.m44 = 1.0f;
    }

    /**
     * Unlike the no-argument constructor, this one does not start from the identity: every field
     * comes from the array, and all validation runs before any field is written.
     */
    public ColorMatrix2(float[][] newColorMatrix) {
        if (newColorMatrix == null) {
            throw new ArgumentNullException2("newColorMatrix");
        }
        // Only the outer length is checked here. Each inner row is checked in the loop below, so a
        // 5-row array with a 4-element row still fails.
        if (newColorMatrix.length != ROWS) {
            throw new ArgumentOutOfRangeException2("newColorMatrix", StringHelper.format("The number of dimensions should be equal to {0}.", new Object[] { ROWS }));
        }
        for (int i = 0; i < ROWS; ++i) {
            // A null row raises ArgumentNullException2 and a row of the wrong length raises
            // ArgumentOutOfRangeException2, so callers can tell the two cases apart.
            if (newColorMatrix[i] == null) {
                throw new ArgumentNullException2("newColorMatrix", "The elements of each dimension cannot be null.");
            }
            if (newColorMatrix[i].length != COLUMNS) {
                throw new ArgumentOutOfRangeException2("newColorMatrix", StringHelper.format("The number of elements in each dimension should be equal to {0}.", new Object[] { COLUMNS }));
            }
        }
        // This point is reached only when all five rows are non-null with five elements each, so
        // setValues can index up to [4][4] without going out of bounds.
        setValues(newColorMatrix);
    }

    /**
     * The per-field getters and setters skip checkIndex and the array copy; for example, getM12
     * returns the same value as getElement(1, 2).
     */
    public final float getM00() {
        return this.m00;
    }

    /**
     * The setters accept any float, including NaN and infinities, without checks.
     */
    public final void setM00(float value) {
        this.m00 = value;
    }

    public final float getM01() {
        return this.m01;
    }

    public final void setM01(float value) {
        this.m01 = value;
    }

    public final float getM02() {
        return this.m02;
    }

    public final void setM02(float value) {
        this.m02 = value;
    }

    public final float getM03() {
        return this.m03;
    }

    public final void setM03(float value) {
        this.m03 = value;
    }

    public final float getM04() {
        return this.m04;
    }

    public final void setM04(float value) {
        this.m04 = value;
    }

    public final float getM10() {
        return this.m10;
    }

    public final void setM10(float value) {
        this.m10 = value;
    }

    public final float getM11() {
        return this.m11;
    }

    public final void setM11(float value) {
        this.m11 = value;
    }

    public final float getM12() {
        return this.m12;
    }

    public final void setM12(float value) {
        this.m12 = value;
    }

    public final float getM13() {
        return this.m13;
    }

    public final void setM13(float value) {
        this.m13 = value;
    }

    public final float getM14() {
        return this.m14;
    }

    public final void setM14(float value) {
        this.m14 = value;
    }

    public final float getM20() {
        return this.m20;
    }

    public final void setM20(float value) {
        this.m20 = value;
    }

    public final float getM21() {
        return this.m21;
    }

    public final void setM21(float value) {
        this.m21 = value;
    }

    public final float getM22() {
        return this.m22;
    }

    public final void setM22(float value) {
        this.m22 = value;
    }

    public final float getM23() {
        return this.m23;
    }

    public final void setM23(float value) {
        this.m23 = value;
    }

    public final float getM24() {
        return this.m24;
    }

    public final void setM24(float value) {
        this.m24 = value;
    }

    public final float getM30() {
        return this.m30;
    }

    public final void setM30(float value) {
        this.m30 = value;
    }

    public final float getM31() {
        return this.m31;
    }

    public final void setM31(float value) {
        this.m31 = value;
    }

    public final float getM32() {
        return this.m32;
    }

    public final void setM32(float value) {
        this.m32 = value;
    }

    public final float getM33() {
        return this.m33;
    }

    public final void setM33(float value) {
        this.m33 = value;
    }

    public final float getM34() {
        return this.m34;
    }

    public final void setM34(float value) {
        this.m34 = value;
    }

    public final float getM40() {
        return this.m40;
    }

    public final void setM40(float value) {
        this.m40 = value;
    }

    public final float getM41() {
        return this.m41;
    }

    public final void setM41(float value) {
        this.m41 = value;
    }

    public final float getM42() {
        return this.m42;
    }

    public final void setM42(float value) {
        this.m42 = value;
    }

    public final float getM43() {
        return this.m43;
    }

    public final void setM43(float value) {
        this.m43 = value;
    }

    public final float getM44() {
        return this.m44;
    }

    public final void setM44(float value) {
        this.m44 = value;
    }

    /**
     * Validates the indices first, then builds a full 5x5 copy just to read one element, so each
     * call allocates six arrays.
     */
    public final float getElement(int row, int column) {
        checkIndex(row, column);
        return toArray()[row][column];
    }

    /**
     * Updates by round trip: copies every field into an array, changes one entry, and writes all
     * 25 fields back, so the other 24 keep their values.
     */
    public final void setElement(int row, int column, float value) {
        checkIndex(row, column);
        float[][] values = toArray();
        values[row][column] = value;
        setValues(values);
    }

    /**
     * Returns a fresh array on each call, so editing it does not change the matrix unless it is
     * passed back through the array constructor.
     */
    public final float[][] toArray() {
        // Each row is allocated separately, so the result is a jagged array whose rows are
        // independent arrays of length COLUMNS.
        float[][] values = new float[ROWS][];
        for (int i = 0; i < ROWS; ++i) {
            values[i] = new float[COLUMNS];
        }
        values[0][0] = m00;
        values[0][1] = m01;
        values[0][2] = m02;
        values[0][3] = m03;
        values[0][4] = m04;
        values[1][0] = m10;
        values[1][1] = m11;
        values[1][2] = m12;
        values[1][3] = m13;
        values[1][4] = m14;
        values[2][0] = m20;
        values[2][1] = m21;
        values[2][2] = m22;
        values[2][3] = m23;
        values[2][4] = m24;
        values[3][0] = m30;
        values[3][1] = m31;
        values[3][2] = m32;
        values[3][3] = m33;
        values[3][4] = m34;
        values[4][0] = m40;
        values[4][1] = m41;
        values[4][2] = m42;
        values[4][3] = m43;
        values[4][4] = m44;
        return values;
    }

    /**
     * Accepts 0 through 4 for both indices. The row is checked first, so when both indices are bad
     * the exception names row.
     */
    private static void checkIndex(int row, int column) {
        if (row < 0 || row >= ROWS) {
            throw new ArgumentOutOfRangeException2("row", StringHelper.format("The row number should be positive and less than {0}.", new Object[] { ROWS }));
        }
        if (column < 0 || column >= COLUMNS) {
            throw new ArgumentOutOfRangeException2("column", StringHelper.format("The column number should be positive and less than {0}.", new Object[] { COLUMNS }));
        }
    }

    /**
     * Copies values, not references, so later edits to newColorMatrix leave the matrix unchanged.
     * The argument must be at least 5x5, which the constructor and setElement both guarantee.
     */
    private void setValues(float[][] newColorMatrix) {
        m00 = newColorMatrix[0][0];
        m01 = newColorMatrix[0][1];
        m02 = newColorMatrix[0][2];
        m03 = newColorMatrix[0][3];
        m04 = newColorMatrix[0][4];
        m10 = newColorMatrix[1][0];
        m11 = newColorMatrix[1][1];
        m12 = newColorMatrix[1][2];
        m13 = newColorMatrix[1][3];
        m14 = newColorMatrix[1][4];
        m20 = newColorMatrix[2][0];
        m21 = newColorMatrix[2][1];
        m22 = newColorMatrix[2][2];
        m23 = newColorMatrix[2][3];
        m24 = newColorMatrix[2][4];
        m30 = newColorMatrix[3][0];
        m31 = newColorMatrix[3][1];
        m32 = newColorMatrix[3][2];
        m33 = newColorMatrix[3][3];
        m34 = newColorMatrix[3][4];
        m40 = newColorMatrix[4][0];
        m41 = newColorMatrix[4][1];
        m42 = newColorMatrix[4][2];
        m43 = newColorMatrix[4][3];
        m44 = newColorMatrix[4][4];
    }
}
