/*
 * Reduces three-byte pixels to one gray byte each, using fixed weights that sum to one. Source
 * rows are addressed by sourceLineSize and destination rows by dstLineSize.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class RgbToGrayscaleConverter extends PixelConverter {
    public RgbToGrayscaleConverter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] src, final int srcStartIndex, final int srcStartBitOffset,
            final int srcBytesPerRow, final int rows, final byte[] dst, final int dstStartIndex,
            final int dstLineSize) {
        int srcPos;
        int dstPos = 0;
        for (int iRow = 0; iRow < rows; iRow++) {
            srcPos = srcStartIndex + this.sourceLineSize * iRow;
            dstPos = dstStartIndex + iRow * dstLineSize;
            // srcBytesPerRow acts as the pixel count, and each pass consumes three source bytes
            // and writes one.
            for (int iCol = 0; iCol < srcBytesPerRow; iCol++) {
                byte r = src[srcPos++];
                byte g = src[srcPos++];
                byte b = src[srcPos++];

                // The 0.2126 weight applies to the third byte and 0.0722 to the first. For
                // example, bytes 10, 200, 50 give 0.722 + 143.04 + 10.63 = 154.392, truncated to
                // 154.
                dst[dstPos++] = (byte) (0.2126 * (b & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (r & 0xFF));
            }
        }

    }

    static final private int grayMaskBits = 31;
    static final private int channelCount = 3;
}
