/*
 * Abstract base for JPEG block coders. It carries mutable per-block position and layout state that
 * callers set before coding: block coordinates, component index, sample stride, line count, row
 * offset and pixel count. It also declares the bit-level operations that subclasses implement to
 * encode, measure, combine, read and validate codes. The static ceilLog2 helper gives the bit
 * widths such codes need.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

public abstract class AbstractJpegCodec {

    public static final int BLOCK_SIZE = 64;

    /**
     * Returns the smallest i with 2^i >= value, found by raising the power until it reaches value.
     * 5 gives 3 because 4 < 5 <= 8, 8 also gives 3, and any value of 1 or less gives 0.
     */
    protected static int ceilLog2(int value) {
        int i = 0;

        while (value > (1 << i))
            i++;

        return i;
    }

    private int blockX;

    public final int getBlockX() {
        return this.blockX;
    }

    public final void setBlockX(int value) {
        this.blockX = value;
    }

    private int blockY;

    public final int getBlockY() {
        return this.blockY;
    }

    public final void setBlockY(int value) {
        this.blockY = value;
    }

    private int componentIndex;

    public final int getComponentIndex() {
        return this.componentIndex;
    }

    public final void setComponentIndex(int value) {
        this.componentIndex = value;
    }

    private int sampleStride;

    public final int getSampleStride() {
        return this.sampleStride;
    }

    public final void setSampleStride(int value) {
        this.sampleStride = value;
    }

    private int lineCount;

    public final int getLineCount() {
        return this.lineCount;
    }

    public final void setLineCount(int value) {
        this.lineCount = value;
    }

    private int rowOffset;

    public final int getRowOffset() {
        return this.rowOffset;
    }

    public final void setRowOffset(int value) {
        this.rowOffset = value;
    }

    private int pixelCount;

    public final int getPixelCount() {
        return this.pixelCount;
    }

    public final void setPixelCount(int value) {
        this.pixelCount = value;
    }

    /**
     * Encode magnitude into compressed data unit (bits), and returned bit count
     */
    public abstract int encodeCode(int code);

    /**
     * Bits length of DC difference
     */
    public abstract int getCodeLength(int val);

    /**
     * Combine bits of length and magnitude to compressed data unit
     */
    public abstract int combineCodes(int code, int lenth);

    /**
     * Read bits of DC difference
     */
    public abstract int readCode(int length);

    /**
     * Check if specified code with exact length is valid
     */
    public abstract boolean isCodeValid(int c, int length);
}
