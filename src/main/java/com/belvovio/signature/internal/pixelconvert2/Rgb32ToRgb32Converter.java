/*
 * Copies four-byte pixels while exchanging the first and third bytes; the second and fourth stay
 * in place. Rows are read sourceLineSize bytes apart from srcStart and written destLineSize bytes
 * apart from tgtStart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Swaps the first and third byte of each 32-bit pixel.
 */
public class Rgb32ToRgb32Converter extends PixelConverter {

    private static final int bytesPerPixel = 4;

    public Rgb32ToRgb32Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);

    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        byte bSrcR;
        byte bSrcG;
        byte bSrcB;
        byte bSrcAlpha;

        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int offset = i * destLineSize + tgtStart;
            int pos = rowStart;

            // For example, source 0x10, 0x20, 0x30, 0x40 becomes 0x30, 0x20, 0x10, 0x40.
            for (int j = 0; j < pixCount; j++) {

                // source data
                bSrcR = srcRows[pos++];
                bSrcG = srcRows[pos++];
                bSrcB = srcRows[pos++];
                // All four bytes are read before any is written, so the swap still comes out right
                // when tgt is srcRows at the same offsets.
                bSrcAlpha = srcRows[pos++];

                // blue, green, red, alpha
                tgt[offset++] = bSrcB;
                tgt[offset++] = bSrcG;
                tgt[offset++] = bSrcR;
                tgt[offset++] = bSrcAlpha;
            }
        }
    }
}
