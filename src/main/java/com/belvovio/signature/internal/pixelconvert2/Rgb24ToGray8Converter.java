/*
 * Reduces three-byte pixels to one gray byte each, reading rows sourceLineSize bytes apart from
 * srcStart and writing them destLineSize bytes apart from tgtStart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts rgb24 pixels to gray.
 */
public class Rgb24ToGray8Converter extends PixelConverter {

    public Rgb24ToGray8Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        byte blue;
        byte green;
        byte red;

        for (int i = 0; i < rowCount; i++) {
            int rowStart = srcStart + i * sourceLineSize;
            int offset = i * destLineSize + tgtStart;
            int pos = rowStart;

            // The weights sum to 1, so gray never exceeds 255. Bytes 50, 100, 200 give 3.61 +
            // 71.52 + 42.52 = 117.65, truncated to 117.
            for (int j = 0; j < pixCount; j++) {
                // Source order is blue, green, red, with pixels packed three bytes apart.
                blue = srcRows[pos++];
                green = srcRows[pos++];
                red = srcRows[pos++];

                // luminance-weighted gray value
                tgt[offset++] = (byte) ((0.2126 * (red & 0xff)) +
                        (0.7152 * (green & 0xff)) +
                        (0.0722 * (blue & 0xff)));
            }
        }
    }
}
