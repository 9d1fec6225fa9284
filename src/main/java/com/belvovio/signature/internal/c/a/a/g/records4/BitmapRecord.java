/*
 * Holds a width, a height and a byte array; setData keeps the caller's array itself, so later
 * changes to it show through getData.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class BitmapRecord extends Shape2 {
    public BitmapRecord() {
    }

    private int width;
    private int height;
    private byte[] data;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }
}
