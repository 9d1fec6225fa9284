/*
 * Keeps per-column channel totals over a band of kernelHeight rows and moves that band down one
 * row on each advance call. This lets a filter update column sums instead of adding them up again.
 * The caller owns the histogram, which has four ints per column: alpha, red, green and blue at
 * column*4 through column*4+3. For the totals to describe rows
 * currentRow..currentRow+kernelHeight-1, the histogram must start with the sums of the first
 * kernelHeight rows.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;

/**
 * Accumulator for buffer of 32 bpp images
 */
public class Argb32WindowAccumulator
{
    private final int[] histogram;
    private final Rectangle bounds;
    private final int width;
    private final int kernelHeight;
    private final ArgbStore source;
    private int currentRow;

    public Argb32WindowAccumulator(int[] histogram, Rectangle bounds, ArgbStore source, int kernelHeight)
    {
        this.bounds = new Rectangle();
        this.histogram = histogram;
        this.source = source;
        this.kernelHeight = kernelHeight;
        bounds.CloneTo(this.bounds);
        this.currentRow = 0;
        width = bounds.getWidth();
    }

    /**
     * Advances to next row
     */
    public final void advance()
    {
        // Stops once the row to add would reach the bottom: with height 10 and kernelHeight 3, the
        // band advances while currentRow ≤ 6, and the last row added is row 9.
        if (currentRow + kernelHeight >= bounds.getHeight())
        {
            return;
        }
        int offset = currentRow * width;
        int width = bounds.getWidth();
        // Fast path that reads the backing int array directly; the else branch does the same work
        // through get().
        if (source instanceof IntArrayWrapper)
        {
            final int[] src = (int[])source.getArray();
            // iterating for all columns in the line
            for (int x = 0; x < width; x++)
            {
                final int index = offset + x;

                final int pixel = src[index];
                // The pixel kernelHeight rows below the leaving pixel enters the band;
                // PixelHistogram adds the entering value minus the leaving value for each channel.
                final int delta = src[index + kernelHeight * this.width];

                // Advance histogram
                PixelHistogram.addArgbDelta(pixel, delta, histogram, x);
            }
        }
        else
        {
            // iterating for all columns in the line
            for (int x = 0; x < width; x++)
            {
                final int index = offset + x;

                final int pixel = source.get(index);
                final int delta = source.get(index + kernelHeight * this.width);

                // Advance histogram
                PixelHistogram.addArgbDelta(pixel, delta, histogram, x);
            }
        }

        currentRow++;
    }

    public final void accumulateDifference(int fromColumn, int toColumn, int[][] colors)
    {
        for (int i = 0; i < 4; i++)
        {
            // Channel i of a column sits at i + column*4; the signed change from fromColumn to
            // toColumn is added to colors[0][i].
            int diff = histogram[i + (toColumn << 2)] - histogram[i + (fromColumn << 2)];
            if (diff != 0)
            {
                colors[0][i] += diff;
            }
        }
    }
}
