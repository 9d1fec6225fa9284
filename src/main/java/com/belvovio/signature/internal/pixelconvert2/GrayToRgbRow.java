/*
 * Expands single-byte gray pixels into three equal bytes per pixel, one block of rows at a time.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class GrayToRgbRow extends PixelConverter {
    public GrayToRgbRow(int bpp, int left, int top,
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
        int rowStart = 0;

        // Source row y starts at dataOffset + sourceLineSize * y and destination row y at
        // colorOffset + colorStride * y, so padding at the end of either row is skipped.
        for (y = 0; y < height; y++) {
            rowStart = sourceLineSize * y + dataOffset;
            est = (colorStride * y) + colorOffset;

            for (x = 0; x < width; x++, rowStart++) {
                byte g = rawData[rowStart];

                // Each gray byte is copied into all three channels, so gray bytes 0x40 and 0x80
                // become 40 40 40 80 80 80.
                colors[est++] = g;
                colors[est++] = g;
                colors[est++] = g;
            }
        }
    }
}
