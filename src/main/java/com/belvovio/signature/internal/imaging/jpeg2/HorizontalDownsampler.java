package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * The horizontal downsampler is used when downsampling only in the horizontal direction. It averages the pixel data
 * over each pair of columns.
 *
 */
class HorizontalDownsampler implements Downsampler
{
    /**
     * @param arrayUnion Array union to downsample.
     * @return Downsampled image.
     *
     * @see Downsampler#downsample(short[][])
     */
    public final short[][] downsample(final short[][] arrayUnion)
    {
        short[][] result = new short[arrayUnion.length][];

        for (int rowIterator = 0; rowIterator < arrayUnion.length; rowIterator++)
        {
            // An odd trailing sample in a row is dropped.
            result[rowIterator] = new short[arrayUnion[rowIterator].length / 2];
            // The bias alternates 0, 1 so halves of odd sums round down, then up. For example, 3 +
            // 4 = 7 gives 3, and the next 7 gives 4.
            int additional = 0;

            for (int resultRowItemIterator = 0, rowItemIterator = 0; resultRowItemIterator < result[rowIterator].length; resultRowItemIterator++, rowItemIterator += 2)
            {
                // The input row needs at least twice the output length.
                result[rowIterator][resultRowItemIterator] =
                        (short)((arrayUnion[rowIterator][rowItemIterator] + arrayUnion[rowIterator][rowItemIterator + 1] + additional) >> 1);

                additional ^= 1;
            }
        }

        return result;
    }
}
