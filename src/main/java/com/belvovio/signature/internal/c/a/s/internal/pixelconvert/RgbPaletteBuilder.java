/*
 * Precomputes, for each of the 256 source byte values, the R, G, B bytes of every palette index
 * packed in that byte, for PaletteExpandBase to copy per source byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class RgbPaletteBuilder extends PaletteExpandBase {
    @Override
    protected byte[][] buildPalette(int[] sourcePalette) {
        byte[][] result = new byte[256][];
        int stride = bytesPerPixel * samplesPerByte;
        for (int sourceIndex = 0; sourceIndex < 256; sourceIndex++) {
            result[sourceIndex] = new byte[stride];
            int index = 0;
            for (int bitIndex = 0; bitIndex < samplesPerByte; bitIndex++) {
                // Indexes come from the most significant bits down; three bytes go out per sample,
                // so each entry is filled exactly when bytesPerPixel is 3.
                int color = sourcePalette[(sourceIndex >> (8 - ((bitIndex + 1) * sourceBitsPerPixel))) & mask];
                byte r = (byte) ((color >> 16) & 255);
                byte g = (byte) ((color >> 8) & 255);
                byte b = (byte) (color & 255);
                result[sourceIndex][index++] = r;
                result[sourceIndex][index++] = g;
                result[sourceIndex][index++] = b;
            }
        }
        return result;
    }
}
