/*
 * Expands two-byte gray samples into four-byte pixels: the sample's first byte is copied into
 * three bytes and the fourth is fixed at 0xFF.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Gray16ToRgba extends ColorConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;

            for (int w = 0; w < width; w++)
            {
                byte val = src[srcPos];
                dst[dstPos++] = val;
                dst[dstPos++] = val;
                dst[dstPos++] = val;
                dst[dstPos++] = (byte)0xFF;
                // Only the first of the two sample bytes is read; the second is stepped over.
                srcPos += 2;
            }
        }
    }
}
