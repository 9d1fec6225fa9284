/*
 * Stores a 5x5 float matrix as twenty-five separate fields, with m<row><column> naming each
 * element. Elements are reached through getElement and setElement, which take a row index and a
 * column index from 0 to 4 and throw on anything else, or through one getter and one setter per
 * element. The no-argument constructor starts from the identity matrix, and the array constructor
 * copies every element of a 5x5 array. No method combines elements, so callers do any arithmetic
 * on the matrix.
 */
package com.belvovio.signature.internal.metafile.ppt;

/**
 * A plain mutable holder that does not check stored values: NaN, infinities and any other float
 * are kept exactly as given.
 */
public final class Matrix2
{
    /**
     * The first digit of each field name is the row and the second is the column, matching
     * value[row][column] in the array constructor and getElement(index1, index2); m24 is row 2,
     * column 4.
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
 
    /// <summary>
    /// Initializes the Matrix instance to an identity matrix.
    /// </summary>
    public Matrix2()
    {
        // Every off-diagonal field is set to 0 here and the diagonal fields below are set to 1, so
        // getElement(i, j) returns 1 when i equals j and 0 otherwise, for i and j from 0 to 4.
        this.m04 = 0.0F;
        this.m03 = 0.0F;
        this.m02 = 0.0F;
        this.m01 = 0.0F;
        this.m14 = 0.0F;
        this.m13 = 0.0F;
        this.m12 = 0.0F;
        this.m10 = 0.0F;
        this.m24 = 0.0F;
        this.m23 = 0.0F;
        this.m21 = 0.0F;
        this.m20 = 0.0F;
        this.m34 = 0.0F;
        this.m32 = 0.0F;
        this.m31 = 0.0F;
        this.m30 = 0.0F;
        this.m43 = 0.0F;
        this.m42 = 0.0F;
        this.m41 = 0.0F;
        this.m40 = 0.0F;
        // These are the five diagonal elements m44, m33, m22, m11 and m00. Each field is written
        // once, so the order of the assignments does not change the result.
        this.m44 = 1.0F;
        this.m33 = 1.0F;
        this.m22 = 1.0F;
        this.m11 = 1.0F;
        this.m00 = 1.0F;
    }
 
    /// <summary>
    /// Initializes the Matrix instance from a 5x5 float array.
    /// </summary>
    /// <param name="value">The float array to create a matrix from.</param>
    public Matrix2(float[][] value)
    {
        // Reads value[0][0] through value[4][4] row by row into the fields, copying the numbers,
        // so later changes to the array do not reach this matrix. A null array or a null row
        // throws NullPointerException. Fewer than five rows, or fewer than five entries in a row,
        // throws ArrayIndexOutOfBoundsException. Entries past index 4 are ignored.
        this.m00 = value[0][0];
        this.m01 = value[0][1];
        this.m02 = value[0][2];
        this.m03 = value[0][3];
        this.m04 = value[0][4];
        this.m10 = value[1][0];
        this.m11 = value[1][1];
        this.m12 = value[1][2];
        this.m13 = value[1][3];
        this.m14 = value[1][4];
        this.m20 = value[2][0];
        this.m21 = value[2][1];
        this.m22 = value[2][2];
        this.m23 = value[2][3];
        this.m24 = value[2][4];
        this.m30 = value[3][0];
        this.m31 = value[3][1];
        this.m32 = value[3][2];
        this.m33 = value[3][3];
        this.m34 = value[3][4];
        // This is the last row; no element past value[4][4] is read.
        this.m40 = value[4][0];
        this.m41 = value[4][1];
        this.m42 = value[4][2];
        this.m43 = value[4][3];
        this.m44 = value[4][4];
    }
 
    /**
     * Picks the field with two nested switches, the outer one on the row index1 and the inner one
     * on the column index2. For example, getElement(3, 1) returns m31, and new
     * Matrix2().getElement(2, 2) returns 1.
     */
    public float getElement(int index1, int index2)
    {
        // An index1 outside 0 to 4 matches no case and goes straight to the throw.
        switch (index1)
        {
            case 0:
                switch (index2)
                {
                    case 0:
                        return this.m00;
                    case 1:
                        return this.m01;
                    case 2:
                        return this.m02;
                    case 3:
                        return this.m03;
                    // Column 4 is the last valid column; any other index2 skips every case and
                    // reaches the break.
                    case 4:
                        return this.m04;
                }
                // Reached when the row is valid but index2 is not 0 to 4. Leaving the switch lands
                // on the throw below, so getElement(0, 5) fails the same way as getElement(5, 0).
                break;
            case 1:
                switch (index2)
                {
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
                switch (index2)
                {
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
                switch (index2)
                {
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
                switch (index2)
                {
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
        // Thrown for any row or column outside 0 to 4, including negative values, because no case
        // matches them.
        throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
    }

    /**
     * Mirrors getElement: the outer switch chooses the row from index1, the inner one chooses the
     * column from index2, and the matching field takes value. For example, setElement(4, 0, 2.5F)
     * sets m40, after which getM40() returns 2.5.
     */
    public void setElement(final int index1, final int index2, final float value)
    {
        switch (index1)
        {
            case 0:
                switch (index2)
                {
                    case 0:
                        // Each case must return right after its store. Without the return, control
                        // would fall into the next case, so setElement(0, 0, v) would also
                        // overwrite m01 through m04 and then reach the throw.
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
                // Reached only for an index2 outside 0 to 4; it leaves the outer switch and goes
                // to the throw with no field changed.
                break;
            case 1:
                switch (index2)
                {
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
                switch (index2)
                {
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
                switch (index2)
                {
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
                switch (index2)
                {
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
        // An invalid index pair throws IndexOutOfBoundsException and leaves the matrix as it was.
        throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
    }

    /**
     * Each getter and setter below reads or writes one element directly. Each matches getElement
     * or setElement with the row and column taken from its name, but does no index check; getM12()
     * is the same as getElement(1, 2).
     */
    public float getM00()
    {
        return this.m00;
    }

    public void setM00(final float m00)
    {
        this.m00 = m00;
    }

    public float getM01()
    {
        return this.m01;
    }

    public void setM01(final float m01)
    {
        this.m01 = m01;
    }

    public float getM02()
    {
        return this.m02;
    }

    public void setM02(final float m02)
    {
        this.m02 = m02;
    }

    public float getM03()
    {
        return this.m03;
    }

    public void setM03(final float m03)
    {
        this.m03 = m03;
    }

    public float getM04()
    {
        return this.m04;
    }

    public void setM04(final float m04)
    {
        this.m04 = m04;
    }

    public float getM10()
    {
        return this.m10;
    }

    public void setM10(final float m10)
    {
        this.m10 = m10;
    }

    public float getM11()
    {
        return this.m11;
    }

    public void setM11(final float m11)
    {
        this.m11 = m11;
    }

    public float getM12()
    {
        return this.m12;
    }

    public void setM12(final float m12)
    {
        this.m12 = m12;
    }

    public float getM13()
    {
        return this.m13;
    }

    public void setM13(final float m13)
    {
        this.m13 = m13;
    }

    public float getM14()
    {
        return this.m14;
    }

    public void setM14(final float m14)
    {
        this.m14 = m14;
    }

    public float getM20()
    {
        return this.m20;
    }

    public void setM20(final float m20)
    {
        this.m20 = m20;
    }

    public float getM21()
    {
        return this.m21;
    }

    public void setM21(final float m21)
    {
        this.m21 = m21;
    }

    public float getM22()
    {
        return this.m22;
    }

    public void setM22(final float m22)
    {
        this.m22 = m22;
    }

    public float getM23()
    {
        return this.m23;
    }

    public void setM23(final float m23)
    {
        this.m23 = m23;
    }

    public float getM24()
    {
        return this.m24;
    }

    public void setM24(final float m24)
    {
        this.m24 = m24;
    }

    public float getM30()
    {
        return this.m30;
    }

    public void setM30(final float m30)
    {
        this.m30 = m30;
    }

    public float getM31()
    {
        return this.m31;
    }

    public void setM31(final float m31)
    {
        this.m31 = m31;
    }

    public float getM32()
    {
        return this.m32;
    }

    public void setM32(final float m32)
    {
        this.m32 = m32;
    }

    public float getM33()
    {
        return this.m33;
    }

    public void setM33(final float m33)
    {
        this.m33 = m33;
    }

    public float getM34()
    {
        return this.m34;
    }

    public void setM34(final float m34)
    {
        this.m34 = m34;
    }

    public float getM40()
    {
        return this.m40;
    }

    public void setM40(final float m40)
    {
        this.m40 = m40;
    }

    public float getM41()
    {
        return this.m41;
    }

    public void setM41(final float m41)
    {
        this.m41 = m41;
    }

    public float getM42()
    {
        return this.m42;
    }

    public void setM42(final float m42)
    {
        this.m42 = m42;
    }

    public float getM43()
    {
        return this.m43;
    }

    public void setM43(final float m43)
    {
        this.m43 = m43;
    }

    public float getM44()
    {
        return this.m44;
    }

    /**
     * Writes the bottom-right element, which the no-argument constructor sets to 1.
     */
    public void setM44(final float m44)
    {
        this.m44 = m44;
    }
}
