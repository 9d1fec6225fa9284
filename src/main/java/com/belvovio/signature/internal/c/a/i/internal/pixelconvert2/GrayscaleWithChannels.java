/*
 * Produces one luminance byte for every four-byte source pixel, row by row. Each source row begins
 * at sourceIndex + rowStride * bmpRow and each destination row at bmpRow * destinationStride +
 * destinationIndex. Only the first three bytes of a pixel contribute, and the fourth is stepped
 * over.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class GrayscaleWithChannels extends PixelConverter {
    private int channels = 4;

    public GrayscaleWithChannels(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int bmpRow = 0; bmpRow < rows; ++bmpRow) {
            int rowStart = sourceIndex + rowStride * bmpRow;
            int destinationPos = bmpRow * destinationStride + destinationIndex;
            int sourcePos = rowStart;

            for (int bmpCol = 0; bmpCol < columns; ++bmpCol) {
                byte pixelValueB = sourcePixels[sourcePos++];
                byte pixelValueG = sourcePixels[sourcePos++];
                byte pixelValueR = sourcePixels[sourcePos++];
                // skip alpha
                sourcePos++;
                // The third byte is weighted 0.2126, the second 0.7152 and the first 0.0722.
                // Because the weights total 1 the value fits a byte, and the cast drops the
                // fraction: only the first byte at 255 gives 18.411, stored as 18.
                byte luminance = (byte) (0.2126D * (pixelValueR & 255) + 0.7152D * (pixelValueG & 255) + 0.0722D * (pixelValueB & 255));
                destinationPixels[destinationPos++] = luminance;
            }
        }
    }
}
