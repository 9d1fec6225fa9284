package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * A truncating filter downsamples without rounding, throwing away the low bits of the averages.
 *
 */
class TruncatingFilter implements RowProcessor
{

    /**
     * Filter the row samples with the supplied stride.
     * @param source Source/Destination array data. Before this call, the data is row-by row; after this call, the
     * downscaled samples are all in the first part of the array, and the rest is garbage.
     * @param stride Stride data is aligned on.
     */
    public final void filterRow(final short[] source, final int stride)
    {
        int sourceWidth = source.length / stride;
        int halfStride = stride >> 1;
        int halfWidth = sourceWidth >> 1;

        // Pass 1: process rows.
        //  Note that we can do this in-place, because the output is
        //  being written only into the first half of each row.

        int destIndex = 0;
        int sourceIndex = 0;

        for (int i = 0; i < sourceWidth; i++)
        {
            int s = 0, d = 0;

            for (int j = halfStride; j > 0; j--)
            {
                // Both d++ run left to right, reading d and then d + 1.
                int ds = (source[sourceIndex + d++] + source[sourceIndex + d++]);

                // Raw pair sum; halving is left to pass 2.
                source[destIndex + s++] = (short)(ds);
            }

            // Advance to next row.
            destIndex += stride;
            sourceIndex += stride;
        }

        // Pass 2: process columns.

        destIndex = 0;
        sourceIndex = 0;

        for (int i = 0; i < halfWidth; i++)
        {
            int s = 0, d = 0, ns;

            for (int j = halfStride; j > 0; j--)
            {
                // + binds tighter than >>, so the four-sample sum is shifted with no bias. For
                // example, 403 >> 2 = 100.
                ns = source[sourceIndex + d] + source[sourceIndex + d + stride] >> 2;
                d++;
                source[destIndex + s++] = (short)ns;
            }
            // Advance to next row.
            destIndex += stride;
            // Two input rows per output row; an odd last row is ignored.
            sourceIndex += (stride << 1);
        }
    }

}
