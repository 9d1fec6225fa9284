/*
 * Shrinks a square grid of 16-bit samples to half its size in each direction by averaging every
 * 2x2 square of inputs into one output value, rounding down.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

class BoxDownsampler implements Downsampler {

    @Override
    public short[][] downsample(short[][] componentData) {
        short[][] output = new short[componentData.length / 2][];
        int x = 0;
        for (int i = 0; i < (componentData.length / 2); i++) {
            // Each output row's width also comes from the input row count, so an n-by-n input
            // gives an n/2-by-n/2 result and an odd last row or column is never read.
            output[i] = new short[componentData.length / 2];

            int y = 0;

            for (int j = 0; j < (componentData.length / 2); j++) {
                // Addition binds tighter than >>, so the four samples are summed and then divided
                // by four: inputs 10, 11, 12 and 13 sum to 46, which gives 11.
                output[i][j] = (short) (componentData[x][y] +
                        componentData[x][y + 1] +
                        componentData[x + 1][y] +
                        componentData[x + 1][y + 1] >> 2);

                y += 2;
            }

            x += 2;
        }

        return output;
    }
}
