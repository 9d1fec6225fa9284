package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;

/**
 * BMP windows v5 image header.
 */
public class BitmapV5Header2 extends BitmapV4Header2 {
    private long gammaRed;

    public BitmapV5Header2() {
    }

    /**
     * Gamma values are read only from 124 bytes up, each as an unsigned 32-bit value into a long.
     * Shorter input leaves them at zero on top of whatever V4 parsing set.
     */
    public BitmapV5Header2(byte[] data) {
        super(data);
        if (data.length >= 124) {
            this.gammaRed = BitConverter2.readUInt32(data, 108);
            this.gammaGreen = BitConverter2.readUInt32(data, 112);
            this.gammaBlue = BitConverter2.readUInt32(data, 116);
            this.gammaAlpha = BitConverter2.readUInt32(data, 120);
        }
    }

    /**
     * This member is ignored unless the color space is LCS_CALIBRATED_RGB.
     */
    private long gammaGreen;
    /**
     * This member is ignored unless the color space is LCS_CALIBRATED_RGB.
     */
    private long gammaBlue;
    /**
     * Unused, must be zero.
     */
    private long gammaAlpha;

    /**
     * Copies the four gamma values only. The V4 fields need copyFields as well.
     */
    static void copyGamma(BitmapV5Header2 invocationTarget, BitmapV5Header2 clone) {
        clone.gammaRed = invocationTarget.gammaRed;
        clone.gammaGreen = invocationTarget.gammaGreen;
        clone.gammaBlue = invocationTarget.gammaBlue;
        clone.gammaAlpha = invocationTarget.gammaAlpha;
    }
}
