/*
 * Decodes two-byte 5-5-5 RGB pixels to 8-bit components and writes four bytes per pixel. Pure
 * black and pure white are written as fixed patterns, and every other color goes through a
 * K-extraction formula.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.shared.graphics.imaging.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * RGB555 to CMYK converter.
 *
 */
public class Rgb555ToCmykConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        for (int y = 0; y < srcDiff; y++) {
            int tmpPos = srcIndex + sourceStride * y;
            int diff = y * dstStride + dstIndex;

            for (int x = 0, ind1; x < srcStride; x++) {
                ind1 = 2 * x;
                byte r, g, b;
                // Pixels are little-endian, with the low byte first; bit 15 is masked out below.
                int u = ((sourceData[tmpPos + ind1] & 0xFF) | ((sourceData[tmpPos + ind1 + 1] & 0xFF) << 8));

                // 8.2258... is 255 / 31, so a 5-bit 31 becomes 255.5 and 16 becomes about 132.1,
                // with the 0.5 added for rounding.
                r = TypeHelper.toByte(Double.valueOf(8.225806451612904 * ((u & 0x7C00) >> 10) + 0.5), 14);
                g = TypeHelper.toByte(Double.valueOf(8.225806451612904 * ((u & 0x03E0) >> 5) + 0.5), 14);
                b = TypeHelper.toByte(Double.valueOf(8.225806451612904 * (u & 0x001F) + 0.5), 14);

                // Black gives all zero bytes and white all 0xFF. The black case also keeps k = 1
                // from causing a division by zero below.
                if (((b & 0xFF) == 0) && ((g & 0xFF) == 0) && ((r & 0xFF) == 0)) {
                    dstData[diff++] = 0;
                    dstData[diff++] = 0;
                    dstData[diff++] = 0;
                    dstData[diff++] = 0;
                } else if (((b & 0xFF) == 255) && ((g & 0xFF) == 255) && ((r & 0xFF) == 255)) {
                    dstData[diff++] = -1;
                    dstData[diff++] = -1;
                    dstData[diff++] = -1;
                    dstData[diff++] = -1;
                } else {
                    double bd = 1 - (b & 0xFF) / 255.0;
                    double gd = 1 - (g & 0xFF) / 255.0;
                    double rd = 1 - (r & 0xFF) / 255.0;
                    // For red 255, green 0 and blue 0, k is 0, c is 0 and m and y1 are 1, so the
                    // bytes are 255, 0, 0, 255.
                    double k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, rd), gd), bd);
                    double c = (rd - k) / (1.0 - k);
                    double m = (gd - k) / (1.0 - k);
                    double y1 = (bd - k) / (1.0 - k);
                    byte cb, mb, yb, kb;

                    cb = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                            255 * (1.0 - c) * (1.0 - k)))), 14);
                    mb = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                            255 * (1.0 - m) * (1.0 - k)))), 14);
                    yb = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                            255 * (1.0 - y1) * (1.0 - k)))), 14);
                    kb = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                            255 * (1.0 - k)))), 14);
                    dstData[diff++] = cb;
                    dstData[diff++] = mb;
                    dstData[diff++] = yb;
                    dstData[diff++] = kb;
                }

            }

        }
    }
}
