/*
 * Copies a single byte plane into a byte-backed image at one byte per pixel, dropping any padding
 * at the end of each source line.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class PlanarCopyWriter extends PixelWriter {
    public PlanarCopyWriter(final int width, final int height, final BufferedImage bitmap) {
        super(width, height, bitmap);
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        int sourceIndex = 0;
        int targetIndex = 0;
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        // With no padding, the whole target length is copied in one call, so plane 0 must be at
        // least that long.
        if (wrapLineWidth == this.width) {
            System.arraycopy(sourcePixels[0], 0, targetPixels, 0, targetPixels.length);
        } else {
            for (int h = 0; h < this.height; ++h) {
                System.arraycopy(sourcePixels[0], sourceIndex, targetPixels, targetIndex, this.width);
                targetIndex += this.width;
                // Advances by exactly wrapLineWidth; with width 100 and wrapLineWidth 128, source
                // rows start at 0, 128, 256 while the target stays packed at 0, 100, 200.
                sourceIndex += this.width + wrapLineWidth - this.width;
            }
        }
    }
}
