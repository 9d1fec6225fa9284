/*
 * Mutable decode position and settings for pixels: indices, block and crop offsets, a mode, a
 * scale factor, a sample count and a kernel. DngRasterLoader reads blockX and blockY to rebuild a
 * filter pattern, and writes the sample and plane indices back after each region.
 */
package com.belvovio.signature.internal.raw.decoder;

public class PixelContext {
    private int rowIndex;
    private int colIndex;
    private int planeIndex;
    private int sampleIndex;
    /**
     * DngRasterLoader uses only the low 16 bits of blockX and blockY, so values outside 0 to 65535
     * wrap there.
     */
    private int blockX;
    private int blockY;
    private int cropX;
    private int cropY;
    private long sampleCount;
    /**
     * Defaults to 0.0 until set.
     */
    private double scaleFactor;
    private int mode;
    /**
     * Eight rows of four zeros. The getter returns the array itself, so edits through it change
     * this context.
     */
    private int[][] kernel = new int[8][4];

    public int getRowIndex() {
        return this.rowIndex;
    }

    public void setRowIndex(int value) {
        this.rowIndex = value;
    }

    public int getColIndex() {
        return this.colIndex;
    }

    public void setColIndex(int value) {
        this.colIndex = value;
    }

    public int getPlaneIndex() {
        return this.planeIndex;
    }

    public void setPlaneIndex(int value) {
        this.planeIndex = value;
    }

    public int getSampleIndex() {
        return this.sampleIndex;
    }

    public void setSampleIndex(int value) {
        this.sampleIndex = value;
    }

    public int getBlockX() {
        return this.blockX;
    }

    public void setBlockX(int value) {
        this.blockX = value;
    }

    public int getBlockY() {
        return this.blockY;
    }

    public void setBlockY(int value) {
        this.blockY = value;
    }

    public int getCropX() {
        return this.cropX;
    }

    public void setCropX(int value) {
        this.cropX = value;
    }

    public int getCropY() {
        return this.cropY;
    }

    public void setCropY(int value) {
        this.cropY = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int[][] getKernel() {
        return this.kernel;
    }

    public void setKernel(int[][] value) {
        this.kernel = value;
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public void setScaleFactor(double value) {
        this.scaleFactor = value;
    }

    public long getSampleCount() {
        return this.sampleCount;
    }

    public void setSampleCount(long value) {
        this.sampleCount = value;
    }

}
