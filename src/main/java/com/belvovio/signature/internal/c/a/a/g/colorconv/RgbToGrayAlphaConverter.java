/*
 * Reduces three-byte pixels to two bytes each: a weighted gray value and a constant 0xFF. The
 * weights 0.0722, 0.7152 and 0.2126 apply to the first, second and third source byte. The sum is
 * truncated, not rounded.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToGrayAlphaConverter extends ColorConverter {
    public RgbToGrayAlphaConverter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        for (int i = 0; i < rowIndex; i++) {
            int srcPtr = rowSkip + (i * this.rowStride);
            int dstPtr = (i * dstStride) + dstStart;
            int srcInner = srcPtr;
            for (int j = 0; j < pixelCount; j++) {
                int r = srcPixels[srcInner++] & 255;
                int g = srcPixels[srcInner++] & 255;
                int b = srcPixels[srcInner++] & 255;
                // Example: source bytes (0, 255, 0) give 0.7152 × 255 = 182.376, stored as 182.
                // The weights add to 1, so the result stays within a byte's 0–255 range.
                dstPixels[dstPtr++] = (byte) ((0.2126d * b) + (0.7152d * g) + (0.0722d * r));
                // A second byte of -1, which is 0xFF, follows every gray value.
                dstPixels[dstPtr++] = -1;
            }
        }
    }
}
