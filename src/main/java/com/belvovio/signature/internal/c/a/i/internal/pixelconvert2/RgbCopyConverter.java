/*
 * Copies the first three bytes of every four-byte source pixel to a three-byte destination pixel
 * in the same order, dropping the fourth. Row starts follow sourceIndex + rowStride * row and row
 * * destinationStride + destinationIndex.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbCopyConverter extends PixelConverter {
    private static final int CHANNELS = 4;

    public RgbCopyConverter(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            for (int r = 0; r < columns; ++r) {
                // Source pixels are a fixed four bytes apart, while the destination advances only
                // three bytes per pixel, so a row of 10 pixels reads 40 bytes and writes 30.
                int idx = r * 4 + rowStart;
                byte B2 = sourcePixels[idx++];
                byte G2 = sourcePixels[idx++];
                byte R2 = sourcePixels[idx];
                destinationPixels[destinationPos++] = B2;
                destinationPixels[destinationPos++] = G2;
                destinationPixels[destinationPos++] = R2;
            }
        }
    }
}
