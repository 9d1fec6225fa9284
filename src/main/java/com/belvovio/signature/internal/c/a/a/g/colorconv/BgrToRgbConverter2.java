/*
 * Copies three-byte pixels row by row, swapping the first and third byte of each and leaving the
 * middle byte in place, when the ColorConverter base calls convertPixels.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgrToRgbConverter2 extends ColorConverter {
    public BgrToRgbConverter2(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        // rowIndex is the number of rows processed. Source rows start rowStride bytes apart and
        // destination rows dstStride bytes apart, so the two buffers can have different row
        // padding.
        for (int i = 0; i < rowIndex; i++) {
            int srcPtr = rowSkip + (i * this.rowStride);
            int dstPtr = (i * dstStride) + dstStart;
            int srcInner = srcPtr;
            for (int j = 0; j < pixelCount; j++) {
                // Bytes are moved without arithmetic, so byte signedness needs no masking here.
                byte b = srcPixels[srcInner++];
                byte g = srcPixels[srcInner++];
                byte r = srcPixels[srcInner++];
                dstPixels[dstPtr++] = r;
                dstPixels[dstPtr++] = g;
                dstPixels[dstPtr++] = b;
            }
        }
    }
}
