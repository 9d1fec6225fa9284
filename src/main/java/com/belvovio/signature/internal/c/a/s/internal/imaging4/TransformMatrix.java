/*
 * Stores a 5x5 float matrix as twenty-five separate fields, named by row and then column. It
 * starts either as the identity or loaded from a two-dimensional array. Single elements are then
 * changed through setElement and read through per-element getters. Instances are mutable, and
 * StateEntry.copy shares one instance between entries, so an element change shows in every entry
 * holding it.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

public final class TransformMatrix {
    /**
     * Field mRC holds row R, column C, each from 0 to 4.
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

    // identity matrix
    public TransformMatrix() {
        // Float fields already default to 0, so the zero assignments only spell out the
        // off-diagonal entries; the five diagonal fields get 1.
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
        this.m44 = 1.0F;
        this.m33 = 1.0F;
        this.m22 = 1.0F;
        this.m11 = 1.0F;
        this.m00 = 1.0F;
    }

    public TransformMatrix(float[][] values) {
        // values needs at least five rows of at least five entries, or
        // ArrayIndexOutOfBoundsException is thrown; any extra entries are ignored. The row index
        // comes first, so values[1][3] becomes m13.
        this.m00 = values[0][0];
        this.m01 = values[0][1];
        this.m02 = values[0][2];
        this.m03 = values[0][3];
        this.m04 = values[0][4];
        this.m10 = values[1][0];
        this.m11 = values[1][1];
        this.m12 = values[1][2];
        this.m13 = values[1][3];
        this.m14 = values[1][4];
        this.m20 = values[2][0];
        this.m21 = values[2][1];
        this.m22 = values[2][2];
        this.m23 = values[2][3];
        this.m24 = values[2][4];
        this.m30 = values[3][0];
        this.m31 = values[3][1];
        this.m32 = values[3][2];
        this.m33 = values[3][3];
        this.m34 = values[3][4];
        this.m40 = values[4][0];
        this.m41 = values[4][1];
        this.m42 = values[4][2];
        this.m43 = values[4][3];
        this.m44 = values[4][4];
    }

    public void setElement(int row, int column, float value) {
        // The outer cases have no break. A column outside 0..4 leaves the inner switch without
        // returning, so control falls into the next row's switch, matches nothing again, and
        // finally reaches the throw. Example: row 0, column 7 passes through all five inner
        // switches before the exception. A valid pair always returns from inside its inner case.
        switch(row) {
            case 0:
                switch(column) {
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
            case 1:
                switch(column) {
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
            case 2:
                switch(column) {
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
            case 3:
                switch(column) {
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
            case 4:
                switch(column) {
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
        }

        // Also thrown directly for any row outside 0..4, such as -1 or 5.
        throw new IndexOutOfBoundsException("Index was outside the bounds of the array");
    }

    /**
     * Each getter returns its stored field directly; getters exist for columns 0 to 3 of all five
     * rows.
     */
    public float getM00() {
        return this.m00;
    }

    public float getM01() {
        return this.m01;
    }

    public float getM02() {
        return this.m02;
    }

    public float getM03() {
        return this.m03;
    }

    public float getM10() {
        return this.m10;
    }

    public float getM11() {
        return this.m11;
    }

    public float getM12() {
        return this.m12;
    }

    public float getM13() {
        return this.m13;
    }

    public float getM20() {
        return this.m20;
    }

    public float getM21() {
        return this.m21;
    }

    public float getM22() {
        return this.m22;
    }

    public float getM23() {
        return this.m23;
    }

    public float getM30() {
        return this.m30;
    }

    public float getM31() {
        return this.m31;
    }

    public float getM32() {
        return this.m32;
    }

    public float getM33() {
        return this.m33;
    }

    public float getM40() {
        return this.m40;
    }

    public float getM41() {
        return this.m41;
    }

    public float getM42() {
        return this.m42;
    }

    public float getM43() {
        return this.m43;
    }
}
