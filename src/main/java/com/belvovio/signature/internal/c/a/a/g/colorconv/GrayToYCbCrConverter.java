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
        int streamPosition = 0;

        // This walks the whole source array and writes from target index 0, ignoring the offsets.
        // The target must hold 3 * source.length bytes.
        for (int i = 0; i < source.length; i++)
        {
            target[streamPosition++] = source[i];
            // 0x80 is zero chroma, so every pixel stays gray.
            target[streamPosition++] = (byte)0x80;
            target[streamPosition++] = (byte)0x80;
        }
    }
}
