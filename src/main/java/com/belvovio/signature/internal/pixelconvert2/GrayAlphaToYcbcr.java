/*
 * Copies the gray byte of each gray-alpha pair into the Y slot of a three-byte YCbCr pixel and
 * drops the alpha byte.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Gray Alpha => Ycbcr
 */
public class GrayAlphaToYcbcr extends PixelConverter {

    public GrayAlphaToYcbcr(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        int dstOff = 0;
        // Walks the whole source array from index 0, without using offset, the bounds or the
        // stride. The destination needs 3 bytes per source pair, e.g. 10 source bytes fill 15.
        for (int i = 0; i < source.length; i = i + 2, dstOff = dstOff + 3) {
            destination[dstOff] = source[i];
            // 128 is the neutral chroma value, so every output pixel is a colourless gray.
            destination[dstOff + 1] = (byte) 128;
            destination[dstOff + 2] = (byte) 128;
        }
    }
}
