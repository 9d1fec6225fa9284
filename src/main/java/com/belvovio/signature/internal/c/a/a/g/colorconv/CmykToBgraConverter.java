/*
 * Turns three-byte pixels into four-byte CMYK-style values. Each input byte is inverted to an
 * amount from 0 to 1, the smallest of the three becomes K, and the three amounts are rescaled by 1
 * − K. Results are scaled to 0–255 and truncated. The inherited context is prepared once per
 * convertPixels call, before any row is processed.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class CmykToBgraConverter extends ColorConverter {
    public CmykToBgraConverter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        this.context.prepare();
        for (int i = 0; i < rowIndex; i++) {
            int srcPtr = rowSkip + (i * this.rowStride);
            int dstPtr = (i * dstStride) + dstStart;
            int srcInner = srcPtr;
            for (int j = 0; j < pixelCount; j++) {
                double C = 1.0d - ((srcPixels[srcInner++] & 255) / 255.0d);
                double M = 1.0d - ((srcPixels[srcInner++] & 255) / 255.0d);
                double Y = 1.0d - ((srcPixels[srcInner++] & 255) / 255.0d);
                // Example: input bytes (255, 0, 0) give C 0, M 1, Y 1 and K 0, so the output bytes
                // are 0, 255, 255, 0.
                double K = MathHelper.min(MathHelper.min(MathHelper.min(1.0d, C), M), Y);
                double newC = 0.0d;
                double newM = 0.0d;
                double newY = 0.0d;
                // When K is within 0.001 of 1, all three input bytes are near 0 and dividing by 1
                // − K would blow up. The three amounts then stay 0, and a pixel of (0, 0, 0)
                // becomes 0, 0, 0, 255.
                if (MathHelper.abs(K - 1.0d) >= 0.001d) {
                    newC = (C - K) / (1.0d - K);
                    newM = (M - K) / (1.0d - K);
                    newY = (Y - K) / (1.0d - K);
                }
                // Clamping to 0–255 before the cast keeps values in range. The cast truncates, and
                // 255 becomes the byte -1, which has the bit pattern 0xFF.
                dstPixels[dstPtr++] = (byte) ((MathHelper.max(0.0d, MathHelper.min(255.0d, 255.0d * newC))));
                dstPixels[dstPtr++] = (byte) ((MathHelper.max(0.0d, MathHelper.min(255.0d, 255.0d * newM))));
                dstPixels[dstPtr++] = (byte) ((MathHelper.max(0.0d, MathHelper.min(255.0d, 255.0d * newY))));
                dstPixels[dstPtr++] = (byte) ((MathHelper.max(0.0d, MathHelper.min(255.0d, 255.0d * K))));
            }
        }
    }
}
