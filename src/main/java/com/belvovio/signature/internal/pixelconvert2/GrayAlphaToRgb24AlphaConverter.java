/*
 * Treats each four-byte source pixel as inverted CMYK and writes three bytes per pixel: red, green
 * and blue. Each is its channel byte times the fourth byte, divided by 255. Rows are read
 * sourceLineSize bytes apart from srcStart and written destLineSize bytes apart from tgtStart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts CMYK pixels to 24-bit color pixels.
 */
public class GrayAlphaToRgb24AlphaConverter extends PixelConverter {

    public GrayAlphaToRgb24AlphaConverter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        // modifier.apply() runs once per call, before any pixel of the block is converted.
        modifier.apply();
        double c, y, m, k;
        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int rowDestStart = i * destLineSize + tgtStart;
            int pos = rowStart;

            for (int j = 0; j < pixCount; j++) {
                // Four source bytes are consumed per pixel but only three are written. For
                // example, bytes 255, 128, 0, 128 give red 128, green 64.25 truncated to 64, and
                // blue 0.
                c = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                m = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                y = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                k = 1.0 - (srcRows[pos++] & 0xff) / 255.0;

                // clamp each channel to 0..255
                tgt[rowDestStart++] = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
                tgt[rowDestStart++] = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
                tgt[rowDestStart++] = (byte) (int) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));
            }
        }
    }
}
