/*
 * Expands 16-bit 5-5-5 pixels, read low byte first, into three 8-bit bytes per pixel. The field in
 * bits 0–4 is written first, then bits 5–9, then bits 10–14.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Rgb555ToBgrConverter extends ColorConverter {
    public Rgb555ToBgrConverter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        for (int i = 0; i < rowIndex; i++) {
            int src = rowSkip + (i * this.rowStride);
            int dst = (i * dstStride) + dstStart;
            for (int j = 0; j < pixelCount; j++) {
                // Pixels are two bytes apart within a row. Rows are rowStride bytes apart in the
                // source and dstStride bytes apart in the output.
                int rgb = (srcPixels[src + (j * 2)] & 255) | ((srcPixels[src + (j * 2) + 1] & 255) << 8);
                // Each 5-bit field is multiplied by 8.225806451612904 and rounded by adding 0.5
                // before the cast. 31 gives 255.5, so 255, stored as the byte -1; 16 gives about
                // 132.1, so 132; 0 stays 0.
                byte red = (byte) ((((rgb & 31744) >> 10) * 8.225806451612904d) + 0.5d);
                byte green = (byte) ((((rgb & 992) >> 5) * 8.225806451612904d) + 0.5d);
                dstPixels[dst++] = (byte) (((rgb & 31) * 8.225806451612904d) + 0.5d);
                dstPixels[dst++] = green;
                dstPixels[dst++] = red;
            }
        }
    }
}
