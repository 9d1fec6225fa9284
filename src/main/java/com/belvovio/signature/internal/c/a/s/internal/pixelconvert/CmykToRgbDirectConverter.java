/*
 * Converts four-byte C, M, Y, K pixels to three bytes written as B, G, R, multiplying each color
 * byte by the K byte and dividing by 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.shared.graphics.imaging.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykToRgbDirectConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        int r, g, b;
        double c, m, y, k;
        int tmpPos = srcIndex;
        for (int ys = 0; ys < srcDiff; ys++) {
            int diff = ys * dstStride + dstIndex;
            int indexS = tmpPos;
            for (int i = 0; i < srcStride; i++) {
                // Since c = 1 - v / 255, the product 255 * (1 - c) * (1 - k) equals C * K / 255 on
                // the raw bytes. C 255 with K 255 gives 255, and either byte 0 gives 0; min and
                // max clamp the result to 0..255.
                c = 1.0 - (sourceData[indexS++] & 0xFF) / 255.0;
                m = 1.0 - (sourceData[indexS++] & 0xFF) / 255.0;
                y = 1.0 - (sourceData[indexS++] & 0xFF) / 255.0;
                k = 1.0 - (sourceData[indexS++] & 0xFF) / 255.0;

                r = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                        255 * (1.0 - c) * (1.0 - k)))), 14);
                g = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                        255 * (1.0 - m) * (1.0 - k)))), 14);
                b = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0,
                        255 * (1.0 - y) * (1.0 - k)))), 14);
                dstData[diff++] = (byte) b;
                dstData[diff++] = (byte) g;
                dstData[diff++] = (byte) r;

            }
            tmpPos += sourceStride;

        }
    }
}
