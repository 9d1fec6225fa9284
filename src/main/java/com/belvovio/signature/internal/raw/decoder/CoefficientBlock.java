package com.belvovio.signature.internal.raw.decoder;

/**
 * Holds one DC value and ten AC values as separate int fields rather than an array, so code cannot
 * loop over them. Adding an eleventh AC value means a new field plus its getter and setter.
 */
public class CoefficientBlock {
    /**
     * Every field starts at 0, and the setters store values unchecked. FrameData creates
     * BLOCK_COUNT of these blocks up front, one per slot.
     */
    private int dcCoefficient;
    private int acCoefficient1;
    private int acCoefficient2;
    private int acCoefficient3;
    private int acCoefficient4;
    private int acCoefficient5;
    private int acCoefficient6;
    private int acCoefficient7;
    private int acCoefficient8;
    private int acCoefficient9;
    private int acCoefficient10;

    /**
     * Returns the value of dcCoefficient property.
     */
    public int getDcCoefficient() {
        return dcCoefficient;
    }

    /**
     * Sets new value of dcCoefficient property.
     */
    public void setDcCoefficient(int value) {
        dcCoefficient = value;
    }

    /**
     * Returns the value of acCoefficient1 property.
     */
    public int getAcCoefficient1() {
        return acCoefficient1;
    }

    /**
     * Sets new value of acCoefficient1 property.
     */
    public void setAcCoefficient1(int value) {
        acCoefficient1 = value;
    }

    /**
     * Returns the value of acCoefficient2 property.
     */
    public int getAcCoefficient2() {
        return acCoefficient2;
    }

    /**
     * Sets new value of acCoefficient2 property.
     */
    public void setAcCoefficient2(int value) {
        acCoefficient2 = value;
    }

    /**
     * Returns the value of acCoefficient3 property.
     */
    public int getAcCoefficient3() {
        return acCoefficient3;
    }

    /**
     * Sets new value of acCoefficient3 property.
     */
    public void setAcCoefficient3(int value) {
        acCoefficient3 = value;
    }

    /**
     * Returns the value of acCoefficient4 property.
     */
    public int getAcCoefficient4() {
        return acCoefficient4;
    }

    /**
     * Sets new value of acCoefficient4 property.
     */
    public void setAcCoefficient4(int value) {
        acCoefficient4 = value;
    }

    /**
     * Returns the value of acCoefficient5 property.
     */
    public int getAcCoefficient5() {
        return acCoefficient5;
    }

    /**
     * Sets new value of acCoefficient5 property.
     */
    public void setAcCoefficient5(int value) {
        acCoefficient5 = value;
    }

    /**
     * Returns the value of acCoefficient6 property.
     */
    public int getAcCoefficient6() {
        return acCoefficient6;
    }

    /**
     * Sets new value of acCoefficient6 property.
     */
    public void setAcCoefficient6(int value) {
        acCoefficient6 = value;
    }

    /**
     * Returns the value of acCoefficient7 property.
     */
    public int getAcCoefficient7() {
        return acCoefficient7;
    }

    /**
     * Sets new value of acCoefficient7 property.
     */
    public void setAcCoefficient7(int value) {
        acCoefficient7 = value;
    }

    /**
     * Returns the value of acCoefficient8 property.
     */
    public int getAcCoefficient8() {
        return acCoefficient8;
    }

    /**
     * Sets new value of acCoefficient8 property.
     */
    public void setAcCoefficient8(int value) {
        acCoefficient8 = value;
    }

    /**
     * Returns the value of acCoefficient9 property.
     */
    public int getAcCoefficient9() {
        return acCoefficient9;
    }

    /**
     * Sets new value of acCoefficient9 property.
     */
    public void setAcCoefficient9(int value) {
        acCoefficient9 = value;
    }

    /**
     * Returns the value of acCoefficient10 property.
     */
    public int getAcCoefficient10() {
        return acCoefficient10;
    }

    /**
     * Sets new value of acCoefficient10 property.
     */
    public void setAcCoefficient10(int value) {
        acCoefficient10 = value;
    }
}
