/*
 * Reorders each 3-byte pixel from blue, green, red byte order to red, green, blue, row by row,
 * using the sourceStride inherited from PixelConverter to find each source row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class BgrToRgbConverter extends PixelConverter {

    private static final int CHANNEL_COUNT = 3;

    public BgrToRgbConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        // Each source row starts sourceStride bytes after the previous one, and each target row
        // starts targetBpc bytes after the previous one, so targetBpc acts as the target row
        // length in bytes.
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;

            int index = startIndex;
            for (int column = 0; column < width; column++) {
                // Reads three bytes per pixel and writes them in reverse order; for example,
                // source bytes 10, 20, 30 become 30, 20, 10.
                byte b = source[index++];
                byte g = source[index++];
                byte r = source[index++];

                target[endIndex++] = r;
                target[endIndex++] = g;
                target[endIndex++] = b;
            }
        }
    }
}
