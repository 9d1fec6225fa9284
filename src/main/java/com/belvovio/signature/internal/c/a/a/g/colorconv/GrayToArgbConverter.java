/*
 * Expands 1-byte gray source pixels into 4 target bytes each: the gray value three times, then an
 * opaque 0xFF.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class GrayToArgbConverter extends ColorConverter
{
    public GrayToArgbConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
        ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        for (int i = 0; i < width; i++)
        {
            int rowPtr = sourceStart + stride * i;
            int arrPtr = i * targetStride + targetStart;

            // Source pixels are one byte each, read at rowPtr + k, while the target moves on four
            // bytes per pixel, so each target row needs 4 * height bytes.
            for (int k = 0; k < height; k++)
            {
                int j = k + rowPtr;
                target[arrPtr++] = source[j];
                target[arrPtr++] = source[j];
                target[arrPtr++] = source[j];
                target[arrPtr++] = (byte)0xFF;
            }
        }
    }
}
