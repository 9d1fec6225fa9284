/*
 * Writes each read source byte three times followed by a 0xFF byte, producing four bytes per
 * pixel.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Gray8ToRgba extends ColorConverter
{
    /**
     * The source is stepped two bytes per pixel, so only every other source byte is read; e.g.
     * pixel 3 of a row reads offset 6 from the row start.
     */
    private static final int BYTES_PER_PIXEL = 2;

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

                srcPos += BYTES_PER_PIXEL;
            }
        }
    }
}
