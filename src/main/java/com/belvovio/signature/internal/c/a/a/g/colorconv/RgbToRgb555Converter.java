/*
 * Packs 4-byte BGRx source pixels into 16-bit 5-5-5 values, stored low byte first. Red goes in
 * bits 0..4, green in bits 5..9 and blue in bits 10..14, and bit 15 is left clear.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToRgb555Converter extends ColorConverter
{
    public RgbToRgb555Converter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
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
            int j = rowPtr;

            for (int k = 0; k < height; k++)
            {
                byte b = source[j++];
                byte g = source[j++];
                byte r = source[j++];
                j++;

                int bit = 0;
                // Each channel is divided, then rounded by adding 0.5 before truncation. Byte 255
                // gives about 31.5, stored as 31, and byte 128 gives about 16.06, stored as 16.
                // Masking with 0x1F keeps each result within five bits.
                bit |= 0x1F & (int)((r & 0xFF) / 8.225806451612904 + 0.5);
                bit |= (0x1F & (int)((g & 0xFF) / 8.225806451612904 + 0.5)) << 5;
                bit |= (0x1F & (int)((b & 0xFF) / 8.225806451612904 + 0.5)) << 10;

                // Pure red, bytes (0,0,255) in blue, green, red order, becomes 0x1F followed by
                // 0x00.
                target[arrPtr++] = (byte)(bit & 0xFF);
                target[arrPtr++] = (byte)((bit & 0xFF00) >> 8);
            }
        }
    }
}
