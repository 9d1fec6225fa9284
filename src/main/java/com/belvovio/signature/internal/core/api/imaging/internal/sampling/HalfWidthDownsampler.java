/*
 * Halves the width of every row into new arrays by averaging horizontal pairs.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

public class HalfWidthDownsampler implements Downsampler {
    @Override
    public short[][] downsample(short[][] samples) {
        short[][] output = new short[samples.length][];
        for (int y = 0; y < samples.length; y++) {
            output[y] = new short[samples[y].length / 2];
            int o = 0;
            int bounds = output[y].length;
            for (int x = 0, p = 0; x < bounds; x++, p += 2) {
                // The rounding bias o alternates 0 and 1 along a row and restarts at 0 for each
                // new row, so 5 and 6 give 5 and then 6. An odd last column is dropped.
                output[y][x] = (short) ((samples[y][p] + samples[y][p + 1] + o) >> 1);
                o ^= 1;
            }
        }
        return output;
    }
}
