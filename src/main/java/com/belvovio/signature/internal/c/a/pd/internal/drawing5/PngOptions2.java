/*
 * Holds five integer quantization and filter settings, each read and written through a plain
 * getter and setter, with no checks and no links between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

public class PngOptions2 {
    private int entriesCount;
    /**
     * These starting values are plain numbers; nothing in this class reads or interprets them.
     */
    private int mode = 9;
    private int filterType = 2;
    private int colorQuantizationMethod = 1;
    private int colorCompareMethod = 0;

    /**
     * Creates options with 256 quantized colors.
     */
    public PngOptions2() {
        // Only the colour count is set in the constructor; the other fields keep their initializer
        // values.
        entriesCount = 256;
    }

    /**
     * Quantized colors count
     */
    public int getEntriesCount() {
        return entriesCount;
    }

    public void setEntriesCount(int value) {
        // Any int is stored as given, including zero or negative counts.
        entriesCount = value;
    }

    /**
     * Quantization macro-mode of work
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    /**
     * Filter type
     */
    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int value) {
        filterType = value;
    }

    /**
     * Quantization method
     */
    public int getColorQuantizationMethod() {
        return colorQuantizationMethod;
    }

    public void setColorQuantizationMethod(int value) {
        colorQuantizationMethod = value;
    }

    /**
     * Color distance calculation method
     */
    public int getColorCompareMethod() {
        return colorCompareMethod;
    }

    public void setColorCompareMethod(int value) {
        colorCompareMethod = value;
    }
}
