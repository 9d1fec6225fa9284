package com.belvovio.signature.internal.c.a.pd.internal.bmp;

/**
 * Holds the fields shared by every DIB header version.
 */
public abstract class BitmapHeaderBase
{
    public static final int WIDTH_OFFSET = 0x0c;
    public static final int HEIGHT_OFFSET = 0x10;
    /**
     * These are header sizes in bytes: 40 for V3, 108 for V4 and 124 for V5. Parsers use them as
     * minimum buffer lengths.
     */
    public static final int V3_SIZE = 0x28;
    public static final int V4_OFFSET = 0x6c;
    public static final int V5_OFFSET = 0x7c;
    public static final int PLANES_OFFSET = 0x40;
    public static final int BITS_OFFSET = 0x34;
    public static final int DATA_OFFSET = 0x38;

    /**
     * This is an unsigned 32-bit value held in a long.
     */
    private long headerSize;
    private int width;
    private int height;
    private int planes;
    private int bitsPerPixel;

    public long getHeaderSize()
    {
        return headerSize;
    }

    public void setHeaderSize(long value)
    {
        headerSize = value;
    }

    /**
     * Gets width of the image in pixels
     */
    public int getWidth()
    {
        return width;
    }

    public void setWidth(int value)
    {
        width = value;
    }

    /**
     * Gets height of the image in pixels.
     * If height is less than 0, then the image is a top-down bitmap.
     */
    public int getHeight()
    {
        return height;
    }

    public void setHeight(int value)
    {
        height = value;
    }

    /**
     * Gets number of color plane. Should be 1.
     */
    public int getPlanes()
    {
        return planes;
    }

    public void setPlanes(int value)
    {
        planes = value;
    }

    /**
     * Gets the number of bits per pixel
     */
    public int getBitsPerPixel()
    {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int value)
    {
        bitsPerPixel = value;
    }
}
