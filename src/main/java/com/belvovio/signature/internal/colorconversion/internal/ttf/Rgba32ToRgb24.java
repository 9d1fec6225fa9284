/*
 * Copies the first three bytes of each four-byte pixel in order, dropping the fourth, to produce
 * three-byte pixels.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Rgba32ToRgb24 extends ColorConverter
{
    private static final int BYTES_PER_PIXEL = 4;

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
                // Source pixels are four bytes apart, counted from the row start found with
                // srcLineSize.
                int offset = srcPos + w * BYTES_PER_PIXEL;

                byte r = src[offset++];
                byte g = src[offset++];
                byte b = src[offset];

                dst[dstPos++] = r;
                dst[dstPos++] = g;
                dst[dstPos++] = b;
            }
        }
    }
}
