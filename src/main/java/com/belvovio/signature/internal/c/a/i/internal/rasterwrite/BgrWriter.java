package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes BGR data to an image
 *
 */
public class BgrWriter extends RasterWriter {

    public BgrWriter(int w, int h, BufferedImage image) {
        super(w, h, image);
    }

    @Override
    protected void writeRaster(byte[][] planes, int stride) {
        int base = 0;
        int rasterIdx = 0;
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rasterData[rasterIdx++] = planes[2][base]; //B in BGR order
                rasterData[rasterIdx++] = planes[1][base]; //G in BGR order
                rasterData[rasterIdx++] = planes[0][base]; //R in BGR order
                base++;
            }
            base += (stride - width);
        }
    }
}
