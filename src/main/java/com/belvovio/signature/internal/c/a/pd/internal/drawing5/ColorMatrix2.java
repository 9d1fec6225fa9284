package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

/**
 * Defines a 5x5 color matrix.
 **/
public final class ColorMatrix2 {
    /**
     * Total number of one matrix dimension elements.
     */
    public static final int MATRIX_DIMENSION_ELEMENTS_COUNT = 5;
    /**
     * Total number of matrix dimensions.
     */
    public static final int MATRIX_DIMENSIONS_COUNT = 5;
    /**
     * Total number of elements in the matrix.
     */
    public static final int MATRIX_TOTAL_ELEMENTS_COUNT = MATRIX_DIMENSION_ELEMENTS_COUNT * MATRIX_DIMENSIONS_COUNT;

    /**
     * Field matrixRC holds row R, column C, the same element as get_Item(R, C) and
     * getMatrix()[R][C].
     */
    private float matrix00;
    private float matrix01;
    private float matrix02;
    private float matrix03;
    private float matrix04;
    private float matrix10;
    private float matrix11;
    private float matrix12;
    private float matrix13;
    private float matrix14;
    private float matrix20;
    private float matrix21;
    private float matrix22;
    private float matrix23;
    private float matrix24;
    private float matrix30;
    private float matrix31;
    private float matrix32;
    private float matrix33;
    private float matrix34;
    private float matrix40;
    private float matrix41;
    private float matrix42;
    private float matrix43;
    private float matrix44;

    /**
     * Initializes a new instance of the {@link ColorMatrix2} class.
     */
    public ColorMatrix2() {
        // Starts as the identity matrix: the five diagonal fields are 1, and every other field
        // keeps the float default of 0.
        this.matrix00 = this.matrix11 = this.matrix22 = this.matrix33 = this.matrix44 = 1F;
    }

    /**
     * Initializes a new instance of the {@link ColorMatrix2} class.
     *
     * @param newColorMatrix The 5 x 5 matrix of 32-bit single-precision floating point numbers.
     */
    public ColorMatrix2(float[][] newColorMatrix) {
        // A null array, a row count other than 5, a null row or a row whose length is not 5 throws
        // before any field is assigned.
        if (newColorMatrix == null) {
            throw new ArgumentNullException("newColorMatrix");
        }

        if (newColorMatrix.length != MATRIX_DIMENSIONS_COUNT) {
            throw new ArgumentOutOfRangeException("newColorMatrix",
                    StringUtils.format("The number of dimensions should be equal to {0}.",
                            new Object[]{Integer.valueOf(MATRIX_DIMENSIONS_COUNT)}));
        }

        // Every row is checked before copying, so a bad last row leaves the fields unchanged.
        for (int i = 0; i < MATRIX_DIMENSIONS_COUNT; i++) {
            if (newColorMatrix[i] == null) {
                throw new ArgumentNullException("newColorMatrix", "The elements of each dimension cannot be null.");
            }
            if (newColorMatrix[i].length != MATRIX_DIMENSION_ELEMENTS_COUNT) {
                throw new ArgumentOutOfRangeException("newColorMatrix",
                        StringUtils.format("The number of elements in each dimension should be equal to {0}.",
                                new Object[]{Integer.valueOf(MATRIX_DIMENSION_ELEMENTS_COUNT)}));
            }
        }

        // The values are copied, so later edits to newColorMatrix do not affect this matrix.
        this.assignElements(newColorMatrix);
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix00
     */
    public float getMatrix00() {
        return matrix00;
    }

    public void setMatrix00(float value) {
        matrix00 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix01
     */
    public float getMatrix01() {
        return matrix01;
    }

    public void setMatrix01(float value) {
        matrix01 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix02
     */

    public float getMatrix02() {
        return matrix02;
    }

    public void setMatrix02(float value) {
        matrix02 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix03
     */
    public float getMatrix03() {
        return matrix03;
    }

    public void setMatrix03(float value) {
        matrix03 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix04
     */
    public float getMatrix04() {
        return matrix04;
    }

    public void setMatrix04(float value) {
        matrix04 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix10
     */
    public float getMatrix10() {
        return matrix10;
    }

    public void setMatrix10(float value) {
        matrix10 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix11
     */
    public float getMatrix11() {
        return matrix11;
    }

    public void setMatrix11(float value) {
        matrix11 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix12
     */

    public float getMatrix12() {
        return matrix12;
    }

    public void setMatrix12(float value) {
        matrix12 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix13
     */
    public float getMatrix13() {
        return matrix13;
    }

    public void setMatrix13(float value) {
        matrix13 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix14
     */
    public float getMatrix14() {
        return matrix14;
    }

    public void setMatrix14(float value) {
        matrix14 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix20
     */
    public float getMatrix20() {
        return matrix20;
    }

    public void setMatrix20(float value) {
        matrix20 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix21
     */
    public float getMatrix21() {
        return matrix21;
    }

    public void setMatrix21(float value) {
        matrix21 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix22
     */
    public float getMatrix22() {
        return matrix22;
    }

    public void setMatrix22(float value) {
        matrix22 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix23
     */
    public float getMatrix23() {
        return matrix23;
    }

    public void setMatrix23(float value) {
        matrix23 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix24
     */
    public float getMatrix24() {
        return matrix24;
    }

    public void setMatrix24(float value) {
        matrix24 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix30
     */

    public float getMatrix30() {
        return matrix30;
    }

    public void setMatrix30(float value) {
        matrix30 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix31
     */
    public float getMatrix31() {
        return matrix31;
    }

    public void setMatrix31(float value) {
        matrix31 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix32
     */
    public float getMatrix32() {
        return matrix32;
    }

    public void setMatrix32(float value) {
        matrix32 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix33
     */
    public float getMatrix33() {
        return matrix33;
    }

    public void setMatrix33(float value) {
        matrix33 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix34
     */
    public float getMatrix34() {
        return matrix34;
    }

    public void setMatrix34(float value) {
        matrix34 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix40
     */
    public float getMatrix40() {
        return matrix40;
    }

    public void setMatrix40(float value) {
        matrix40 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix41
     */
    public float getMatrix41() {
        return matrix41;
    }

    public void setMatrix41(float value) {
        matrix41 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix42
     */
    public float getMatrix42() {
        return matrix42;
    }

    public void setMatrix42(float value) {
        matrix42 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix43
     */
    public float getMatrix43() {
        return matrix43;
    }

    public void setMatrix43(float value) {
        matrix43 = value;
    }

    /**
     * Gets or sets value in the matrix
     *
     * @see #matrix44
     */
    public float getMatrix44() {
        return matrix44;
    }

    public void setMatrix44(float value) {
        matrix44 = value;
    }

    /**
     * Indexer for accessing the matrix elements.
     *
     * @param i Row number.
     * @param j Column number.
     * @return Matrix element.
     */
    public float get_Item(int i, int j) {
        // Both indices must be in 0..4. Each call builds a full 5x5 array to read one value.
        checkIndices(i, j);
        return this.getMatrix()[i][j];
    }

    /**
     * Copies all 25 values out, changes one of them, then writes all 25 back. The net effect is
     * that only element (i, j) changes.
     */
    public void set_Item(int i, int j, float value) {
        checkIndices(i, j);
        float[][] values = this.getMatrix();
        values[i][j] = value;
        this.assignElements(values);
    }

    /**
     * Gets the matrix the color matrix represents.
     *
     * @return 5 x 5 matrix of floats representing color matrix.
     */
    public float[][] getMatrix() {
        // Returns a new array on every call, so changes to the result do not alter this matrix.
        float result[][] = new float[MATRIX_DIMENSIONS_COUNT][];
        for (int index = 0; index < MATRIX_DIMENSIONS_COUNT; index++) {
            result[index] = new float[MATRIX_DIMENSION_ELEMENTS_COUNT];
        }

        result[0][0] = this.matrix00;
        result[0][1] = this.matrix01;
        result[0][2] = this.matrix02;
        result[0][3] = this.matrix03;
        result[0][4] = this.matrix04;

        result[1][0] = this.matrix10;
        result[1][1] = this.matrix11;
        result[1][2] = this.matrix12;
        result[1][3] = this.matrix13;
        result[1][4] = this.matrix14;

        result[2][0] = this.matrix20;
        result[2][1] = this.matrix21;
        result[2][2] = this.matrix22;
        result[2][3] = this.matrix23;
        result[2][4] = this.matrix24;

        result[3][0] = this.matrix30;
        result[3][1] = this.matrix31;
        result[3][2] = this.matrix32;
        result[3][3] = this.matrix33;
        result[3][4] = this.matrix34;

        result[4][0] = this.matrix40;
        result[4][1] = this.matrix41;
        result[4][2] = this.matrix42;
        result[4][3] = this.matrix43;
        result[4][4] = this.matrix44;

        return result;
    }

    /**
     * Accepts 0..4 for both indices, so 0 is valid. A bad row is reported before a bad column,
     * under the parameter names "row" and "column".
     */
    private static void checkIndices(int i, int j) {
        if ((i < 0) || (i >= MATRIX_DIMENSIONS_COUNT)) {
            throw new ArgumentOutOfRangeException("row", StringUtils.format("The row number should be positive and less than {0}.",
                    new Object[]{Integer.valueOf(MATRIX_DIMENSIONS_COUNT)}));
        }

        // The column bound uses MATRIX_DIMENSIONS_COUNT. It equals
        // MATRIX_DIMENSION_ELEMENTS_COUNT, since both are 5.
        if ((j < 0) || (j >= MATRIX_DIMENSIONS_COUNT)) {
            throw new ArgumentOutOfRangeException("column", StringUtils.format("The column number should be positive and less than {0}.",
                    new Object[]{Integer.valueOf(MATRIX_DIMENSIONS_COUNT)}));
        }
    }

    /**
     * Expects a 5x5 array, so callers check its shape first. Element [i][j] goes to field
     * matrixij.
     */
    private void assignElements(float[][] newColorMatrix) {
        this.matrix00 = newColorMatrix[0][0];
        this.matrix01 = newColorMatrix[0][1];
        this.matrix02 = newColorMatrix[0][2];
        this.matrix03 = newColorMatrix[0][3];
        this.matrix04 = newColorMatrix[0][4];

        this.matrix10 = newColorMatrix[1][0];
        this.matrix11 = newColorMatrix[1][1];
        this.matrix12 = newColorMatrix[1][2];
        this.matrix13 = newColorMatrix[1][3];
        this.matrix14 = newColorMatrix[1][4];

        this.matrix20 = newColorMatrix[2][0];
        this.matrix21 = newColorMatrix[2][1];
        this.matrix22 = newColorMatrix[2][2];
        this.matrix23 = newColorMatrix[2][3];
        this.matrix24 = newColorMatrix[2][4];

        this.matrix30 = newColorMatrix[3][0];
        this.matrix31 = newColorMatrix[3][1];
        this.matrix32 = newColorMatrix[3][2];
        this.matrix33 = newColorMatrix[3][3];
        this.matrix34 = newColorMatrix[3][4];

        this.matrix40 = newColorMatrix[4][0];
        this.matrix41 = newColorMatrix[4][1];
        this.matrix42 = newColorMatrix[4][2];
        this.matrix43 = newColorMatrix[4][3];
        this.matrix44 = newColorMatrix[4][4];
    }
}
