/*
 * Converts 4-byte CMYK source pixels into two bytes each: a gray value, then an opaque 0xFF. The
 * gray comes from an intermediate RGB value. Each source byte is read as an inverted ink level, so
 * 255 means no ink and 0 means full ink.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToArgbConverter extends ColorConverter
{
    public CmykToArgbConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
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

            for (int k = 0, j = rowPtr; k < height; k++)
            {
                double cyan = 1 - (source[j++] & 0xFF) / 255.0;
                double magenta = 1 - (source[j++] & 0xFF) / 255.0;
                double yellow = 1 - (source[j++] & 0xFF) / 255.0;
                double black = 1 - (source[j++] & 0xFF) / 255.0;

                // Each channel is 255 times the complement of its ink times the complement of
                // black. Source bytes (255,0,0,255) give cyan 0, magenta 1, yellow 1 and black 0,
                // which makes red 255, green 0 and blue 0.
                double red = 255 * (1 - cyan) * (1 - black);
                double green = 255 * (1 - magenta) * (1 - black);
                double blue = 255 * (1 - yellow) * (1 - black);

                red = MathHelper.max(0, MathHelper.min(255, red));
                green = MathHelper.max(0, MathHelper.min(255, green));
                blue = MathHelper.max(0, MathHelper.min(255, blue));

                // Rec. 709 luma weights combine the channels, and the cast truncates, so the pure
                // red above gives 54.2, stored as 54.
                byte y = (byte)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

                target[arrPtr++] = y;
                // The second byte is always 0xFF, so each target row receives 2 * height bytes.
                target[arrPtr++] = (byte)0xFF;
            }
        }
    }
}
