/*
 * Halves a square grid of samples in both directions, replacing each 2x2 block with its truncated
 * average.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

public class AverageDownsampler implements Downsampler {
    @Override
    public short[][] downsample(short[][] samples) {
        short[][] output = new short[samples.length / 2][];
        for (int i = 0, l = 0; i < samples.length / 2; i++, l = l + 2) {
            output[i] = new short[samples.length / 2];
            for (int j = 0, k = 0; j < samples.length / 2; j++, k = k + 2) {
                // Both the row count and the row width come from samples.length / 2, so an odd
                // last row or column is dropped. The sum is shifted right by 2, so 10, 11, 12 and
                // 13 give 46 >> 2 = 11.
                output[i][j] = (short) (
                        samples[l][k] +
                        samples[l][k + 1] +
                        samples[l + 1][k] +
                        samples[l + 1][k + 1] >>
                        2
                );
            }
        }
        return output;
    }
}
