/*
 * Converts three-byte source pixels into four-byte CMYK pixels, row by row. Each byte is read as a
 * level where 255 means no ink. The shared black part is pulled out as k, and the remaining ink is
 * rescaled by the share left after black.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * 24-bit source => Cmyk
 */
public class CmykToBgra extends PixelConverter {

    public CmykToBgra(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType dstColorType, int dstBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), dstColorType, dstBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        sourceRegion.pixelsToRead();
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            // Destination rows begin at y*bytesPerRow + row, so row is a byte offset within each
            // row, not a row number.
            int dstOff = y * bytesPerRow + row;
            int i = srcOff;
            for (int x = 0; x < right; x++) {              
                double c = 1d - ((source[i++] & 0xFF) / 255d);
                double m = 1d - ((source[i++] & 0xFF) / 255d);
                double y1 = 1d - ((source[i++] & 0xFF) / 255d);

                double k = 1d;
                // k is the smallest inverted level. Example: bytes 255, 128, 0 give c 0, m about
                // 0.498, y 1, so k is 0 and the inks stay unchanged.
                k = MathUtil.min(MathUtil.min(MathUtil.min(k, c), m), y1);

                // A k near 1 means every byte is near 0, and dividing by 1 - k would blow up, so
                // only black is written.
                if (MathUtil.abs(k - 1d) < 0.001d) {
                    c = 0;
                    m = 0;
                    y1 = 0;
                } else {
                    c = (c - k) / (1d - k);
                    m = (m - k) / (1d - k);
                    y1 = (y1 - k) / (1d - k);                   
                }

                // Values are clamped to 0..255 and the cast truncates rather than rounds.
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * c));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * m));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * y1));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * k));
            }
        }
    }
}
