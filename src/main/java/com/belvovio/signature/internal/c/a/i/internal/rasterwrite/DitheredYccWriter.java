/*
 * Converts per-plane YCbCr samples to interleaved B, G, R bytes using the fixed-point tables in
 * YccTables and a lookup table obtained from DctTableFactory.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.DctTable;
import com.belvovio.signature.internal.c.a.i.internal.jpegcodec.DctTableFactory;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes dithered YCC (JPEG default) data to an image
 *
 */
public class DitheredYccWriter extends RasterWriter {

    private final DctTable dither = DctTableFactory.getDefault();

    public DitheredYccWriter(int w, int h, BufferedImage image) {
        super(w, h, image);
    }

    @Override
    protected void writeRaster(byte[][] planes, int stride) {
        final int ofs0 = dither.getOffset();
        final byte[] lut = dither.getLookup();
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

        int base = 0;
        int rasterIdx = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                short y0 = (short) (0xFF & planes[0][base]);
                short cb = (short) (0xFF & planes[1][base]);
                short cr = (short) (0xFF & planes[2][base]);
                // Neutral chroma (cb = cr = 128) adds 0 to each channel, so all three bytes are
                // lut[ofs0 + y0]; other chroma can make the sum negative (y0 = 0, cb = 0 gives y0
                // + cbToB[0] = -227), so ofs0 must cover that range.
                rasterData[rasterIdx++] = lut[ofs0 + y0 + YccTables.cbToB[cb]];
                // Green adds two 13-bit fixed-point terms before one shift; cbToG already carries
                // the rounding bias.
                rasterData[rasterIdx++] = lut[ofs0 + y0 + ((YccTables.cbToG[cb] + YccTables.crToG[cr]) >> YccTables.SHIFT)];
                rasterData[rasterIdx++] = lut[ofs0 + y0 + YccTables.crToR[cr]];
                base++;
            }
            base += (stride - width);
        }
    }
}
