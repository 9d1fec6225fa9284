/*
 * Precomputes, for each of the 256 source byte values, the gray-alpha bytes of every palette index
 * packed in that byte, so PaletteExpandBase can convert a row with one table lookup per source
 * byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class GrayscalePaletteBuilder extends PaletteExpandBase {
    @Override
    protected byte[][] buildPalette(int[] _sourcePalette) {
        byte[][] result = new byte[256][];
        int stride = bytesPerPixel * samplesPerByte;
        for (int sourceIndex = 0; sourceIndex < 256; sourceIndex++) {
            result[sourceIndex] = new byte[stride];
            int index = 0;
            for (int bitIndex = 0; bitIndex < samplesPerByte; bitIndex++) {
                // Indexes are taken from the most significant bits down; with 4 bits per pixel and
                // mask 15, byte 0xA3 gives palette indexes 10 then 3.
                int color = _sourcePalette[(sourceIndex >> (8 - ((bitIndex + 1) * sourceBitsPerPixel))) & mask];
                // Gray is the luma weighting 0.2126 R + 0.7152 G + 0.0722 B over color bits 16-23,
                // 8-15 and 0-7.
                byte sampleValue = TypeHelper.roundToByte(Double.valueOf(((0.2126d * (((byte) ((color >> 16) & 255)) & 255)) + (0.7152d * (((byte) ((color >> 8) & 255)) & 255))) + (0.0722d * (((byte) (color & 255)) & 255))), 14);
                // Two bytes are written per sample, gray then opaque alpha, as bytesPerPixel is 2.
                result[sourceIndex][index++] = sampleValue;
                result[sourceIndex][index++] = (byte) 0xFF;
            }
        }
        return result;
    }
}
