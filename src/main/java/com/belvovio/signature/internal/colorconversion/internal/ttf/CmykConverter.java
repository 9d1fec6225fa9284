/*
 * Converts rows of four-byte pixels into four-byte cyan, magenta, yellow, black pixels. The first
 * three source bytes are read as red, green and blue, and the fourth is skipped. Each channel is
 * inverted to the range 0..1, black is the smallest of the three, and the remaining three are
 * rescaled by what black leaves.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts four-byte RGB pixels (fourth byte ignored) to CMYK.
 */
// Pixel scan line converter.
public class CmykConverter extends ColorConverter {
    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX, final int width, final int height,
            final byte[] outputData, final int outputDataOffset, final int rowSize) {
        
        for (int y = 0; y < height; y++) {
            // Row offsets
            final int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            int progressSrc = rowOffsetSrc;
            for (int x = 0; x < width; x++) {
                final byte c = data[progressSrc++];
                final byte m = data[progressSrc++];
                final byte yy = data[progressSrc++];
                // The fourth source byte is stepped over so that the next pixel starts four bytes
                // after this one.
                progressSrc++;

                final double ci = 1.0 - ((c & 0xff) / 255.0);
                final double mi = 1.0 - ((m & 0xff) / 255.0);
                final double yi = 1.0 - ((yy & 0xff) / 255.0);

                // Black is the least of the three inverted channels, and the 1.0 in the innermost
                // min caps it at 1. Example: bytes (255, 0, 0) give ci 0, mi 1 and yi 1, so ko is
                // 0 and the output is (0, 255, 255, 0).
                final double ko = MathUtil.min(MathUtil.min(MathUtil
                        .min(1.0, ci), mi), yi);

                double ri = 0;
                double gi = 0;
                double bi = 0;

                // With byte inputs, ko reaches 1 only when all three source bytes are 0. This
                // branch then writes zeros instead of dividing by 1 - ko, which would be zero.
                if (MathUtil.abs(ko - 1.0) < 1E-03) {
                    ri = 0;
                    gi = 0;
                    bi = 0;
                } else {
                    ri = (ci - ko) / (1.0 - ko);
                    gi = (mi - ko) / (1.0 - ko);
                    bi = (yi - ko) / (1.0 - ko);
                }

                // Each channel is clamped to 0..255 before the byte conversion, and output pixels
                // are four bytes apart.
                outputData[rowOffsetDest + x * 4 + 0] = TypeHelper
                        .toByte(MathUtil.max(0.0, MathUtil.min(255.0,
                                255.0 * ri)), 14);
                outputData[rowOffsetDest + x * 4 + 1] = TypeHelper
                        .toByte(MathUtil.max(0.0, MathUtil.min(255.0,
                                255.0 * gi)), 14);
                outputData[rowOffsetDest + x * 4 + 2] = TypeHelper
                        .toByte(MathUtil.max(0.0, MathUtil.min(255.0,
                                255.0 * bi)), 14);
                outputData[rowOffsetDest + x * 4 + 3] = TypeHelper
                        .toByte(MathUtil.max(0.0, MathUtil.min(255.0,
                                255.0 * ko)), 14);
            } // After pixels in a row
        } // After rows
    }
}
