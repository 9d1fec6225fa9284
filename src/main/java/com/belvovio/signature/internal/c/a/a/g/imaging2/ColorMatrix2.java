/*
 * Holds a 5x5 float matrix as twenty-five separate fields and starts as the identity. Reads go
 * through toArray, which copies the fields into a new 5x5 array. setElement checks the indexes,
 * takes such a copy, changes one cell and writes the whole array back through fromArray. Changing
 * an array returned by toArray therefore never changes the matrix.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentOutOfRangeException2;

/**
 * This class represents the color matrix.
 */
public final class ColorMatrix2
{
    /**
     * Each field mRC holds the cell at row R and column C, so m04 is row 0, column 4 and m40 is
     * row 4, column 0.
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
     * Sets the five diagonal cells to 1; the other twenty fields keep the Java default of 0, which
     * gives the identity matrix.
     */
    public ColorMatrix2() {
        this.m00 = 1.0f;
        this.m11 = 1.0f;
        this.m22 = 1.0f;
        this.m33 = 1.0f;
        this.m44 = 1.0f;
    }
    
    /**
     * Validation runs first, so an out-of-range index throws before any field changes. Example:
     * setElement(3, 4, 0.5f) leaves m34 at 0.5f and every other cell as it was.
     */
    public void setElement(final int row, final int column, final float value) {
        validateIndexes(row, column);
        final float[][] array = this.toArray();
        array[row][column] = value;
        fromArray(array);
    }
    
    public float[][] toArray() {
        // A new array is built on every call, so nothing inside the matrix is shared with the
        // caller.
        final float[][] array = new float[5][];
        for (int i = 0; i < 5; ++i) {
            array[i] = new float[5];
        }
        array[0][0] = this.m00;
        array[0][1] = this.m01;
        array[0][2] = this.m02;
        array[0][3] = this.m03;
        array[0][4] = this.m04;
        array[1][0] = this.m10;
        array[1][1] = this.m11;
        array[1][2] = this.m12;
        array[1][3] = this.m13;
        array[1][4] = this.m14;
        array[2][0] = this.m20;
        array[2][1] = this.m21;
        array[2][2] = this.m22;
        array[2][3] = this.m23;
        array[2][4] = this.m24;
        array[3][0] = this.m30;
        array[3][1] = this.m31;
        array[3][2] = this.m32;
        array[3][3] = this.m33;
        array[3][4] = this.m34;
        array[4][0] = this.m40;
        array[4][1] = this.m41;
        array[4][2] = this.m42;
        array[4][3] = this.m43;
        array[4][4] = this.m44;
        return array;
    }
    
    /**
     * Both indexes must lie in 0 to 4 inclusive. Row is checked before column, so when both are
     * wrong the exception names row.
     */
    private static void validateIndexes(final int row, final int column) {
        if (row < 0 || row >= 5) {
            throw new ArgumentOutOfRangeException2("row", com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.format("The row number should be positive and less than {0}.", new Object[] { 5 }));
        }
        if (column < 0 || column >= 5) {
            throw new ArgumentOutOfRangeException2("column", com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.format("The column number should be positive and less than {0}.", new Object[] { 5 }));
        }
    }
    
    /**
     * Expects at least 5 rows of at least 5 entries each; every cell of the matrix is overwritten.
     */
    private void fromArray(final float[][] array) {
        this.m00 = array[0][0];
        this.m01 = array[0][1];
        this.m02 = array[0][2];
        this.m03 = array[0][3];
        this.m04 = array[0][4];
        this.m10 = array[1][0];
        this.m11 = array[1][1];
        this.m12 = array[1][2];
        this.m13 = array[1][3];
        this.m14 = array[1][4];
        this.m20 = array[2][0];
        this.m21 = array[2][1];
        this.m22 = array[2][2];
        this.m23 = array[2][3];
        this.m24 = array[2][4];
        this.m30 = array[3][0];
        this.m31 = array[3][1];
        this.m32 = array[3][2];
        this.m33 = array[3][3];
        this.m34 = array[3][4];
        this.m40 = array[4][0];
        this.m41 = array[4][1];
        this.m42 = array[4][2];
        this.m43 = array[4][3];
        this.m44 = array[4][4];
    }
}
