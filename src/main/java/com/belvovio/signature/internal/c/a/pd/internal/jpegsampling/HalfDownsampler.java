/*
 * Halves the width of each row of 16-bit samples by averaging neighbouring pairs, keeping the row
 * count, and alternates the rounding so pairs with odd sums do not all round the same way.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

class HalfDownsampler implements Downsampler {

    @Override
    public short[][] downsample(short[][] componentData) {
        short[][] output = new short[componentData.length][];
        for (int i = 0; i < componentData.length; i++) {
            output[i] = new short[componentData[i].length / 2];
            int inc = 0;
            for (int x = 0; x < output[i].length; x++) {
                // inc flips between 0 and 1 along the row: the pair 3 and 4 gives (7 + 0) >> 1 = 3
                // at one position and (7 + 1) >> 1 = 4 at the next, so halves round down and up in
                // turn.
                output[i][x] = (short) (componentData[i][2 * x] + componentData[i][2 * x + 1] + inc >> 1);
                inc ^= 1;
            }
        }

        return output;
    }
}
