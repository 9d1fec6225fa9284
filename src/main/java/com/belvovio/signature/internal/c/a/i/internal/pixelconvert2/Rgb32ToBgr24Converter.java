/*
 * Converts 4-byte source pixels to 3-byte pixels by dropping the fourth byte of each and reversing
 * the order of the first three.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * The class to convert 32 bit pixels to 24 bit ones.
 */
public class Rgb32ToBgr24Converter extends PixelConverter {
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * The superclass copies the bounds again and throws ArgumentOutOfRangeException when either
     * line size is too small.
     */
    public Rgb32ToBgr24Converter(
            int width,
            int height,
            int sourceLineSize,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat, int destinationLineSize) {
        super(width, height, sourceLineSize, sourceFormat, bounds.copy(),
                destFormat, destinationLineSize);
    }

    @Override
    protected void convertRows(
            byte[] source,
            int sourceStart,
            int sourceStartBit,
            int width,
            int height,
            byte[] destinationData,
            int dataOffset,
            int destinationScanWidth) {
        // 32 -> 24 bit
        for (int y = 0; y < height; y++) {
            // Each row start is recomputed from sourceStart, so source bytes past width*4 in a row
            // are never read.
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            int destinationOffset = y * destinationScanWidth + dataOffset;
            // BGR Mode; the fourth source byte is skipped.
            for (int i = 0, offset = sourceOffset; i < width; i++, offset++) {
                byte blue = source[offset++];
                byte green = source[offset++];
                byte red = source[offset++];

                // Red is written first, so source bytes 10, 20, 30 come out as 30, 20, 10. Each
                // pixel takes three destination bytes.
                destinationData[destinationOffset++] = red;
                destinationData[destinationOffset++] = green;
                destinationData[destinationOffset++] = blue;
            }
        }
    }
}
