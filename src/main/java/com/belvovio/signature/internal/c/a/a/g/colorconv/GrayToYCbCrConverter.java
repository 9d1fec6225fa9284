package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class GrayToYCbCrConverter extends ColorConverter
{
    public GrayToYCbCrConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel, ColorModel3 sourcePalette, ColorModel2 targetModel, int stride)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        // As in GrayToArgbConverter, width counts the rows and height the pixels per row. Rows
        // start at the given offsets and advance by lineSize and targetStride.
        // Each target row must hold 3 * height bytes.
        for (int row = 0; row < width; row++)
        {
            int sourcePosition = sourceStart + row * lineSize;
            int streamPosition = targetStart + row * targetStride;
            for (int i = 0; i < height; i++)
            {
                target[streamPosition++] = source[sourcePosition + i];
                // 0x80 is zero chroma, so every pixel stays gray.
                target[streamPosition++] = (byte)0x80;
                target[streamPosition++] = (byte)0x80;
            }
        }
    }
}
