/*
 * Drops the fourth byte of each four-byte pixel and keeps the other three in their original order,
 * row by row.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Rgb 32 => Rgb 24
 */
public class Rgb32ToRgb24 extends PixelConverter {

    private final static int bytesPerPixel = 4;

    public Rgb32ToRgb24(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            // Destination rows begin at y*bytesPerRow + row, so row is a byte offset within each
            // row.
            int dstOff = y * bytesPerRow + row;
            for (int x = 0; x < right; x++) {
                // The source position is recomputed from x, 4 bytes per pixel, while the
                // destination packs 3 bytes per pixel; the fourth source byte is never read.
                int i = x * bytesPerPixel + srcOff;
                byte b = source[i++];
                byte g = source[i++];
                byte r = source[i++];
                destination[dstOff++] = b;
                destination[dstOff++] = g;
                destination[dstOff++] = r;
            }
        }
    }
}
