/*
 * Expands one source byte per pixel into four output bytes. The byte is scaled to 0..1 and fed as
 * all three of r, g and b into an RGB-to-CMYK style split, where k is the smallest channel and the
 * others are their excess over k divided by 1 - k.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CmykToRgbWithBlack extends ColorConverter {

    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount,
            byte[] dstData, int dstOffset, int dstLineSize) {
        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + this.srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            for (int x = 0; x < pixelCount; x++) {
                // Only one byte per pixel is read, at p + x, so r, g and b are equal. Byte 128
                // gives r = g = b ≈ 0.502, k ≈ 0.502 and zero for the first three outputs.
                byte c = srcData[p + x];
                double r = (double) (c & 255) / 255.0;
                double g = (double) (c & 255) / 255.0;
                double b = (double) (c & 255) / 255.0;

                double k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, g), b), r);
                double c2;
                double m2;
                double y2;
                // When k is within 0.001 of 1 (byte 255), the divisor 1 - k would be zero, so the
                // first three outputs are set to 0 directly.
                if (MathUtil.abs(k - 1.0) < 0.001) {
                    c2 = 0.0;
                    m2 = c2;
                    y2 = c2;
                }
                else {
                    c2 = (g - k) / (1.0 - k);
                    m2 = (b - k) / (1.0 - k);
                    y2 = (r - k) / (1.0 - k);
                }

                // Each 0..1 value is scaled to 0..255 and clamped before the byte cast, and k is
                // written last as the fourth byte.
                dstData[dP++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * c2)), 14);
                dstData[dP++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * m2)), 14);
                dstData[dP++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * y2)), 14);
                dstData[dP++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * k)), 14);
            }
        }
    }
}
