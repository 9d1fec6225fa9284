/*
 * Reduces 4-byte BGRx source pixels to a single luma byte each and ignores the fourth source byte.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class LumaConverter extends ColorConverter
{
    private int pixelStride = 4;

    public LumaConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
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

            int j = rowPtr;
            for (int k = 0; k < height; k++)
            {
                byte b = source[j++];
                byte g = source[j++];
                byte r = source[j++];
                // The fourth byte is skipped without being read, so the source moves on 4 bytes
                // per pixel and the target moves on 1.
                j++;

                // The weighted sum is truncated: pure blue, bytes (255,0,0) in blue, green, red
                // order, gives 0.0722 * 255 = 18.41, stored as 18.
                byte y = (byte)(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));

                target[arrPtr++] = y;
            }
        }
    }
}
