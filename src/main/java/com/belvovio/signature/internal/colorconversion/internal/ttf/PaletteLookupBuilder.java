/*
 * Precomputes, for each of the 256 possible packed source bytes, the 15-bit colors of every
 * palette index packed into that byte. Each color is stored as two little-endian bytes per pixel.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PaletteLookupBuilder extends PackedPaletteConverter {
    private static final int MASK_5BIT = 0x1F;

    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] result = new byte[256][];
        int bytesPerEntry = bytesPerRow * pixelsPerByte;

        for (int i = 0; i < 256; i++) {
            result[i] = new byte[bytesPerEntry];
            int index = 0;

            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                // Pixels are taken from the high bits down: with srcBitsPerPixel 2, pixel 0 uses
                // bits 7-6 (shift 6) and pixel 3 uses bits 1-0 (shift 0).
                int shift = 8 - (pixel + 1) * srcBitsPerPixel;
                int idx = (i >> shift) & indexMask;
                int color = palette[idx];

                // scale 8-bit channels down to 5 bits (255 / 31)
                int r = TypeHelper.castToInt((color & 0xFF) / 8.225806451612904 + 0.5, 14);
                int g = TypeHelper.castToInt(((color >> 8) & 0xFF) / 8.225806451612904 + 0.5, 14);
                int b = TypeHelper.castToInt(((color >> 16) & 0xFF) / 8.225806451612904 + 0.5, 14);

                // The channel read from the low palette byte lands in bits 0-4 and the one from
                // bits 16-23 lands in bits 10-14; 255 divided by 255/31 gives 31.
                int rgb15 = (b & MASK_5BIT) << 10 | (g & MASK_5BIT) << 5 | (r & MASK_5BIT);

                result[i][index++] = (byte) (rgb15 & 0xFF);
                result[i][index++] = (byte) ((rgb15 & 0xFF00) >> 8);
            }
        }

        return result;
    }
}
