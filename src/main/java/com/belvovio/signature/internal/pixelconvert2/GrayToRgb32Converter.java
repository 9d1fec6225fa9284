/*
 * Expands one-byte gray pixels into four-byte pixels by copying the gray value into the first
 * three bytes and stepping over the fourth. Rows come from srcStart in sourceLineSize steps and go
 * to tgtStart in destLineSize steps.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts gray pixels to bgra32
 */
public class GrayToRgb32Converter extends PixelConverter {

    public GrayToRgb32Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {

        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {

        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int offset = i * destLineSize + tgtStart;

            for (int j = 0; j < pixCount; j++) {
                // There is one source byte per pixel, so a row spans pixCount bytes from rowStart.
                final int pos = j + rowStart;

                byte val = srcRows[pos];
                // For example, gray 0x7F becomes 0x7F, 0x7F, 0x7F, followed by whatever the fourth
                // tgt byte already held.
                tgt[offset++] = val;

                tgt[offset++] = val;

                tgt[offset++] = val;

                // leave the fourth byte untouched
                offset++;
            }
        }
    }
}
