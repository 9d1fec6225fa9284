/*
 * Halves a square grid in both directions, averaging each 2x2 block with an alternating rounding
 * bias.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

public class QuarterDownsampler implements Downsampler {
    @Override
    public short[][] downsample(short[][] samples) {
        short[][] output = new short[samples.length / 2][];
        for (int i = 0, l = 0; i < samples.length / 2; i++, l = l + 2) {
            output[i] = new short[samples.length / 2];
            int o = 1;
            for (int j = 0, p = 0; j < samples.length / 2; j++, p = p + 2) {
                output[i][j] = (short) ((samples[l][p] + samples[l][p + 1]
                        + samples[l + 1][p] + samples[l + 1][p + 1] + o) >> 2);
                // XOR with 3 toggles the bias between 1 and 2, and the bias restarts at 1 for each
                // output row. A block summing to 46 gives 47 >> 2 = 11, and the next block adds 2
                // instead of 1.
                o ^= 3;
            }
        }
        return output;
    }
}
