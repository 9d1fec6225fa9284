/*
 * Treats each four-byte source pixel as inverted CMYK, turns it into red, green and blue, and
 * writes a two-byte pixel: the luminance-weighted gray, then 255. Rows are read sourceLineSize
 * bytes apart from srcStart and written destLineSize bytes apart from tgtStart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts CMYK pixels to gray followed by an opaque alpha byte.
 */
public class GrayAlphaToGray16Converter extends PixelConverter {

    public GrayAlphaToGray16Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        double c, y, m, k;

        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int offset = i * destLineSize + tgtStart;
            int pos = rowStart;

            for (int j = 0; j < pixCount; j++) {
                // Each byte is inverted, so 1 - c later equals the raw byte / 255, and red works
                // out to byte0 * byte3 / 255.
                c = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                m = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                y = 1.0 - (srcRows[pos++] & 0xff) / 255.0;
                k = 1.0 - (srcRows[pos++] & 0xff) / 255.0;

                // clamp each channel to 0..255
                double red = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
                double green = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
                double blue = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));

                // The weights sum to 1, so gray stays within 0..255 and the cast truncates. Bytes
                // 200, 100, 50, 255 give red 200, green 100 and blue 50, so gray is 117.65, stored
                // as 117.
                tgt[offset++] = (byte) (int) ((0.2126 * red) + (0.7152 * green) + (0.0722 * blue));
                tgt[offset++] = (byte) 255;
            }
        }
    }
}
