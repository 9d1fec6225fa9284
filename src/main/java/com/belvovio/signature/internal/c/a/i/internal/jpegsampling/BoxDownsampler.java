/*
 * Halves a component both ways by taking the floor of the mean of each 2x2 square, with no
 * rounding term.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

class BoxDownsampler implements ComponentSampler {

    @Override
    public short[][] downsample(short[][] input) {
        short[][] output = new short[(input.length / 2)][];
        int sourceRow = 0;
        int row = 0;
        while (row < input.length / 2) {
            // Each output row also gets input.length / 2 columns, so rows must be at least as long
            // as the row count.
            output[row] = new short[(input.length / 2)];
            int sourceColumn = 0;
            int column = 0;
            while (column < input.length / 2) {
                output[row][column] = (short) ((input[sourceRow][sourceColumn] + input[sourceRow][sourceColumn + 1] + input[sourceRow + 1][sourceColumn] + input[sourceRow + 1][sourceColumn + 1]) >> 2);
                sourceColumn += 2;
                column++;
            }
            sourceRow += 2;
            row++;
        }
        return output;
    }
}
