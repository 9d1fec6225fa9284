/*
 * Converts four-byte CMYK pixels to three-byte RGB. Each channel is 255 times the product of its
 * own byte and the black byte scaled to 0..1, clamped before the byte cast. Source rows step by
 * the converter's srcLineSize field and destination rows by dstLineSize.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CmykToRgbConverter3 extends ColorConverter {
    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount,
            byte[] dstData, int dstOffset, int dstLineSize) {
        int dP, p;
        sourceFormat.getBytesPerPixel();
        for (int y = 0; y < lineCount; y++) {
            p = srcOffset + this.srcLineSize * y;
            dP = dstOffset + dstLineSize * y;
            for (int x = 0; x < pixelCount; x++) {
                // get components
                double c = 1 - ((double)(srcData[p++] & 255) / 255);
                double m = 1 - ((double)(srcData[p++] & 255) / 255);
                double yel = 1 - ((double)(srcData[p++] & 255) / 255);
                double k = 1 - ((double)(srcData[p++] & 255) / 255);

                // convert to rgb
                double r = 255 * (1 - c) * (1 - k);
                double g = 255 * (1 - m) * (1 - k);
                double b = 255 * (1 - yel) * (1 - k);

                // write components
                dstData[dP++] = TypeHelper.castToByte(clamp(r, 0.0, 255.0), 14);
                dstData[dP++] = TypeHelper.castToByte(clamp(g, 0.0, 255.0), 14);
                dstData[dP++] = TypeHelper.castToByte(clamp(b, 0.0, 255.0), 14);
            }
        }
    }

    /**
     * Returns $min below the range, $max above it, and $value otherwise; a NaN passes through
     * because both comparisons are false.
     */
    private static double clamp(double $value, double $min, double $max) {
        if ($value < $min) {
            return $min;
        }
        return $value > $max ? $max : $value;
    }
}
