/*
 * Holds a pixel buffer's width, height, bit depth and data bytes; the constructor and setters
 * store values as given with no checks, and getData returns the stored array itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

public final class PixelData {
    private int width;
    private int height;
    private short bitDepth;
    private byte[] data;

    /**
     * Leaves every field at zero or null until the setters are called.
     */
    PixelData() {
    }

    public PixelData(int width, int height, short bitDepth, byte[] data) {
        this.width = width;
        this.height = height;
        this.bitDepth = bitDepth;
        this.data = data;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public short getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(short value) {
        this.bitDepth = value;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }
}
