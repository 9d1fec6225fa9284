/*
 * Packs three-byte pixels into 16-bit values with 5 bits per channel, stored low byte first. Each
 * byte is scaled from 0..255 down to 0..31 and rounded. The first byte fills bits 0-4, the second
 * bits 5-9 and the third bits 10-14, and bit 15 stays clear.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Rgb555FromRgb extends ColorConverter {
    public Rgb555FromRgb(int width, int height, int srcStride, ColorModel2 srcModel,
                         ColorModel3 model, ColorModel2 destModel, int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row;
        int col;
        int x;
        int pixel;
        int blue;
        int green;
        int red;
        int srcRowIndex;
        int destRowIndex;
        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;
            for (x = 0, col = srcRowIndex; x < width; x++) {
                // Dividing by 255/31 and adding 0.5 rounds to nearest: 255 gives 31, 128 gives
                // 15.56 + 0.5, stored as 16, and 0 gives 0.
                blue = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);
                green = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);
                red = (int) (((src[col++] & 0xFF) / 8.225806451612904) + 0.5);

                // Every scaled value is at most 31, so the 0x1F masks keep the three fields from
                // overlapping.
                pixel = (blue & 0x1F) | ((green & 0x1F) << 5) | ((red & 0x1F) << 10);
                // Each pixel produces two output bytes, low byte first.
                dst[destRowIndex++] = (byte) (pixel & 0xFF);
                dst[destRowIndex++] = (byte) ((pixel & 0xFF00) >> 8);
            }
        }
    }
}
