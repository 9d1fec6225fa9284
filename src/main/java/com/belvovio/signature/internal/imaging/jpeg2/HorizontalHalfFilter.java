package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * The horizontal half filter downsamples without losing much quality in the x direction only.
 *
 */
class HorizontalHalfFilter implements RowProcessor
{

    /**
     * Filter the row samples with the supplied stride.
     * @param source Source/Destination array data. Before this call, the data is row-by row; after this call, the
     * downscaled samples are in the first half of each row, and the rest is garbage.
     * @param stride Stride data is aligned on.
     */
    public final void filterRow(final short[] source, final int stride)
    {
        // This is the number of rows.
        int sourceWidth = source.length / stride;
        int halfStride = stride >> 1;

        // Pass 1: process rows.
        //  Note that we can do this in-place, because the output is
        //  being written only into the first half of each row.

        int outIndex = 0;
        int inIndex = 0;

        for (int i = 0; i < sourceWidth; i++)
        {
            int h = 0, h1 = 0;

            // Careful with rounding
            int additional = 0;

            int chunkRemaining = halfStride;

            while (chunkRemaining > 0)
            {
                int outValue = (source[inIndex + h1] + source[inIndex + h1 + 1]) + additional;

                h1 += 2;
                // Pair average. For example, 5 + 6 = 11 gives 5, and the next 11 gives 6.
                source[outIndex + h++] = (short)(outValue >> 1);
                additional ^= 1;
                chunkRemaining--;
            }

            // Advance to next row.
            outIndex += stride;
            // No column pass follows, so vertical resolution is kept.
            inIndex += stride;
        }
    }
}
