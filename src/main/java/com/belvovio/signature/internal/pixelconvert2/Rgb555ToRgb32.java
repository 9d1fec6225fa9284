/*
 * Unpacks 16-bit 5-5-5 pixels into four bytes per pixel: red, green, blue and an opaque 0xFF.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Rgb 555 => Rgb 32
 */
public class Rgb555ToRgb32 extends PixelConverter {

    private final static int bytesPerPixel = 2;

    public Rgb555ToRgb32(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * bytesPerRow + row;
            int i = 0;
            for (int x = 0; x < right; x++) {
                // The two bytes are combined little-endian. Bit 15 is masked out by all three
                // fields, so it does not affect the output.
                int argb = ((int) source[srcOff + i] & 0xFF) | (((int) source[srcOff + i + 1] & 0xFF) << 8);
                // Scaling by 255/31 plus 0.5 rounds to the nearest level: field 16 gives 132 and
                // field 31 gives 255.
                byte r = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x7C00) >> 10)));
                byte g = (byte) (0.5 + ((((double) 255) / 31) * ((argb & 0x03E0) >> 5)));
                byte b = (byte) (0.5 + ((((double) 255) / 31) * ((argb  & 0x001F))));

                destination[dstOff++] = r;
                destination[dstOff++] = g;
                destination[dstOff++] = b;
                // Alpha is fixed at 0xFF, so the destination advances 4 bytes per pixel while the
                // source advances 2.
                destination[dstOff++] = (byte) 0xFF;

                i += bytesPerPixel;
            }
        }
    }
}
