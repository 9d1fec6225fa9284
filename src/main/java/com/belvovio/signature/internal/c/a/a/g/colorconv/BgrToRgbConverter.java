/*
 * Reorders 4-byte BGRx source pixels into 3-byte RGB target pixels, one row at a time, and drops
 * the fourth byte of each source pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgrToRgbConverter extends ColorConverter
{
    public BgrToRgbConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 cs, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, cs.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        // Here width is the row count and height is the pixel count per row. Each source row
        // starts stride bytes after the previous one, and each target row starts targetStride
        // bytes after the previous one.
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
                // Skipping the fourth byte moves the source on 4 bytes per pixel while the target
                // moves on 3, so each target row needs 3 * height bytes.
                j++;

                target[arrPtr++] = r;
                target[arrPtr++] = g;
                target[arrPtr++] = b;
            }
        }
    }
}
