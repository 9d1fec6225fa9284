/*
 * Unpacks 16-bit 5-5-5 pixels into four bytes per pixel: blue, green, red and an opaque 0xFF.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Rgb 555 => Bgr 32
 */
public class Rgb555ToBgr32 extends PixelConverter {

    private final static int bytesPerPixel = 2;

    public Rgb555ToBgr32(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * bytesPerRow + row;
            for (int x = 0; x < right; x++) {

                // The two source bytes form a little-endian 16-bit value. Bit 15 falls outside
                // every mask and is ignored.
                int argb = (((int) source[srcOff + x * bytesPerPixel]) & 0xFF) | ((((int) source[srcOff + x * bytesPerPixel + 1]) & 0xFF) << 8);
                // Each 5-bit field is scaled by 255/31, and 0.5 is added before truncation, so 0
                // maps to 0, 16 to 132 and 31 to 255.
                byte r = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x7C00) >> 10)));
                byte g = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x03E0) >> 5)));
                byte b = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x001F))));

                // Blue is written first, the reverse of the fields' high-to-low order of red,
                // green, blue.
                destination[dstOff++] = b;
                destination[dstOff++] = g;
                destination[dstOff++] = r;
                destination[dstOff++] = (byte) 0xFF;
            }
        }
    }
}
