/*
 * For each pixel, reads Y, Cb, Cr and K bytes and converts the first three to RGB with fixed
 * coefficients. Each result is subtracted from 255, clamped to 0..255 and scaled by K/255. The
 * value from the b formula is written first and the value from r last.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converts YCCK pixels to three output bytes in reversed channel order, scaled by the K channel.
 */
public class YcckToCmykConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst, int dstOffset, int dstStride) {

        final int srcLineSize = this.srcLineSize;

        // These bounds are bytes masked with 0xff at each use, which gives 255 and 0 as ints.
        final byte maxDestVal = (byte) 255;
        final byte minDestVal = (byte) 0;

        for (int row = 0; row < height; ++row) {
            int srcLineStart = srcOffset + srcLineSize * row;
            int dstLineStart = row * dstStride + dstOffset;
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;

            for (int i = 0; i < width; i++) {
                byte y = src[srcIndex++];
                byte cb = src[srcIndex++];
                byte cr = src[srcIndex++];
                byte k = src[srcIndex++];

                // For r the offset is 1.402 * 128 = 179.456, so Cr 128 adds nothing and Y 100
                // gives r = 255 - 100 = 155; the g offset is 0.34414 * 128 + 0.71414 * 128 =
                // 135.45984.
                double r = (maxDestVal & 0xff) - ((y & 0xff) + 1.402 * (cr & 0xff) - (179.456));
                double g = (maxDestVal & 0xff) - ((y & 0xff) - (0.34414) * (cb & 0xff) - (0.71414) * (cr & 0xff) + (135.45984));
                double b = (maxDestVal & 0xff) - ((y & 0xff) + 1.7718 * (cb & 0xff) - (226.816));

                // на случай попадания числа вне диапазона
                if (r < (minDestVal & 0xff)) {
                    r = minDestVal & 0xff;
                } else if (r > (maxDestVal & 0xff)) {
                    r = maxDestVal & 0xff;
                }
                if (g < (minDestVal & 0xff)) {
                    g = minDestVal & 0xff;
                } else if (g > (maxDestVal & 0xff)) {
                    g = maxDestVal & 0xff;
                }
                if (b < (minDestVal & 0xff)) {
                    b = minDestVal & 0xff;
                } else if (b > (maxDestVal & 0xff)) {
                    b = maxDestVal & 0xff;
                }

                // norm runs from 0 at K 0 to 1 at K 255, so K 0 writes zeros and K 255 keeps the
                // clamped values. Adding 0.5 comes before TypeUtils.toByte: r 155 with K 128 gives
                // 155 * 128 / 255 ≈ 77.8, then 78.3.
                double norm = (k & 0xff) / 255.0; // используется для отражения зависимости k от всех остальных составляющих
                dst[dstIndex++] = TypeUtils.toByte(b * norm + 0.5f);
                dst[dstIndex++] = TypeUtils.toByte(g * norm + 0.5f);
                dst[dstIndex++] = TypeUtils.toByte(r * norm + 0.5f);
            }
        }
    }
}
