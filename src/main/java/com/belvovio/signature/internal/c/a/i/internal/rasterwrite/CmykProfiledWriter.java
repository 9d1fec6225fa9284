/*
 * Converts four per-plane CMYK samples per pixel into three output bytes through an ICC colour
 * transform and writes them into a byte-backed image raster. The constructor loads a source and
 * then a target profile, each falling back to a built-in profile when its stream cannot be parsed.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterwrite;

import com.belvovio.signature.internal.c.a.i.internal.icc2.CachedTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ColorTransform2;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ProfileException2;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes CMYK data to an image
 *
 */
public class CmykProfiledWriter extends RasterWriter {

    protected ColorTransform2 transform = new CachedTransform();

    public CmykProfiledWriter(int w, int h, BoundedStream sourceStream, BoundedStream targetStream, BufferedImage image) {
        super(w, h, image);
        // A ProfileException2 from the source stream falls back to SWOP; a failure while loading
        // the fallback itself propagates.
        try {
            transform.load(sourceStream.getBaseStream());
        } catch (ProfileException2 e) {
            transform.load(IccProfiles.getSwopProfile().getStream());
        }

        try {
            transform.load(targetStream.getBaseStream());
        } catch (ProfileException2 e) {
            transform.load(IccProfiles.getSrgbProfile().getStream());
        }
    }

    @Override
    protected void writeRaster(byte[][] planes, int stride) {
        final int cmykBandCnt = 4;
        final int rgbBandCnt = 3;

        int base = 0;
        int rasterIdx = 0;
        double[] in = new double[cmykBandCnt];
        double[] out = new double[rgbBandCnt];
        final byte[] rasterData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int i = 0; i < cmykBandCnt; i++) {
                    // Each unsigned sample is scaled into 0..1, e.g. 255 gives 1.0 and 128 about
                    // 0.502.
                    in[i] = ((double) (0xFF & planes[i][base])) / 255d;
                }

                transform.interpolate(in, out);
                for (int i = 0; i < rgbBandCnt; i++) {
                    // Output is truncated, not rounded, so 0.5 becomes 127; the raster receives
                    // three bytes per pixel.
                    rasterData[rasterIdx++] = (byte) (out[i] * 255d);
                }
                base++;
            }

            // Skips row padding: with width 10 and stride 16, six samples are passed over.
            base += (stride - width);
        }
    }
}
