package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * The half averaging filter downsamples without losing much quality.
 *
 */
class HalfAverageFilter implements RowProcessor
{
    @Override 
    public final void filterRow(final short[] source, final int sourceStride)
    {
        // This is the number of rows, not the width.
        int sourceWidth = source.length / sourceStride;
        int halfStride = sourceStride >> 1;
        int halfWidth = sourceWidth >> 1;

        // Pass 1: process rows.
        //  Note that we can do this in-place, because the output is
        //  being written only into the first half of each row.

        int outIndex = 0;
        int inIndex = 0;

        for (int i = 0; i < sourceWidth; i++)
        {
            int h = 0, h1 = 0;
            int chunkRemaining = halfStride;

            while (chunkRemaining > 0)
            {
                // Stores the raw pair sum without halving. The single >> 2 in pass 2 divides the
                // whole 2x2 sum.
                int outValue = (source[inIndex + h1] + source[inIndex + h1 + 1]);

                h1 += 2;
                source[outIndex + h++] = (short)(outValue);
                chunkRemaining--;
            } 

            // Advance to next row.
            outIndex += sourceStride;
            inIndex += sourceStride;
        }

        // Pass 2: process columns.

        outIndex = 0;
        inIndex = 0;

        for (int i = 0; i < halfWidth; i++)
        {
            // Careful with rounding
            int additional = 1;

            int h = 0, h2 = 0;
            int chunkRemaining = halfStride;

            while (chunkRemaining > 0)
            {
                // Adds two vertical pair sums, giving a four-sample total. For example, 400 + 1
                // gives 100 after the shift.
                int inValue = (source[inIndex + h2] + source[inIndex + h2 + sourceStride] + additional);

                h2++;
                source[outIndex + h++] = (short)(inValue >> 2);
                additional ^= 3;
                chunkRemaining--;
            }

            // Advance to next row.
            outIndex += sourceStride;
            // Reads two input rows per output row, so results pack into the first halfWidth rows.
            // An odd last row is ignored.
            inIndex += (sourceStride << 1);
        }
    }

}
