/*
 * Expands 16-bit little-endian pixels with three 5-bit fields into 4 output bytes per pixel. Each
 * field is scaled to 0..255. All-zero colors are written as four 0 bytes and all-255 colors as
 * four 255 bytes. Other colors are split into cyan, magenta, yellow and a shared black part, and
 * each part is written as a byte. readIdx moves 2 bytes per pixel and writeIdx moves 4.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgb555ToCmyk extends ColorConverter {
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
                // Two source bytes, low byte first, form the 16-bit value.
                int packedColor = (src[readIdx + 0] & 255) | ((src[readIdx + 1] & 255) << 8);
                // Bits 10-14 become red as field * 255/31 + 0.5, e.g. field 16 gives 132.1.
                byte red = TypeHelper.roundToByte(Double.valueOf((((double) ((packedColor & 31744) >> 10)) * ColorBitConstants.FACTOR_8_2) + 0.5d), 14);
                byte green = TypeHelper.roundToByte(Double.valueOf((((double) ((packedColor & 992) >> 5)) * ColorBitConstants.FACTOR_8_2) + 0.5d), 14);
                byte blue = TypeHelper.roundToByte(Double.valueOf((((double) (packedColor & 31)) * ColorBitConstants.FACTOR_8_2) + 0.5d), 14);
                // For black, k would be 1, and the divisions by 1 - k below would divide by zero,
                // so both extremes are written directly.
                if (((blue & 255) == 0 && (green & 255) == 0) && (red & 255) == 0) {
                    dest[writeIdx++] = (byte) 0;
                    dest[writeIdx++] = (byte) 0;
                    dest[writeIdx++] = (byte) 0;
                    dest[writeIdx++] = (byte) 0;
                } else if ((blue & 255) == 255 && (green & 255) == 255 && (red & 255) == 255) {
                    dest[writeIdx++] = (byte) -1;
                    dest[writeIdx++] = (byte) -1;
                    dest[writeIdx++] = (byte) -1;
                    dest[writeIdx++] = (byte) -1;
                } else {
                    // Each channel is inverted to an ink amount, and k, the smallest amount, is
                    // the shared black part; the min with 1.0 caps k at 1.
                    double b = 1.0d - (((double) (blue & 255)) / 255.0d);
                    double g = 1.0d - (((double) (green & 255)) / 255.0d);
                    double r = 1.0d - (((double) (red & 255)) / 255.0d);
                    double k = MathUtil.min(MathUtil.min(MathUtil.min(1.0d, r), g), b);
                    // Each ink is what remains after black is taken out, relative to the non-black
                    // part.
                    double cyan = (r - k) / (1.0d - k);
                    double magenta = (g - k) / (1.0d - k);
                    double yellow = (b - k) / (1.0d - k);
                    // Each byte is 255 * (1 - ink) * (1 - k); e.g. red 255, green 128, blue 0 give
                    // r 0, g 0.498, b 1 and k 0, so the bytes are 255, 128, 0 and the black byte
                    // is 255.
                    byte cyanByte = TypeHelper.roundToByte(Double.valueOf(MathUtil.max(0.0d, MathUtil.min(255.0d, (255.0d * (1.0d - cyan)) * (1.0d - k)))), 14);
                    byte magentaByte = TypeHelper.roundToByte(Double.valueOf(MathUtil.max(0.0d, MathUtil.min(255.0d, (255.0d * (1.0d - magenta)) * (1.0d - k)))), 14);
                    byte yellowByte = TypeHelper.roundToByte(Double.valueOf(MathUtil.max(0.0d, MathUtil.min(255.0d, (255.0d * (1.0d - yellow)) * (1.0d - k)))), 14);
                    byte blackByte = TypeHelper.roundToByte(Double.valueOf(MathUtil.max(0.0d, MathUtil.min(255.0d, 255.0d * (1.0d - k)))), 14);
                    dest[writeIdx++] = cyanByte;
                    dest[writeIdx++] = magentaByte;
                    dest[writeIdx++] = yellowByte;
                    dest[writeIdx++] = blackByte;
                }
                readIdx += BYTES_PER_PIXEL;
                colIdx++;
            }
            rowIdx++;
        }
    }
}
