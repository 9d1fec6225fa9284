package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Byte16ToGray8 extends ColorConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        // Copies the first byte of every 2-byte sample in each row of the given region.
        for (int y = 0; y < height; y++)
        {
            int srcPos = srcOffset + y * srcLineSize;
            int dstPos = dstOffset + y * dstStride;
            for (int x = 0; x < width; x++)
            {
                dst[dstPos++] = src[srcPos];
                srcPos += 2;
            }
        }
    }
}
