/*
 * Builds a 256-row table that maps each possible packed source byte to the palette colors of all
 * its samples, four bytes per sample in blue, green, red, alpha order.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class LookupTableBuilder extends PaletteExpandBase
{
    @Override
    protected byte[][] buildPalette(int[] srcPalette)
    {
        byte[][] table = new byte[256][];
        // Each sample writes four bytes, so a row only fits when bytesPerPixel is at least 4.
        int total = bytesPerPixel * samplesPerByte;
        for (int i = 0; i < 256; i++)
        {
            table[i] = new byte[total];
            int j = 0;
            for (int k = 0; k < samplesPerByte; k++)
            {
                // Samples are unpacked from the high bits first: with 2-bit samples and a mask of
                // 3, byte 0xB4 yields indices 2, 3, 1, 0.
                int bitPos = 8 - (k + 1) * sourceBitsPerPixel;

                int newIndex = i >> bitPos & mask;
                int argb = srcPalette[newIndex];
                byte a = (byte)(argb >> 24);
                byte r = (byte)(argb >> 16 & 0xFF);
                byte g = (byte)(argb >> 8 & 0xFF);
                byte b = (byte)(argb & 0xFF);
                table[i][j++] = b;
                table[i][j++] = g;
                table[i][j++] = r;
                table[i][j++] = a;
            }
        }
        return table;
    }
}
