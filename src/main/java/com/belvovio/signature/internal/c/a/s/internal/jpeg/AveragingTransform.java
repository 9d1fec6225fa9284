/*
 * Halves a row-major block in place in both directions, leaving the average of each 2x2 square in
 * the top-left quadrant.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

class AveragingTransform implements com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortTransform
{

    @Override
    public final void transform(short[] block, int width)
    {
        final int height = block.length / width;
        final int halfWidth = width >> 1;
        final int halfHeight = height >> 1;

        int rowIndex = 0;
        for (int row = 0; row < height; row++)
        {
            int block2Col = 0;
            int col = 0;
            for (; col < halfWidth; col++, block2Col += 2)
            {
                // Column col reads 2*col and 2*col+1, never a slot already overwritten, so one
                // array is enough; an odd last column is dropped.
                block[rowIndex + col] = (short) (block[rowIndex + block2Col] + block[rowIndex + block2Col + 1]);
            }
            rowIndex += width;
        }

        int block4RowIndex = 0;
        int block2RowIndex = 0;
        for (int row = 0; row < halfHeight; row++)
        {
            for (int col = 0; col < halfWidth; col++)
            {
                // Rows [10,20] and [30,40] with width 2: pair sums 30 and 70, then (30+70)>>2
                // gives 25.
                block[block4RowIndex + col] =
                        (short)
                                ((block[block2RowIndex + col] + block[block2RowIndex + width + col]) >> 2);
            }

            block4RowIndex += width;
            block2RowIndex += width << 1;
        }
    }
}
