/*
 * Halves every row horizontally by averaging sample pairs; the row count is unchanged, and an
 * empty input gives an empty result.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

class AverageDownsampler implements ComponentSampler {

    @Override
    public short[][] downsample(short[][] input) {
        int column;
        int rowIndex = 0;
        short[][] output = new short[input.length][];
        while (true) {
            int row = rowIndex;
            if (row >= input.length) {
                return output;
            }
            // Width rounds down, so an odd row's last sample is dropped.
            output[row] = new short[(input[row].length / 2)];
            // Restarts at 0 on each row; the pairs 3,4 then 3,4 give 7>>1 = 3 and then 8>>1 = 4.
            int rounding = 0;
            int nextColumn = 0;
            while (true) {
                column = nextColumn;
                if (column + 1 >= input[row].length) {
                    break;
                }
                // averages each horizontal pair, alternating the rounding bias
                output[row][column / 2] = (short) (((input[row][column] + input[row][column + 1]) + rounding) >> 1);
                rounding ^= 1;
                nextColumn = column + 2;
            }
            rowIndex = row + 1;
        }
    }
}
