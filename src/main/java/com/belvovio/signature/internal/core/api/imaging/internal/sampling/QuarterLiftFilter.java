/*
 * Halves the rows of a flat buffer in both directions, in place, using two passes that must run in
 * this order.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

public class QuarterLiftFilter implements LiftFilter {
    @Override
    public final void lift(short[] original, int start, int len, int step){
        int count = len / step;
        int w = step >> 1;
        int h = count >> 1;
        for(int vo = start, i = 0; i < count; i++, vo = vo + step){
            for(int xo = 0, ox = 0; xo < w; xo++, ox += 2){
                // The first pass stores the unscaled sum of each horizontal pair in the front half
                // of its row.
                original[vo + xo] = (short)(original[vo + ox] + original[vo + ox + 1]);
            }
        }
        for(int vo = start, ox = vo, i = 0; i < h; i++, vo = vo + step, ox = ox + (step << 1)){
            int o = 1;
            for(int x = 0; x < w; x++){
                // The second pass adds the pair sums of rows 2i and 2i+1 column by column and
                // writes the result to row i, with a bias of 1, 2, 1 and so on. For example, sums
                // of 22 and 30 give 53 >> 2 = 13. Output row i never lies past its source rows, so
                // each value is read before it is overwritten.
                original[vo + x] = (short)((original[ox + x] + original[ox + step + x] + o) >> 2);
                o ^= 3;
            }
        }
    }
}
