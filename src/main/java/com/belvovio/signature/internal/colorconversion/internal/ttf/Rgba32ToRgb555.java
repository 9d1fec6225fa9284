/*
 * Reduces 4-byte pixels to 16-bit little-endian values holding three 5-bit fields. The first byte
 * of each pixel goes to bits 0-4, the second to bits 5-9 and the third to bits 10-14. The fourth
 * byte is ignored, and bit 15 stays 0.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgba32ToRgb555 extends ColorConverter {
    private static final int MASK_5 = 31;
    private static final int BYTES_PER_PIXEL = 4;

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
                byte blue = src[(BYTES_PER_PIXEL * colIdx) + readIdx];
                byte green = src[(BYTES_PER_PIXEL * colIdx) + readIdx + 1];
                byte red = src[(BYTES_PER_PIXEL * colIdx) + readIdx + 2];

                // Each byte is divided by 255/31 and 0.5 is added, e.g. 128 / 8.226 + 0.5 = 16.06,
                // which gives 16.
                int sr = TypeHelper.roundToInt((((double) (blue & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14);
                int sg = TypeHelper.roundToInt((((double) (green & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14);
                int sb = TypeHelper.roundToInt((((double) (red & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14);

                // Masking with 31 keeps each field within 5 bits before it is shifted into place.
                int result = 31 & sr;
                result |= (31 & sg) << 5;
                result |= (31 & sb) << 10;

                // Low byte first, so a result of 0x7FFF is written as 0xFF, then 0x7F.
                dest[writeIdx++] = (byte) (result & 255);
                dest[writeIdx++] = (byte) ((result & 65280) >> 8);
                colIdx++;
            }
            rowIdx++;
        }
    }
}
