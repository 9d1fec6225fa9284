package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Byte16ToGray8 extends ColorConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        int dstPos = 0;
        // Copies the first byte of every 2-byte sample across the whole source array; the offset,
        // stride and size arguments are ignored.
        for (int srcPos = 0; srcPos < src.length; srcPos += 2)
        {
            dst[dstPos++] = src[srcPos];
        }
    }
}
