/*
 * Builds a 256-entry lookup table that expands every possible source byte of packed palette
 * indices into the colours of those indices, each written as red, green, blue, alpha bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class Argb32PaletteBuilder extends PaletteExpandBase {
    @Override
    protected byte[][] buildPalette(int[] palette) {
        byte[][] table = new byte[256][];
        int entrySize = bytesPerPixel * samplesPerByte;
        for (int value = 0; value < 256; value++) {
            table[value] = new byte[entrySize];
            int position = 0;
            for (int sample = 0; sample < samplesPerByte; sample++) {
                // Indices are taken from the high bits down; with 4-bit samples and a mask of
                // 0x0F, value 0x3A gives index 3 for sample 0 and 10 for sample 1.
                int color = palette[(value >> (8 - ((sample + 1) * sourceBitsPerPixel))) & mask];
                byte alpha = (byte) (color >> 24);
                byte red = (byte) ((color >> 16) & 255);
                byte green = (byte) ((color >> 8) & 255);
                byte blue = (byte) (color & 255);
                table[value][position++] = red;
                table[value][position++] = green;
                table[value][position++] = blue;
                table[value][position++] = alpha;
            }
        }
        return table;
    }
}
