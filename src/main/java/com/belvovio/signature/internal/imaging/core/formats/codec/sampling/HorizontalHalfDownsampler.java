/*
 * Halves each row's width by averaging adjacent sample pairs; rows are handled independently, so
 * the row count is unchanged and an odd last sample is dropped.
 */
package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/// Halve the component horizontally.
/// 
class HorizontalHalfDownsampler implements Downsampler
{
    @Override
    public short[][] downsample(short[][] input)
    {
        short[][] output = new short[input.length][];

        for (int row = 0; row < input.length; row++)
        {
            output[row] = new short[input[row].length / 2];

            // alternating rounding bias
            int bias = 0;
            for (int col = 0; col < output[row].length; col++)
            {
                // Addition binds before >>, so each pair sum is halved; the bias alternates 0 and
                // 1, so two pairs of 3,4 yield 3, then 4.
                output[row][col] = (short)(input[row][2 * col] + input[row][2 * col + 1] + bias >> 1);
                bias ^= 1;
            }
        }
        return output;
    }
}
