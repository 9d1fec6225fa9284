package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

/**
 * Gray to RGBA color converter
 */
public class GrayToRgbaConverter extends ColorConverter {

    /**
     * Performs color conversion.
     *
     * @param sdi Source data
     * @param si  Start index of source data
     * @param w   Width of source data
     * @param h   Height of source data
     * @param oi  Output data
     * @param odi Output index
     * @param ods Output stride
     */
    @Override
    protected void convertPixels(byte[] sdi, int si, int ss, int w, int h, byte[] oi, int odi, int ods) {
        for (int y = 0; y < h; y++) {
            int sx = si + sourceStride * y;
            int ox = odi + ods * y;
            for (int x = 0; x < w; x++) {
                // One byte per source pixel, indexed by x from the row start without advancing sx.
                byte g = sdi[x + sx];

                oi[ox++] = g;
                oi[ox++] = g;
                oi[ox++] = g;
                // Alpha is always opaque, giving 4 output bytes per pixel, so a row of w pixels
                // writes 4*w bytes.
                oi[ox++] = (byte) 0xff;
            }
        }
    }
}
