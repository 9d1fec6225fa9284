/*
 * Halves a component both ways, averaging each 2x2 square with a rounding term that alternates
 * along the row.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

class BilinearDownsampler implements ComponentSampler {

    @Override
    public short[][] downsample(short[][] input) {
        short[][] output = new short[(input.length / 2)][];
        int sourceRow = 0;
        int row = 0;
        while (row < input.length / 2) {
            // Column count also comes from input.length / 2, so each row needs at least
            // input.length samples.
            output[row] = new short[(input.length / 2)];
            // rounding bias alternates between 1 and 2
            int bias = 1;
            int sourceColumn = 0;
            int column = 0;
            while (column < input.length / 2) {
                output[row][column] = (short) ((input[sourceRow][sourceColumn] + input[sourceRow][sourceColumn + 1] + input[sourceRow + 1][sourceColumn] + input[sourceRow + 1][sourceColumn + 1] + bias) >> 2);
                // A square summing to 6 yields (6+1)>>2 = 1 with bias 1 but (6+2)>>2 = 2 with bias
                // 2.
                bias ^= 3;
                sourceColumn += 2;
                column++;
            }
            sourceRow += 2;
            row++;
        }
        return output;
    }
}
