/*
 * Describes a byte raster by width, height and stride over a data array that stays null until
 * setData; nothing here relates those three numbers to data.length, so that consistency is up to
 * the callers.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class ImageBuffer {
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    private int stride;

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }
}
