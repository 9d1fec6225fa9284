/*
 * Holds an image's width and height, kept together as an IntRange, with the byte buffer the
 * constructor receives as RGB data.
 */
package com.belvovio.signature.internal.layout5;

final class ImageData2
{
    private IntRange size;
    private byte[] data;

    ImageData2(int width, int height, byte[] rgbData)
    {
        this.size = new IntRange(width, height);
        this.data = rgbData;
    }

    final IntRange getSize()
    {
        return this.size;
    }

    final byte[] getData()
    {
        return this.data;
    }
}
