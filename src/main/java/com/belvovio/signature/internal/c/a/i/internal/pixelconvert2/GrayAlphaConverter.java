/*
 * Turns four-byte source pixels into two-byte gray-plus-alpha pixels. Each row is read from
 * sourceIndex + rowStride * row and written from row * destinationStride + destinationIndex. The
 * fourth source byte is dropped, and the alpha written for every pixel is 0xFF regardless of the
 * source.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class GrayAlphaConverter extends PixelConverter {
    private static final int CHANNELS = 4;

    public GrayAlphaConverter(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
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

                // Weights 0.2126, 0.7152 and 0.0722 apply to the third, second and first source
                // bytes and sum to 1, so the result stays within 0..255. The cast truncates: a
                // pixel with only the third byte at 255 gives 54.213, stored as 54.
                byte gray = (byte) (0.2126D * (R2 & 255) + 0.7152D * (G2 & 255) + 0.0722D * (B2 & 255));
                destinationPixels[destinationPos++] = gray;
                // fully opaque alpha
                destinationPixels[destinationPos++] = -1;
            }
        }
    }
}
