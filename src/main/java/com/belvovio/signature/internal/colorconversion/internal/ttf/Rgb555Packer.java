/*
 * Packs one byte per pixel into 16-bit little-endian values with three 5-bit fields. Pixels are
 * read 2 bytes apart, and only the first byte of each pair is used. Its scaled value fills all
 * three fields, so every output is a gray level.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgb555Packer extends ColorConverter {
    private static final int MASK_5 = 31;
    private static final int BYTES_PER_PIXEL = 2;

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
                byte value = src[(BYTES_PER_PIXEL * colIdx) + readIdx];
                // Dividing by 255/31 and adding 0.5 maps 0..255 onto 0..31, e.g. 128 / 8.226 + 0.5
                // = 16.06, which gives 16; the & 31 keeps 5 bits.
                int packed = 31 & TypeHelper.roundToInt((((double) (value & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14);
                packed |= (31 & TypeHelper.roundToInt((((double) (value & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14)) << 5;
                packed |= (31 & TypeHelper.roundToInt((((double) (value & 255)) / ColorBitConstants.FACTOR_8_2) + 0.5d, 14)) << 10;
                // Low byte first, then bits 8-15.
                dest[writeIdx++] = (byte) (packed & 255);
                dest[writeIdx++] = (byte) ((packed & 65280) >> 8);
                colIdx++;
            }
            rowIdx++;
        }
    }
}
