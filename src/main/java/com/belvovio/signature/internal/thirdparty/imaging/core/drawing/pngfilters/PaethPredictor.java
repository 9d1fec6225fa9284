package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.pngfilters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Implements the Paeth predictor function of the PNG filters.
 */
class PaethPredictor {
    /**
     * @param a -
     *          the pixel immediatly to the left of the pixel to be predicted
     * @param b -
     *          the pixel immediately above the pixel to be predicted
     * @param c -
     *          the pixel immediatly to the upper left of the pixel to be
     *          predicted
     * @return the predicted value for the pixel
     */
    public static byte paeth(byte a, byte b, byte c) {

        // Masking with 0xFF reads each byte as 0 to 255; signed values would skew the estimate.
        int ia = a & 0xFF; // left
        int ib = b & 0xFF; // above
        int ic = c & 0xFF; // upper left

        // Example: a = 100, b = 120, c = 90 gives p = 130 and distances 30, 10 and 40, so b (120)
        // is returned.
        int p = ia + ib - ic; // initial estimate
        int pa = MathHelper.abs(p - ia); // dists to a, b, c
        int pb = MathHelper.abs(p - ib);
        int pc = MathHelper.abs(p - ic);

        // return nearest of a,b,c,
        // breaking ties in order a,b,c.
        int pr;
        if (pa <= pb && pa <= pc) {
            pr = ia;
        } else if (pb <= pc) {
            pr = ib;
        } else {
            pr = ic;
        }

        return (byte) pr;
    }
}
