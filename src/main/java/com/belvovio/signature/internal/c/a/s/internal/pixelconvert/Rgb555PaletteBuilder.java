/*
 * Builds a 256-entry table that expands every source byte of packed palette indices into two-byte
 * little-endian 5-5-5 colours, one for each index in the byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb555PaletteBuilder extends PaletteExpandBase {
    @Override
    protected byte[][] buildPalette(int[] palette) {
        byte[][] table = new byte[256][];
        int entrySize = bytesPerPixel * samplesPerByte;
        for (int value = 0; value < 256; value++) {
            table[value] = new byte[entrySize];
            int position = 0;
            for (int sample = 0; sample < samplesPerByte; sample++) {
                int color = palette[(value >> (8 - ((sample + 1) * sourceBitsPerPixel))) & mask];
                // Each 8-bit channel is divided by 255 / 31 and rounded. For colour 0xFF8000, red
                // 255 gives 31, green 128 gives 16.06 and so 16, and blue gives 0. These pack to
                // 0x7E00, stored as 0x00 then 0x7E. Alpha is dropped.
                int packed = 0x1f & TypeHelper.toInt(Double.valueOf((color & 0xff)
                        / 8.225806451612904 + 0.5), 14) | (0x1f
                        & TypeHelper.toInt(Double.valueOf((color >> 8 & 0xff)
                        / 8.225806451612904 + 0.5), 14)) << 5 | (0x1f
                        & TypeHelper.toInt(Double.valueOf((color >> 16 & 0xff)
                        / 8.225806451612904 + 0.5), 14)) << 10;
                table[value][position++] = (byte) (packed & 0xff);
                table[value][position++] = (byte) ((packed & 0xff00) >> 8);
            }
        }
        return table;
    }
}
