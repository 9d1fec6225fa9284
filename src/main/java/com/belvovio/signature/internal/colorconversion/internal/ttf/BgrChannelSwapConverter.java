/*
 * Reverses the order of three-byte pixels, writing source bytes 0, 1, 2 as 2, 1, 0. It reads
 * either from one interleaved buffer or from three separate planes, and both paths advance
 * destination rows by the given destination line size.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;

public class BgrChannelSwapConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {
        // The incoming srcLineSize is replaced by the converter's own field, so rows advance by
        // that field and the argument has no effect.
        srcLineSize = this.srcLineSize;
        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            int p2 = p;

            for (int x = 0; x < pixelCount; x++) {
                byte b = srcData[p2++];
                byte g = srcData[p2++];
                byte r = srcData[p2++];

                dstData[dP++] = r;
                dstData[dP++] = g;
                dstData[dP++] = b;
            }
        }
    }

    @Override
    protected void convertIndexedRows(
            Rect2 sourceRect,
            byte[][] extImage,
            int offset,
            int width,
            int height,
            int lineCount,
            byte[] dstData,
            int pDst,
            int dstLineSize,
            int srcLineSize) {

        int pSrc = offset;
        for (int y = 0; y < lineCount; y++) {
            int dP = pDst;
            // Only columns from the rectangle's left up to, but not including, its right are read.
            // Plane 2 is written first, so planes 2, 1, 0 land as bytes 0, 1, 2 of each pixel.
            for (int x = sourceRect.getLeft(); x < sourceRect.getRight(); x++) {
                int idx = pSrc + x;
                dstData[dP++] = extImage[2][idx];
                dstData[dP++] = extImage[1][idx];
                dstData[dP++] = extImage[0][idx];
            }
            // Unlike the interleaved path, pSrc starts at offset and steps by the srcLineSize
            // argument.
            pSrc += srcLineSize;
            pDst += dstLineSize;
        }
    }
}
