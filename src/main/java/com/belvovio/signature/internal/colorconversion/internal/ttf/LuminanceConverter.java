/*
 * Reduces each 4-byte pixel to one gray byte, a weighted sum of its red, green and blue bytes; the
 * fourth byte is skipped.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LuminanceConverter extends ColorConverter {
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
                byte blue = src[readIdx++];
                byte green = src[readIdx++];
                byte red = src[readIdx++];
                readIdx++;
                // The weights sum to 1, so white stays 255, while pure green 255 gives 0.7152 *
                // 255, about 182.
                dest[writeIdx++] = TypeHelper.roundToByte(Double.valueOf((((0.2126d * ((double) (red & 255))) + (0.7152d * ((double) (green & 255)))) + (0.0722d * ((double) (blue & 255))))), 14);
                colIdx++;
            }
            rowIdx++;
        }
    }
}
