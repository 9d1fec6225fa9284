/*
 * Halves the width of each row of a flat buffer, working in place.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

public class HalfLiftFilter implements LiftFilter {
    @Override
    public final void lift(short[] original, int start, int len, int step){
        int count = len / step;
        int w = step >> 1;
        for(int vo = start, i = 0; i < count; i++, vo = vo + step){
            int bias = 0;
            for(int xo = 0, ox = 0; xo < w; xo++, ox += 2){
                // Each pair is averaged into the front half of its row, with a bias that
                // alternates 0, 1. So 5 and 6 give 5, and the next 5 and 6 give 6. Writes never
                // pass the pair being read, and the back half of the row is left unchanged.
                original[vo + xo] = (short)((original[vo + ox] + original[vo + ox + 1] + bias) >> 1);
                bias ^= 1;
            }
        }
    }
}
