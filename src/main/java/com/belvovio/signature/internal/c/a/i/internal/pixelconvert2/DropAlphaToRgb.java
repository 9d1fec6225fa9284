/*
 * Copies the first three bytes of each four-byte pixel inside a rectangle and skips the fourth, so
 * output rows hold three bytes per pixel. Source rows start rowStride bytes apart and target rows
 * start targetRow bytes apart, with pixels packed within a row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class DropAlphaToRgb extends PixelConverter {

    private static final int ALPHA_CHANNEL_SIZE = 4;

    public DropAlphaToRgb(int sourceStartIndex, int sourceRow, int sourceStride, PixelFormat2 sourcePixelFormat, Rectangle2 sourceBounds, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, sourceStride, sourcePixelFormat, sourceBounds.getBounds(), targetPixelFormat, targetStride);
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartIndex, int targetRow) {
        for (int y = 0; y < height; y++) {
            // Recomputing the source start for each row skips any padding that follows width * 4
            // bytes.
            int sourceStartingIndex = sourceStartIndex + (y * rowStride);
            int targetIndex = (targetRow * y) + targetStartIndex;
            int sourceIndex = sourceStartingIndex;
            for (int x = 0; x < width; x++) {
                byte r = rawData[sourceIndex++];
                byte g = rawData[sourceIndex++];
                byte b = rawData[sourceIndex++];
                //DO NOT PASS ALPHA CHANNEL
                sourceIndex++;
                result[targetIndex++] = r;
                result[targetIndex++] = g;
                result[targetIndex++] = b;
            }
        }
    }

}
