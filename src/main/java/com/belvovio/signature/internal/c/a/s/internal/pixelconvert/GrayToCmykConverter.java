/*
 * Expands each one-byte gray pixel into four C, M, Y, K bytes, with rows located through the
 * sourceStride field and dstStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.shared.graphics.imaging.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * GRAY to CMYK converter
 *
 */
public class GrayToCmykConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        for (int y = 0; y < srcDiff; y++) {
            int tmpPos = srcIndex + sourceStride * y;
            int diff = y * dstStride + dstIndex;
            for (int x = 0; x < srcStride; x++) {
                double rd, gd, bd, k;
                double c, m, y1;
                byte ct, mt, yt, kt;

                byte b = sourceData[tmpPos + x];

                bd = gd = rd = (b & 0xFF) / 255.0;
                // With all three channels equal, k is simply the gray fraction, so c, m and y1
                // come out 0 and kt carries the gray level. Gray 128 gives k of about 0.502 and
                // bytes 0, 0, 0 and about 128.
                k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, gd), bd), rd);

                // k of 1 (gray 255) would make 1 - k zero, so that case sets the three colors
                // directly instead of dividing.
                if (MathUtil.abs(k - 1.0) < 0.001) {
                    c = 0.0;
                    m = 0.0;
                    y1 = 0.0;
                } else {
                    c = (gd - k) / (1.0 - k);
                    m = (bd - k) / (1.0 - k);
                    y1 = (rd - k) / (1.0 - k);
                }
                ct = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * c))), 14);
                mt = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * m))), 14);
                yt = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * y1))), 14);
                kt = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * k))), 14);
                dstData[diff++] = ct;
                dstData[diff++] = mt;
                dstData[diff++] = yt;
                dstData[diff++] = kt;
            }

        }
    }
}
