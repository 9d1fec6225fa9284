/*
 * Reduces four-byte source pixels to one gray byte each, reading rows from sourceIndex + rowStride
 * * row and writing them from row * destinationStride + destinationIndex. The fourth source byte
 * is skipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class GrayscaleConverter2 extends PixelConverter {
    private static final int CHANNELS = 4;

    public GrayscaleConverter2(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            int sourcePos = rowStart;
            for (int r = 0; r < columns; ++r) {
                byte B2 = sourcePixels[sourcePos++];
                byte G2 = sourcePixels[sourcePos++];
                byte R2 = sourcePixels[sourcePos++];

                // skip alpha
                sourcePos++;

                // Luma weights 0.2126, 0.7152 and 0.0722 fall on the third, second and first
                // bytes. The fraction is truncated, not rounded: a pixel with only the second byte
                // at 255 gives 182.376 and stores 182. Output advances one byte per pixel.
                destinationPixels[destinationPos++] = (byte) (0.2126D * (R2 & 255) + 0.7152D * (G2 & 255) + 0.0722D * (B2 & 255));
            }
        }
    }
}
