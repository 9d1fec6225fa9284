/*
 * Turns three-byte pixels, read blue first, into two-byte pixels holding a weighted gray value
 * followed by an alpha of 255.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts BGR rows to gray with an opaque alpha byte.
 */
public class RgbToGrayRow extends PixelConverter {
    public RgbToGrayRow(int bpp, int left, int top,
            ColorSpaceType pixelFormat, Rectangle2 scratch, ColorSpaceType destinationPixelFormat,
            int destinationBpp) {
        super(bpp, left, top, pixelFormat, scratch.copy(),
                destinationPixelFormat, destinationBpp);
    }

    @Override
    protected void convertRow(byte[] rawData, int dataOffset, int startX,
            int width, int height, byte[] colors, int colorOffset,
            int colorStride) {
        int est = 0, x = 0, y = 0;
        int index = 0;
        byte r, g, b;
        int rowStart = 0;

        // Source row y starts at dataOffset + sourceLineSize * y and destination row y at
        // colorOffset + colorStride * y; each pixel reads three bytes and writes two.
        for (y = 0; y < height; y++) {
            rowStart = sourceLineSize * y + dataOffset;
            est = (colorStride * y) + colorOffset;
            index = rowStart;

            for (x = 0; x < width; x++) {
                b = rawData[index++]; // source is BGR
                g = rawData[index++];
                r = rawData[index++];

                // The channels are masked to 0 to 255 and their weights sum to 1, so the result
                // stays in byte range. The fraction is truncated: pure red 255 gives 54.2, which
                // is stored as 54.
                colors[est++] = (byte) (int) (0.2126 * (r & 0xFF) + 0.7152
                        * (g & 0xFF) + 0.0722 * (b & 0xFF));
                colors[est++] = (byte) 255;
            }
        }
    }
}
