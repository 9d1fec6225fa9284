package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/// <summary>
/// Halves the component both horizontally and vertically.
/// </summary>
class QuarterDownsampler implements Downsampler
{
    @Override
    public short[][] downsample(short[][] input)
    {
        // Odd last rows and columns are dropped.
        short[][] output = new short[input.length / 2][];

        for (int y = 0, outputY = 0; outputY < input.length / 2; y += 2, outputY++)
        {
            // Row width is taken from the row's own length, so input need not be square.
            output[outputY] = new short[input[y].length / 2];
            for (int x = 0, outputX = 0; outputX < input[y].length / 2; x += 2, outputX++)
            {
                // Truncating average of each 2x2 square, e.g. 1, 2, 3, 4 give 10 >> 2 = 2.
                output[outputY][outputX] = (short)(input[y][x] + input[y][x + 1] + input[y + 1][x] + input[y + 1][x + 1] >> 2);
            }
        }
        return output;
    }
}
