/*
 * Reorders the bytes of each four-byte pixel inside a rectangle: the first and third bytes swap
 * places, and the second and fourth are copied unchanged, so each pixel yields four output bytes.
 * convert walks height rows of width pixels, with source rows rowStride bytes apart and target
 * rows targetRow bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class BgraToRgb extends PixelConverter {

    private static final int BGRA_SIZE = 4;

    public BgraToRgb(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 sourceBounds, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, sourceStride, sourcePixelFormat, sourceBounds.getBounds(), targetPixelFormat, targetStride);
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartIndex, int targetRow) {
        for (int y = 0; y < height; y++) {
            // Each row starts again from its own base, so any padding after a row's pixels is
            // skipped. Within a row, pixels are read back to back at four bytes each.
            int sourceStartingIndex = sourceStartIndex + (y * rowStride);
            int targetIndex = (targetRow * y) + targetStartIndex;
            int sourceIndex = sourceStartingIndex;
            for (int x = 0; x < width; x++) {
                byte b = rawData[sourceIndex++];
                byte g = rawData[sourceIndex++];
                byte r = rawData[sourceIndex++];
                byte a = rawData[sourceIndex++];
                result[targetIndex++] = r;
                result[targetIndex++] = g;
                result[targetIndex++] = b;
                result[targetIndex++] = a;

            }
        }
    }
}
