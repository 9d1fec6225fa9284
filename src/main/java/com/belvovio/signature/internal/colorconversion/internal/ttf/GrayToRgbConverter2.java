/*
 * Replicates each gray byte into three equal output bytes, reading either an interleaved
 * one-byte-per-pixel buffer or the first plane of a planar image. Source rows step by the
 * converter's srcLineSize field in convertRows and by the srcLineSize argument in
 * convertIndexedRows.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;

public class GrayToRgbConverter2 extends ColorConverter {
    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {

        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + this.srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            int p2 = p;

            for (int x = 0; x < pixelCount; x++) {
                // A gray value of 200 becomes the triple 200, 200, 200.
                byte b = srcData[p2++];

                dstData[dP++] = b;
                dstData[dP++] = b;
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

        // Only extImage[0] is read. Columns run from the rectangle's left up to its right, each
        // indexed as the row start plus the column.
        int pSrc = offset;
        for (int y = 0; y < lineCount; y++) {
            int dP = pDst;
            for (int x = sourceRect.getLeft(); x < sourceRect.getRight(); x++) {
                byte val = extImage[0][pSrc + x];
                dstData[dP++] = val;
                dstData[dP++] = val;
                dstData[dP++] = val;
            }
            pSrc += srcLineSize;
            pDst += dstLineSize;
        }
    }
}
