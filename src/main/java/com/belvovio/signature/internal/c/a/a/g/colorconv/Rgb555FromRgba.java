/*
 * Packs four-byte pixels into 16-bit values, 5 bits each for the first three bytes, and ignores
 * the fourth byte. The first byte lands in bits 0-4, the second in 5-9 and the third in 10-14.
 * Each value is written low byte first.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Rgb555FromRgba extends ColorConverter {
    public Rgb555FromRgba(int width, int height, int srcStride, ColorModel2 srcModel, ColorModel3 model,
                          ColorModel2 destModel,
                          int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row, col, x;
        int pixel, b, g, r;
        int srcRowIndex;
        int destRowIndex;

        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;

            for (col = srcRowIndex, x = 0; x < width; x++) {
                // The scale factor is 255/31, rounded half up: 200 gives 24.31 + 0.5, stored as
                // 24.
                b = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);
                g = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);
                r = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);
                col++;

                // Scaled values never exceed 31, so each field fits its 5 bits and bit 15 is
                // always zero.
                pixel = (b & 0x1F) | ((g & 0x1F) << 5) | ((r & 0x1F) << 10);

                // Each pixel produces two output bytes, low byte first.
                dst[destRowIndex++] = (byte) (pixel & 0xFF);
                dst[destRowIndex++] = (byte) ((pixel & 0xFF00) >> 8);
            }
        }
    }
}
