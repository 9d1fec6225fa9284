/*
 * Converts three-byte pixels to four-byte pixels with the subtractive formula. It inverts and
 * normalizes each source byte, takes the smallest inverted value as the black share, and rescales
 * the other components by what remains. Rows are addressed by the sourceLineSize stride and the
 * dstLineSize argument.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class RgbToCmykConverter extends PixelConverter {
    public RgbToCmykConverter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);
    }

    @Override
    protected void convertRow(final byte[] src, final int srcStartIndex, final int srcStartBitOffset,
            final int srcBytesPerRow, final int rows, final byte[] dst, final int dstStartIndex,
            final int dstLineSize) {
        int srcPos;
        int dstPos;
        for (int iRow = 0; iRow < rows; iRow++) {
            srcPos = srcStartIndex + this.sourceLineSize * iRow;
            dstPos = dstStartIndex + iRow * dstLineSize;
            // srcBytesPerRow serves as a pixel count: each pass reads three bytes and writes four.
            for (int iCol = 0; iCol < srcBytesPerRow; iCol++) {
                // normalize input values
                double r = 1 - (double) (src[srcPos++] & 0xFF) / 255;
                double g = 1 - (double) (src[srcPos++] & 0xFF) / 255;
                double b = 1 - (double) (src[srcPos++] & 0xFF) / 255;

                // k is one minus the brightest source byte over 255.
                double k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, b), g), r);

                double c;
                double m;
                double y;

                // k comes within 0.001 of 1 only when every byte is below 0.255, that is only for
                // the pixel 0,0,0. In that case c, m and y are set to zero, avoiding a division by
                // zero in 1 - k.
                if (MathUtil.abs(k - 1.0) < 0.001) {
                    c = 0;
                    m = 0;
                    y = 0;
                } else {
                    c = (r - k) / (1 - k);
                    m = (g - k) / (1 - k);
                    y = (b - k) / (1 - k);
                }

                // calculate output values
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * y));
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * m));
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * c));
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * k));
            }
        }

    }
}
