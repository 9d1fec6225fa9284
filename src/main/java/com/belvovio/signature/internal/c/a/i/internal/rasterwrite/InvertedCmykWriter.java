/*
 * Copies four planes into interleaved bytes, four per pixel, each value inverted as 255 minus the
 * sample.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes inverted CMYK data to an image
 *
 */
public class InvertedCmykWriter extends RasterWriter {

    public InvertedCmykWriter(int w, int h, BufferedImage image) {
        super(w, h, image);
    }

    @Override
    protected void writeRaster(byte[][] planes, int stride) {
        int base = 0;
        int rasterIdx = 0;
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The sample is a signed byte, and the mask still yields the right value: 0x10
                // gives 0xEF, and 0xF0 (read as -16) gives 271, masked to 0x0F.
                rasterData[rasterIdx++] = (byte) (0xFF & (255 - planes[0][base]));
                rasterData[rasterIdx++] = (byte) (0xFF & (255 - planes[1][base]));
                rasterData[rasterIdx++] = (byte) (0xFF & (255 - planes[2][base]));
                rasterData[rasterIdx++] = (byte) (0xFF & (255 - planes[3][base]));
                base++;
            }
            // Moves past row padding so base starts the next row at a multiple of stride.
            base += (stride - width);
        }
    }

}
