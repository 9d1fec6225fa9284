/*
 * Converts four-byte source pixels into four-byte CMYK pixels. Only the first three bytes are
 * used. They are read as levels where 255 means no ink, and the black part common to all three is
 * split out as k.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * 32-bit source => Cmyk, the fourth source byte is skipped
 */
public class CmykToRgba extends PixelConverter {

    public CmykToRgba(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {

        sourceRegion.pixelsToRead();
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * bytesPerRow + row;
            int i = srcOff;
            for (int x = 0; x < right; x++) {

                byte c1 = source[i++];
                byte m1 = source[i++];
                byte y1 = source[i++];
                // The fourth source byte is stepped over unread, so the source advances four bytes
                // per pixel, the same as the destination.
                i++;

                double c = 1d - ((c1 & 0xFF) / 255d);
                double m = 1d - ((m1 & 0xFF) / 255d);
                double yellow = 1d - ((y1 & 0xFF) / 255d);
                double k = 1d;

                // Example: bytes 0, 0, 0 give c, m and y all 1, so k is 1 and the branch below
                // writes 0, 0, 0, 255.
                k = MathUtil.min(MathUtil.min(MathUtil.min(k, c), m), yellow);

                // When k is within 0.001 of 1, 1 - k is nearly zero, so the colour inks are forced
                // to 0 instead of being divided.
                if (MathUtil.abs(k - 1d) < 0.001d) {
                    c = 0;
                    m = 0;
                    yellow = 0;
                } else {
                    // Removing k and dividing by 1 - k rescales each ink to the non-black share;
                    // the smallest ink always ends at 0.
                    c = (c - k) / (1d - k);
                    m = (m - k) / (1d - k);
                    yellow = (yellow - k) / (1d - k);                   
                }

                // Clamping keeps each value in 0..255, and the byte cast truncates, so 255.0 is
                // stored as 0xFF.
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * c));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * m));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * yellow));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * k));
            }
        }
    }
}
