/*
 * Interleaves four planar byte planes into four bytes per pixel, inverting each value, with no
 * color conversion.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class InvertedCmykWriter extends PixelWriter {
    public InvertedCmykWriter(final int width, final int height, final BufferedImage bitmap) {
        super(width, height, bitmap);
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        int sourceIndex = 0;
        int targetIndex = 0;
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        for (int h = 0; h < this.height; ++h) {
            for (int w = 0; w < this.width; ++w) {
                // The source byte is signed, and masking the difference keeps the result correct:
                // 16 gives 239, and a stored 0xF0 (-16) gives 271 & 0xFF = 15.
                targetPixels[targetIndex++] = (byte) ((255 - sourcePixels[0][sourceIndex]) & 0xFF);
                targetPixels[targetIndex++] = (byte) ((255 - sourcePixels[1][sourceIndex]) & 0xFF);
                targetPixels[targetIndex++] = (byte) ((255 - sourcePixels[2][sourceIndex]) & 0xFF);
                targetPixels[targetIndex++] = (byte) ((255 - sourcePixels[3][sourceIndex]) & 0xFF);
                ++sourceIndex;
            }
            // Skips padding so the next row starts at the next source line.
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
