/*
 * Turns one-byte gray pixels into four-byte CMYK pixels, row by row. The byte is copied into all
 * three colour channels, so only black ink ends up nonzero. Example: byte 64 yields c, m and y of
 * 0 and k of 191/255.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * 8-bit source => Cmyk, the single byte feeds all three channels
 */
public class RgbToCmyk extends PixelConverter {

    public RgbToCmyk(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType dstColorType, int dstBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), dstColorType, dstBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
       
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * bytesPerRow + row;
            for (int x = 0; x < right; x++) {
                // The source advances one byte per pixel, by x alone; the destination advances
                // four bytes.
                byte rgb = source[srcOff + x];
                double r = ((double) (rgb & 0xFF)) / 255d;
                double g = ((double) (rgb & 0xFF)) / 255d;
                double b = ((double) (rgb & 0xFF)) / 255d;

                double k = 1d;
                double c = 1d - r;
                double m = 1d - g;
                double y1 = 1d - b;
                // With r, g and b equal, k is the inverted gray value, so c, m and y always come out
                // 0.
                k = MathUtil.min(MathUtil.min(MathUtil.min(k, c), m), y1);

                // A byte of 0 gives k = 1. This branch avoids dividing by zero and yields 0, 0,
                // 0, 255.
                if (MathUtil.abs(k - 1d) < 0.001d) {
                    c = 0;
                    m = 0;
                    y1 = 0;
                } else {
                    c = (c - k) / (1d - k);
                    m = (m - k) / (1d - k);
                    y1 = (y1 - k) / (1d - k);
                }

                // Each value is clamped to 0..255, and the byte cast truncates. A product that
                // falls a hair under a whole number therefore drops by one, and 255.0 is stored as
                // 0xFF.
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * c));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * m));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * y1));
                destination[dstOff++] = (byte) MathUtil.max(0d, MathUtil.min(255d, 255d * k));
            }
        }
    }
}
