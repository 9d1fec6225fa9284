/*
 * Turns 4-byte BGRA source pixels into 2-byte gray-plus-alpha target pixels, keeping the alpha
 * byte unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class LumaAlphaConverter extends ColorConverter
{
    public LumaAlphaConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        // width is the row count and height is the pixel count per row. Source rows step by stride
        // and target rows by targetStride.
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
                byte a = source[j++];

                // Uses Rec. 709 luma weights, truncated by the cast. Bytes (0,0,255,128) in blue,
                // green, red, alpha order give 54.2, stored as 54, followed by alpha 128.
                target[arrPtr++] = (byte)(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));
                target[arrPtr++] = a;
            }
        }
    }
}
