/*
 * Reduces four-byte pixels to one gray byte each, reading rows sourceLineSize bytes apart from
 * srcStart and writing them destLineSize bytes apart from tgtStart. The fourth byte of each pixel
 * is ignored.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts bgra32 pixels to gray.
 */
public class Rgb32ToGray8Converter extends PixelConverter {

    private int bytesPerPixel = 4;

    public Rgb32ToGray8Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        byte b, g, r;

        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int offset = i * destLineSize + tgtStart;
            int pos = rowStart;

            // For example, blue 64, green 128 and red 255 give 4.62 + 91.55 + 54.21 = 150.38,
            // truncated to 150.
            for (int j = 0; j < pixCount; j++) {
                // Byte order is blue, green, red, then the skipped byte, so a pixel's alpha never
                // affects its gray.
                b = srcRows[pos++];
                g = srcRows[pos++];
                r = srcRows[pos++];
                pos++; // skip alpha

                // luminance-weighted gray value
                tgt[offset++] = (byte) ((0.2126 * (r & 0xff)) +
                        (0.7152 * (g & 0xff)) +
                        (0.0722 * (b & 0xff)));
            }
        }
    }
}
