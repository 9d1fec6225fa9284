/*
 * Packs three-byte pixels into two-byte 5-5-5 values, row by row, when the ColorConverter base
 * calls convertPixels. Each channel byte is divided by 8.225806451612904, rounded and masked to
 * five bits. The third byte lands in bits 0–4, the second in bits 5–9 and the first in bits 10–14.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgrToRgb555Converter extends ColorConverter {
    public BgrToRgb555Converter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        for (int i = 0; i < rowIndex; i++) {
            int srcPtr = rowSkip + (i * this.rowStride);
            int dstPtr = (i * dstStride) + dstStart;
            for (int j = 0; j < pixelCount; j++) {
                int pixelPtr = srcPtr + (j * 3);
                int b = srcPixels[pixelPtr] & 255;
                int g = srcPixels[pixelPtr + 1] & 255;
                int r = srcPixels[pixelPtr + 2] & 255;
                // Adding 0.5 before the int cast rounds to the nearest integer: 255 gives 31.0 +
                // 0.5, so 31, and 128 gives about 15.56 + 0.5, so 16. The mask 31 keeps each field
                // to five bits.
                int col = (31 & ((int) ((r / 8.225806451612904d) + 0.5d)))
                        | ((31 & ((int) ((g / 8.225806451612904d) + 0.5d))) << 5)
                        | ((31 & ((int) ((b / 8.225806451612904d) + 0.5d))) << 10);
                // The value is stored low byte first. 65280 selects bits 8–15, and since the top
                // field ends at bit 14, bit 15 of the output is zero.
                dstPixels[dstPtr++] = (byte) (col & 255);
                dstPixels[dstPtr++] = (byte) ((col & 65280) >> 8);
            }
        }
    }
}
