/*
 * Expands each gray byte into a gray-alpha pair whose alpha is 0xFF, fully opaque.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Gray => Gray Alpha
 */
public class GrayToGrayAlpha extends PixelConverter {


    public GrayToGrayAlpha(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        int dstOff = 0;
        // Converts every byte of source from index 0, regardless of offset or the bound arguments.
        // The destination must hold twice source.length bytes, e.g. 6 gray bytes need 12.
        for (int i = 0; i < source.length; i++) {
            destination[dstOff] = source[i];
            destination[dstOff + 1] = (byte) 0xFF;
            dstOff = dstOff + 2;
        }
    }
}
