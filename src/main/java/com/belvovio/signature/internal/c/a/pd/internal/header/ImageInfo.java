/*
 * Holds generic image header values as plain mutable fields, each read and written through its own
 * getter and setter pair with no validation or derived values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.header;

/// <summary>
/// Generic image information (header).
/// </summary>
public class ImageInfo extends HeaderBase {
    /**
     * Every int field starts at zero and the data array at null until a setter runs; no range is
     * checked, so a negative or zero width or height is stored just as given.
     */
    private int width;
    private int height;
    private int bitDepth;
    private int channels;
    private int dpiX;
    private int dpiY;
    private int compression;
    private int interlace;
    private int flags;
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

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int value) {
        bitDepth = value;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int value) {
        channels = value;
    }

    public int getDpiX() {
        return dpiX;
    }

    public void setDpiX(int value) {
        dpiX = value;
    }

    public int getDpiY() {
        return dpiY;
    }

    public void setDpiY(int value) {
        dpiY = value;
    }

    public int getCompression() {
        return compression;
    }

    public void setCompression(int value) {
        compression = value;
    }

    public int getInterlace() {
        return interlace;
    }

    public void setInterlace(int value) {
        interlace = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    /**
     * Returns the stored array reference itself, not a copy, so a caller that changes its elements
     * changes this header's data too.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the given reference as is, so later changes to the caller's array show through
     * getData.
     */
    public void setData(byte[] value) {
        data = value;
    }
}
