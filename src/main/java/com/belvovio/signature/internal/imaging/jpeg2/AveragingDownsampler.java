/*
 * Shrinks a 2-D sample grid by half in each direction, replacing each 2x2 block with its rounded
 * average; both output dimensions come from the number of input rows, and an odd last row or
 * column is dropped.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

class AveragingDownsampler implements Downsampler
{
    /**
     * @param arrayUnion Array union to downsample.
     * @return Downsampled image.
     *
     * @see Downsampler#downsample(short[][])
     */
    public final short[][] downsample(final short[][] arrayUnion)
    {
        short[][] result = new short[arrayUnion.length / 2][];

        for (int rowIterator = 0, resultRowIterator = 0; resultRowIterator < arrayUnion.length / 2; rowIterator += 2, resultRowIterator ++)
        {
            result[resultRowIterator] = new short[arrayUnion.length / 2];
            int additional = 1;

            for (int rowItemIterator = 0, resultRowItemIterator = 0; resultRowItemIterator < arrayUnion.length / 2; rowItemIterator += 2, resultRowItemIterator ++)
            {
                int value = 0;

                value += arrayUnion[rowIterator][rowItemIterator];
                value += arrayUnion[rowIterator][rowItemIterator + 1];
                value += arrayUnion[rowIterator + 1][rowItemIterator];
                value += arrayUnion[rowIterator + 1][rowItemIterator + 1];
                value += additional;

                result[resultRowIterator][resultRowItemIterator] = (short)(value >> 2);

                // The rounding term alternates 1, 2, 1 along a row and restarts at 1 per row, so
                // 10+11+12+13 gives (46+1)>>2 = 11 at even columns and (46+2)>>2 = 12 at odd ones.
                additional ^= 3;
            }
        }

        return result;
    }

}
