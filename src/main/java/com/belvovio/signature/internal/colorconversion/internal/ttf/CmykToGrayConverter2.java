/*
 * Turns four-byte CMYK pixels into one gray byte each. Components are converted to clamped RGB and
 * then weighted into a single luma value, with source rows starting at srcOffset plus the
 * converter's srcLineSize field per row.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CmykToGrayConverter2 extends ColorConverter {

    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {
        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + this.srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            int p2 = p;

            for (int x = 0; x < pixelCount; x++) {
                // Each component is stored as 1 - byte/255, so the later (1 - c) is simply
                // byte/255 and red is 255 * C/255 * K/255; bytes C=255 and K=255 give 255.
                double c = 1 - ((double) (srcData[p2++] & 255) / 255);
                double m = 1 - ((double) (srcData[p2++] & 255) / 255);
                double yel = 1 - ((double) (srcData[p2++] & 255) / 255);
                double k = 1 - ((double) (srcData[p2++] & 255) / 255);

                // convert to rgb
                double r = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1 - c) * (1 - k)));
                double g = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1 - m) * (1 - k)));
                double b = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1 - yel) * (1 - k)));
                // These Rec. 709 luma weights sum to 1.0, so r = g = b = 255 gives 255.
                dstData[dP++] = TypeHelper.castToByte(0.2126 * r + 0.7152 * g + 0.0722 * b, 14);
            }
        }
    }
}
