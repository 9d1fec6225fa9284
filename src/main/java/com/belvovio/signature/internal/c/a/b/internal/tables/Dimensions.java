/*
 * Holds a symbol's width and height and its error-correction codeword count, and derives at
 * construction how many data codewords remain; every field is fixed once the constructor returns.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

public class Dimensions {
    private int width;
    public int getWidth() {
        return width;
    }
    private void setWidth(int value) {
        width = value;
    }
    private int height;
    public int getHeight() {
        return height;
    }
    private void setHeight(int value) {
        height = value;
    }
    private int correctionCount;
    public int getCorrectionCount() {
        return correctionCount;
    }
    private void setCorrectionCount(int value) {
        correctionCount = value;
    }
    private int dataCount;
    public int getDataCount() {
        return dataCount;
    }
    private void setDataCount(int value) {
        dataCount = value;
    }

    public Dimensions(int width, int height, int ecc) {
        setWidth(width);
        setHeight(height);
        setCorrectionCount(ecc);
        // The data count is the total cell count minus the correction count. For example, width
        // 10, height 4 and ecc 8 give 40 - 8 = 32 data codewords.
        setDataCount(width * height - getCorrectionCount());
    }
}
