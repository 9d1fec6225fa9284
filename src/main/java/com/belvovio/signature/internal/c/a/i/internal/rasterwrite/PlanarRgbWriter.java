/*
 * Interleaves three separate planes into three bytes per pixel in plane order, skipping row
 * padding.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes planar RGB (JPEG RGB) data to an image
 *
 */
public class PlanarRgbWriter extends RasterWriter {

    public PlanarRgbWriter(int w, int h, BufferedImage image) {
        super(w, h, image);
    }

    @Override
    protected void writeRaster(byte[][] bands, int stride) {
        int base = 0;
        int rasterIdx = 0;
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Bytes are copied unchanged, so plane 0 lands first in each pixel, unlike the
                // reversed order BgrWriter uses.
                rasterData[rasterIdx++] = bands[0][base];
                rasterData[rasterIdx++] = bands[1][base];
                rasterData[rasterIdx++] = bands[2][base];
                base++;
            }
            // Row-end skip: width 10 with stride 16 jumps six padding samples.
            base += (stride - width);
        }
    }
}
