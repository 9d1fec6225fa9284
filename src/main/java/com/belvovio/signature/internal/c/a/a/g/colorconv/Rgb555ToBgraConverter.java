/*
 * Expands 16-bit 5-5-5 pixels, read low byte first, into four bytes each. The fields in bits 0–4,
 * 5–9 and 10–14 are scaled to 8 bits and written in that order, followed by a constant 0xFF.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Rgb555ToBgraConverter extends ColorConverter {
    public Rgb555ToBgraConverter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        for (int i = 0; i < rowIndex; i++) {
            int srcPtr = rowSkip + (i * this.rowStride);
            int dstPtr = (i * dstStride) + dstStart;
            for (int j = 0; j < pixelCount; j++) {
                int rgb = (srcPixels[srcPtr + (j * 2)] & 255) | ((srcPixels[srcPtr + (j * 2) + 1] & 255) << 8);
                // Example: field 31 gives 31 × 8.225806451612904 + 0.5 = 255.5, truncated to 255;
                // field 1 gives about 8.7, so 8.
                byte red = (byte) ((((rgb & 31744) >> 10) * 8.225806451612904d) + 0.5d);
                byte green = (byte) ((((rgb & 992) >> 5) * 8.225806451612904d) + 0.5d);
                dstPixels[dstPtr++] = (byte) (((rgb & 31) * 8.225806451612904d) + 0.5d);
                dstPixels[dstPtr++] = green;
                dstPixels[dstPtr++] = red;
                // -1 is the byte 0xFF, so every pixel gets the same fourth byte regardless of
                // input.
                dstPixels[dstPtr++] = -1;
            }
        }
    }
}
