/*
 * Interleaves three planar byte planes into three-byte pixels in plane order 0, 1, 2, skipping
 * padding at the end of each source line.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class PlanarRgbWriter extends PixelWriter {
    public PlanarRgbWriter(final int width, final int height, final BufferedImage bitmap) {
        super(width, height, bitmap);
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        int sourceIndex = 0;
        int targetIndex = 0;
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        for (int h = 0; h < this.height; ++h) {
            for (int w = 0; w < this.width; ++w) {
                // Planes are written in their own order, unlike PlanarBgrWriter, which reverses
                // them.
                targetPixels[targetIndex++] = sourcePixels[0][sourceIndex];
                targetPixels[targetIndex++] = sourcePixels[1][sourceIndex];
                targetPixels[targetIndex++] = sourcePixels[2][sourceIndex];
                ++sourceIndex;
            }
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
