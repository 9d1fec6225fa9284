/*
 * Copies 3-byte interleaved pixels into 4-byte pixels with an opaque alpha byte, row by row,
 * keeping the channel order unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbInterleavedToRgbaConverter extends PixelConverter {

    private static final int CHANNEL_COUNT = 3;

    public RgbInterleavedToRgbaConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;
            for (int column = 0; column < width; column++) {
                // The source position is recomputed from the row start and the column at three
                // bytes per pixel, rather than advanced by a running index.
                int index = column * CHANNEL_COUNT + startIndex;
                byte r = source[index++];
                byte g = source[index++];
                byte b = source[index];
                target[endIndex++] = r;
                target[endIndex++] = g;
                target[endIndex++] = b;
                // Alpha is always 0xFF, so 10, 20, 30 becomes 10, 20, 30, 255.
                target[endIndex++] = (byte) 0xFF;
            }
        }
    }
}
