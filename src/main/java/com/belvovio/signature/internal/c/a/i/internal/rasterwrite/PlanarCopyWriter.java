/*
 * Copies a single plane into the image raster, row by row when rows carry padding.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes planar copy data to an image
 *
 */
public class PlanarCopyWriter extends RasterWriter {

    public PlanarCopyWriter(int w, int h, BufferedImage image) {
        super(w, h, image);
    }

    @Override
    protected void writeRaster(byte[][] planes, int stride) {
        int base = 0;
        int rasterIdx = 0;
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // Without padding one copy of rasterData.length bytes suffices, so plane 0 must be at
        // least that long.
        if (stride == width) {
            System.arraycopy(planes[0], 0, rasterData, 0, rasterData.length);
        } else for (int y = 0; y < height; y++) {
            System.arraycopy(planes[0], base, rasterData, rasterIdx, width);
            base += width;
            rasterIdx += width;
            // Together with the line above, base advances by exactly stride per row.
            base += (stride - width);
        }
    }
}
