/*
 * Converts 4-byte CMYK source pixels into one gray byte per pixel through an intermediate RGB
 * value. Source bytes are inverted ink levels, so 255 means no ink.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToRgbConverter extends ColorConverter
{
    public CmykToRgbConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        for (int i = 0; i < width; i++)
        {
            int arrPtr = sourceStart + this.stride * i;
            int row = targetStart + i * targetStride;

            // width is the row count and height is the pixel count per row. Source rows step by
            // stride, target rows step by targetStride, and each target row receives height bytes.
            for (int k = 0, j = arrPtr; k < height; k++)
            {
                double cyan = 1 - (source[j++] & 0xFF) / 255.0;
                double magenta = 1 - (source[j++] & 0xFF) / 255.0;
                double yellow = 1 - (source[j++] & 0xFF) / 255.0;
                double black = 1 - (source[j++] & 0xFF) / 255.0;

                // Source bytes (0,0,0,0) mean full ink everywhere: black is 1, so red, green and
                // blue are all 0. Bytes (255,255,255,255) give 255 for each channel.
                double red = 255 * (1 - cyan) * (1 - black);
                double green = 255 * (1 - magenta) * (1 - black);
                double blue = 255 * (1 - yellow) * (1 - black);

                red = MathHelper.max(0, MathHelper.min(255, red));
                green = MathHelper.max(0, MathHelper.min(255, green));
                blue = MathHelper.max(0, MathHelper.min(255, blue));

                // The cast truncates toward zero: source bytes (0,255,0,255) give pure green, and
                // 0.7152 * 255 = 182.38 is stored as 182.
                byte y = (byte)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

                target[row++] = y;
            }
        }
    }
}
