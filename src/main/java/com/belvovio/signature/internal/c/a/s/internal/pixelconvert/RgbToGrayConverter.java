package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * RGB to Gray color converter
 */
public class RgbToGrayConverter extends ColorConverter {
    /**
     * Performs color conversion.
     *
     * @param sdi Source data
     * @param si  Start index of source data
     * @param w   Width of source data
     * @param h   Height of source data
     * @param oi  Output data
     * @param odi Start index of output data
     * @param ods Stride of output data
     */
    @Override
    protected void convertPixels(byte[] sdi, int si, int ss, int w, int h, byte[] oi, int odi, int ods) {
        for (int y = 0; y < h; y++) {
            int sx = si + sourceStride * y;
            int ox = odi + ods * y;
            for (int x = 0; x < w; x++) {
                // Each source pixel is three bytes in B, G, R order; no alpha byte is read.
                byte B = sdi[sx++];
                byte G = sdi[sx++];
                byte R = sdi[sx++];
                // Masking with 0xff reads bytes as 0..255. The weights sum to 1.0, so white (255,
                // 255, 255) gives 255.
                oi[ox++] = TypeHelper.castToByte(0.2126 * (R & 0x0ff) + 0.7152 * (G & 0x0ff) + 0.0722 * (B & 0x0ff), 14);
            }
        }
    }
}
