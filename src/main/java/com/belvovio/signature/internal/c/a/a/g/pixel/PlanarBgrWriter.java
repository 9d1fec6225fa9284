/*
 * Interleaves three planar byte planes into three-byte pixels in a byte-backed image, writing
 * plane 2, then 1, then 0.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class PlanarBgrWriter extends PixelWriter {
    public PlanarBgrWriter(final int width, final int height, final BufferedImage bitmap) {
        super(width, height, bitmap);
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        int sourceIndex = 0;
        int targetIndex = 0;
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        for (int h = 0; h < this.height; ++h) {
            for (int w = 0; w < this.width; ++w) {
                targetPixels[targetIndex++] = sourcePixels[2][sourceIndex];
                targetPixels[targetIndex++] = sourcePixels[1][sourceIndex];
                targetPixels[targetIndex++] = sourcePixels[0][sourceIndex];
                ++sourceIndex;
            }
            // Skips the wrapLineWidth - width padding samples at the end of each line.
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
