/*
 * Expands two-byte gray samples into three identical bytes per pixel, reading only the first byte
 * of each sample.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Gray16ToRgb24Converter extends ColorConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        for (int h = 0; h < height; h++)
        {
            // Rows are found with srcLineSize rather than srcStride, and the source advances two
            // bytes per pixel while the destination advances three.
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;

            for (int w = 0; w < width; w++)
            {
                byte val = src[srcPos];
                dst[dstPos++] = val;
                dst[dstPos++] = val;
                dst[dstPos++] = val;
                srcPos += 2;
            }
        }
    }
}
