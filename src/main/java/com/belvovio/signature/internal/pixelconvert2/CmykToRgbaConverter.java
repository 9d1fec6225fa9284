/*
 * Turns four-byte pixels into four-byte pixels. The first three output bytes are the source's
 * first three bytes scaled by the fourth, in reversed order, and the last byte is always 255. The
 * arithmetic matches CmykToRgbConverter2, with the constant fourth byte added.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CmykToRgbaConverter extends PixelConverter {
    public CmykToRgbaConverter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);
    }

    /**
     * Row positions are computed from iRow rather than accumulated, with sourceLineSize as the
     * source stride and dstOffsets as the destination stride. Each pixel consumes four source
     * bytes and produces four destination bytes, so a destination row needs at least four times
     * pixelsPerRow bytes.
     */
    @Override
    protected void convertRow(byte[] src, final int srcIndex, final int srcBitOffsets,
            final int pixelsPerRow, final int rows, final byte[] dst, final int dstIndex,
            final int dstOffsets) {
        byte a;
        int srcPos;
        bounds.getWidth();
        int dstPos;
        for (int iRow = 0; iRow < rows; iRow++) {
            srcPos = srcIndex + this.sourceLineSize * iRow;
            dstPos = dstIndex + iRow * dstOffsets;

            for (int iCol = 0; iCol < pixelsPerRow; iCol++) {
                // normalize input values

                double crmlC = 1 - (double) (src[srcPos++] & 0xFF) / 255;
                double crmlM = 1 - (double) (src[srcPos++] & 0xFF) / 255;
                double crmlY = 1 - (double) (src[srcPos++] & 0xFF) / 255;
                double crmlK = 1 - (double) (src[srcPos++] & 0xFF) / 255;

                // Every output is a source byte times the fourth byte divided by 255, truncated.
                // For example, source bytes 0,255,255,255 give 255, 255, 0.
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlY) * (1 - crmlK)));
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlM) * (1 - crmlK)));
                dst[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlC) * (1 - crmlK)));
                // The constant 255 becomes the byte 0xFF after the cast.
                a = (byte) 255;
                dst[dstPos++] = a;
            }
        }

    }
}
