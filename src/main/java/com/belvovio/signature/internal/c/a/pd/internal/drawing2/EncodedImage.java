/*
 * Immutable holder for an encoded image: header bytes, body bytes, a compression flag and pixel
 * width and height, all fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

public class EncodedImage
{
    private final byte[] header;
    private final byte[] body;
    private final boolean compressed;
    private final int width;
    private final int height;

    public EncodedImage(byte[] header, byte[] body, boolean compressed, int width, int height)
    {
        // The arrays are kept and returned as the same references, so a caller who changes them
        // changes this image's data.
        this.header = header;
        this.body = body;
        this.compressed = compressed;
        this.width = width;
        this.height = height;
    }

    public byte[] getHeader()
    {
        return header;
    }

    public byte[] getBody()
    {
        return body;
    }

    public boolean isCompressed()
    {
        return compressed;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
