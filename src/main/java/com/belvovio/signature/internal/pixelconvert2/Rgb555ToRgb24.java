/*
 * Unpacks 16-bit 5-5-5 pixels into three bytes per pixel in red, green, blue order, with no alpha.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Rgb 555 => Rgb 24
 */
public class Rgb555ToRgb24 extends PixelConverter {

    private final static int bytesPerPixel = 2;

    public Rgb555ToRgb24(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {

        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * bytesPerRow + row;
            // i restarts at 0 for each row and steps 2 bytes per pixel from that row's srcOff.
            int i = 0;
            for (int x = 0; x < right; x++) {
                // Little-endian: the second byte supplies the high 8 bits, where red sits in bits
                // 10 to 14.
                int argb = (((int) source[srcOff + i]) & 0xFF) | ((((int) source[srcOff + i + 1]) & 0xFF) << 8);
                // The 5-bit value is stretched to 0..255 with rounding, e.g. 16 becomes 132 and 31
                // becomes 255.
                byte r = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x7C00) >> 10)));
                byte g = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x03E0) >> 5)));
                byte b = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x001F))));
                // The destination takes 3 bytes per pixel, against 2 in the source.
                destination[dstOff++] = r;
                destination[dstOff++] = g;
                destination[dstOff++] = b;
                i += bytesPerPixel;
            }
        }
    }
}
