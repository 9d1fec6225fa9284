/*
 * Converts four-byte source pixels into two-byte pixels of gray followed by the source's fourth
 * byte, row by row. Rows are read from sourceIndex + rowStride * row and written from row *
 * destinationStride + destinationIndex.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class LuminanceAlphaConverter extends PixelConverter {
    public LuminanceAlphaConverter(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            int sourcePos = rowStart;

            for (int column = 0; column < columns; ++column) {
                byte blue = sourcePixels[sourcePos++];
                byte green = sourcePixels[sourcePos++];
                byte red = sourcePixels[sourcePos++];
                // Here the fourth byte is kept and copied unchanged into the second output byte
                // instead of being skipped.
                byte alpha = sourcePixels[sourcePos++];

                // Gray weights the third byte 0.2126, the second 0.7152 and the first 0.0722, then
                // truncates. Bytes (0, 255, 0, alpha) give 182.376, stored as 182, followed by
                // alpha.
                byte gray = (byte) (0.2126D * (red & 0xFF) + 0.7152D * (green & 0xFF) + 0.0722D * (blue & 0xFF));
                destinationPixels[destinationPos++] = gray;
                destinationPixels[destinationPos++] = alpha;
            }
        }
    }
}
