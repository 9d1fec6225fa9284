/*
 * Turns 3-byte pixels into 4-byte pixels, reversing the order of the three color bytes and
 * appending 0xFF, written as -1.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class RgbaReorder extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        int rowIdx = 0;
        while (rowIdx < height) {
            int readIdx;
            int writeIdx;
            int currentSrcPos = srcOffset + (srcLineSize * rowIdx);
            int currentDestPos = (rowIdx * destStride) + destOffset;
            readIdx = currentSrcPos;
            writeIdx = currentDestPos;
            int colIdx = 0;
            while (colIdx < width) {
                // E.g. source 10, 20, 30 becomes 30, 20, 10, 0xFF; readIdx moves 3 per pixel and
                // writeIdx moves 4.
                dest[writeIdx++] = src[readIdx + 2];
                dest[writeIdx++] = src[readIdx + 1];
                dest[writeIdx++] = src[readIdx];
                dest[writeIdx++] = -1;
                readIdx += 3;
                colIdx++;
            }
            rowIdx++;
        }
    }
}
