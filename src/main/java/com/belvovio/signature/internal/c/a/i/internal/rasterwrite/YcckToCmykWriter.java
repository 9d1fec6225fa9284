/*
 * Converts YCCK plane samples to output bytes: each sample is inverted, Y, Cb and Cr are turned
 * into R, G and B by fixed formulas, and these plus K are fed as four values to an ICC transform
 * whose three results fill the raster. Profile loading matches CmykProfiledWriter, with SWOP and
 * sRGB as fallbacks.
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
 * Writes YCCK data to an image with the use of CMYK-based ColorSpace profiled mapping.
 *
 */
public class YcckToCmykWriter extends RasterWriter {

    protected ColorTransform2 transform = new CachedTransform();

    public YcckToCmykWriter(int w, int h, BoundedStream sourceStream, BoundedStream targetStream, BufferedImage image) {
        super(w, h, image);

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
                final int y0 = 255 - (0xFF & planes[0][base]);
                final int cb = 255 - (0xFF & planes[1][base]);
                final int cr = 255 - (0xFF & planes[2][base]);
                final int k = 255 - (0xFF & planes[3][base]);

                // The constants fold in the 128 chroma offset: with all inputs at 128, r and g are
                // 128 and b is about 127.97. Results are not clamped, so y0 = 255 and cr = 255
                // give r ≈ 433 and in[0] ≈ -0.70.
                double r = y0 + cr * 1.402d - 179.456d;
                double g = y0 - 0.34414d * cb - 0.71414d * cr + 135.45984d;
                double b = y0 + 1.7718d * cb - 226.816d;
                double k0 = k + 0;

                // R, G and B are inverted back into C, M and Y before the transform, while K is
                // passed as 255 minus its plane sample.
                in[0] = (255 - r) / 255;
                in[1] = (255 - g) / 255;
                in[2] = (255 - b) / 255;
                in[3] = k0 / 255;

                transform.interpolate(in, out);

                // Each of the three transform outputs is truncated to a byte, three per pixel.
                for (int i = 0; i < rgbBandCnt; i++) {
                    rasterData[rasterIdx++] = (byte) (out[i] * 255);
                }
                base++;
            }

            base += (stride - width);
        }
    }
}
