/*
 * Holds a 5x5 grid of floats in 25 separate fields instead of an array. Entries can be reached by
 * index through getElement and setElement, or by name through the paired getters and setters. The
 * no-argument constructor builds the identity matrix, and the other constructor copies values out
 * of a two-dimensional array. Nothing here multiplies or applies the matrix; the class only stores
 * and returns values.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

/// <summary>
/// Means contents of matrix used to perform color adjustments
/// </summary>
public final class ColorMatrix2 {
	
	/**
	 * Each field name is m followed by the row digit and then the column digit, so m23 is row 2,
	 * column 3; getElement and setElement map index pairs onto these names.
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

    public ColorMatrix2() {

        super();

        // Clears all 25 entries first so that the next step only has to raise the diagonal.
        this.m00 = this.m01 = this.m02 = this.m03 = this.m04 = 0;
        this.m10 = this.m11 = this.m12 = this.m13 = this.m14 = 0;
        this.m20 = this.m21 = this.m22 = this.m23 = this.m24 = 0;
        this.m30 = this.m31 = this.m32 = this.m33 = this.m34 = 0;
        this.m40 = this.m41 = this.m42 = this.m43 = this.m44 = 0;

        // Sets the five diagonal entries to one, giving the identity: getElement(i, j) returns 1
        // when i equals j and 0 otherwise.
        this.m00 = this.m11 = this.m22 = this.m33 = this.m44 = 1;
    }

    /**
     * Reads only the first five values of the first five rows into the fields, so later changes to
     * the array do not affect this matrix. Extra rows or columns are ignored, a row shorter than
     * five or fewer than five rows throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public ColorMatrix2(float[][] matrix) {
        m00 = matrix[0][0];
        m01 = matrix[0][1];
        m02 = matrix[0][2];
        m03 = matrix[0][3];
        m04 = matrix[0][4];

        m10 = matrix[1][0];
        m11 = matrix[1][1];
        m12 = matrix[1][2];
        m13 = matrix[1][3];
        m14 = matrix[1][4];

        m20 = matrix[2][0];
        m21 = matrix[2][1];
        m22 = matrix[2][2];
        m23 = matrix[2][3];
        m24 = matrix[2][4];

        m30 = matrix[3][0];
        m31 = matrix[3][1];
        m32 = matrix[3][2];
        m33 = matrix[3][3];
        m34 = matrix[3][4];

        m40 = matrix[4][0];
        m41 = matrix[4][1];
        m42 = matrix[4][2];
        m43 = matrix[4][3];
        m44 = matrix[4][4];
    }
	
	/**
	 * Retrieves the element from the array with the specified index.
	 * @param row Row index of the element.
	 * @param column Column index of the element.
	 * @return {@link Float}
	 */
	public float getElement(int row, int column) {
		// Each row test selects one switch over the column. A column outside 0..4 matches no case,
		// the later row tests fail, and control reaches the throw below. For example getElement(1,
		// 4) returns m14, while getElement(1, 5) and getElement(5, 0) both throw.
		if(row == 0) {
			switch(column) {
			case 0: return this.m00;
			case 1: return this.m01;
			case 2: return this.m02;
			case 3: return this.m03;
			case 4: return this.m04;
			}
		}
		if(row == 1) {
			switch(column) {
			case 0: return this.m10;
			case 1: return this.m11;
			case 2: return this.m12;
			case 3: return this.m13;
			case 4: return this.m14;
			}
		}
		if(row == 2) {
			switch(column) {
			case 0: return this.m20;
			case 1: return this.m21;
			case 2: return this.m22;
			case 3: return this.m23;
			case 4: return this.m24;
			}
		}
		if(row == 3) {
			switch(column) {
			case 0: return this.m30;
			case 1: return this.m31;
			case 2: return this.m32;
			case 3: return this.m33;
			case 4: return this.m34;
			}
		}
		if(row == 4) {
			switch(column) {
			case 0: return this.m40;
			case 1: return this.m41;
			case 2: return this.m42;
			case 3: return this.m43;
			case 4: return this.m44;
			}
		}
		// Reached for any negative index, or any index above 4, in either position.
		throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
	}
	
	/**
	 * Defines the element to the array with the specified index.
	 * @param row Row index of the element.
	 * @param column Column index of the element.
	 * @param value Float value to set.
	 */
	public void setElement(int row, int column, float value) {
		// Each case stores the value and returns at once, so one call changes exactly one field. A
		// bad row or column falls through every test to the throw below and leaves the matrix
		// unchanged; for example setElement(4, 0, v) writes m40.
		if(row == 0) {
			switch(column) {
			case 0: this.m00 = value; return;
			case 1: this.m01 = value; return;
			case 2: this.m02 = value; return;
			case 3: this.m03 = value; return;
			case 4: this.m04 = value; return;
			}

		}
		if(row == 1) {
			switch(column) {
			case 0: this.m10 = value; return;
			case 1: this.m11 = value; return;
			case 2: this.m12 = value; return;
			case 3: this.m13 = value; return;
			case 4: this.m14 = value; return;
			}
		}
		if(row == 2) {
			switch(column) {
			case 0: this.m20 = value; return;
			case 1: this.m21 = value; return;
			case 2: this.m22 = value; return;
			case 3: this.m23 = value; return;
			case 4: this.m24 = value; return;
			}
		}
		if(row == 3) {
			switch(column) {
			case 0: this.m30 = value; return;
			case 1: this.m31 = value; return;
			case 2: this.m32 = value; return;
			case 3: this.m33 = value; return;
			case 4: this.m34 = value; return;
			}
		}
		if(row == 4) {
			switch(column) {
			case 0: this.m40 = value; return;
			case 1: this.m41 = value; return;
			case 2: this.m42 = value; return;
			case 3: this.m43 = value; return;
			case 4: this.m44 = value; return;
			}
		}
		// Thrown before any field is written, so a failed call has no side effect.
		throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
	}
	
	/**
	 * These accessors reach the same fields as the indexed methods, so setM00(v) has the same
	 * effect as setElement(0, 0, v), and getM32() equals getElement(3, 2).
	 */
	public float getM00() {
		return m00;
	}
	
	public void setM00(float m00) {
		this.m00 = m00;
	}
	
	public float getM01() {
		return m01;
	}
	
	public void setM01(float m01) {
		this.m01 = m01;
	}
	
	public float getM02() {
		return m02;
	}
	
	public void setM02(float m02) {
		this.m02 = m02;
	}
	
	public float getM03() {
		return m03;
	}
	
	public void setM03(float m03) {
		this.m03 = m03;
	}
	
	public float getM04() {
		return m04;
	}
	
	public void setM04(float m04) {
		this.m04 = m04;
	}
	
	public float getM10() {
		return m10;
	}
	
	public void setM10(float m10) {
		this.m10 = m10;
	}
	
	public float getM11() {
		return m11;
	}
	
	public void setM11(float m11) {
		this.m11 = m11;
	}
	
	public float getM12() {
		return m12;
	}
	
	public void setM12(float m12) {
		this.m12 = m12;
	}
	
	public float getM13() {
		return m13;
	}
	
	public void setM13(float m13) {
		this.m13 = m13;
	}

	public float getM14() {
		return m14;
	}
	
	public void setM14(float m14) {
		this.m14 = m14;
	}
	
	public float getM20() {
		return m20;
	}
	
	public void setM20(float m20) {
		this.m20 = m20;
	}
	
	public float getM21() {
		return m21;
	}
	
	public void setM21(float m21) {
		this.m21 = m21;
	}
	
	public float getM22() {
		return m22;
	}
	
	public void setM22(float m22) {
		this.m22 = m22;
	}
	
	public float getM23() {
		return m23;
	}
	
	public void setM23(float m23) {
		this.m23 = m23;
	}
	
	public float getM24() {
		return m24;
	}
	
	public void setM24(float m24) {
		this.m24 = m24;
	}
	
	public float getM30() {
		return m30;
	}
	
	public void setM30(float m30) {
		this.m30 = m30;
	}
	
	public float getM31() {
		return m31;
	}
	
	public void setM31(float m31) {
		this.m31 = m31;
	}
	
	public float getM32() {
		return m32;
	}
	
	public void setM32(float m32) {
		this.m32 = m32;
	}
	
	public float getM33() {
		return m33;
	}
	
	public void setM33(float m33) {
		this.m33 = m33;
	}
	
	public float getM34() {
		return m34;
	}
	
	public void setM34(float m34) {
		this.m34 = m34;
	}
	
	public float getM40() {
		return m40;
	}
	
	public void setM40(float m40) {
		this.m40 = m40;
	}
	
	public float getM41() {
		return m41;
	}
	
	public void setM41(float m41) {
		this.m41 = m41; 
	}
	
	public float getM42() {
		return m42;
	}
	
	public void setM42(float m42) {
		this.m42 = m42;
	}
	
	public float getM43() {
		return m43;
	}
	
	public void setM43(float m43) {
		this.m43 = m43;
	}
	
	public float getM44() {
		return m44;
	}
	
	public void setM44(float m44) {
		this.m44 = m44;
	}

}
