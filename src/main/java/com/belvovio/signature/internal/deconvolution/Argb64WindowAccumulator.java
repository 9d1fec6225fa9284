package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.c.a.i.Rectangle;

/**
 * Accumulator for buffer of 64 bpp images
 */
public class Argb64WindowAccumulator
{
    /**
     * Four running 16-bit channel sums per column, with channel i of column c at 4c + i.
     */
    private final long[] histogram;
    private final Rectangle bounds;
    private final ILongBuffer source;
    private final int width;
    private final int kernelHeight;
    private int currentRow;

    /**
     * Initializes a new instance of the {@link Argb64WindowAccumulator} class.
     *
     * @param histogram    The histogram.
     * @param bounds       The bounds.
     * @param source       The source.
     * @param kernelHeight Height of the kernel.
     */
    public Argb64WindowAccumulator(long[] histogram, Rectangle bounds, ILongBuffer source, int kernelHeight)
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
        // No-op once the next entering row would fall past the bottom. For example, height 8 and
        // kernel 5 allow three advances.
        if (currentRow + kernelHeight >= bounds.getHeight())
        {
            return;
        }
        int offset = currentRow * width;
        int width = bounds.getWidth();
        // iterating for all columns in the line
        for (int x = 0; x < width; x++)
        {
            final int index = offset + x;

            final long pixel = source.get(index);
            // The entering pixel lies kernelHeight rows below the leaving one, in the same column.
            final long delta = source.get(index + kernelHeight * this.width);

            // Advance histogram
            PixelHistogram.addArgb64Delta(pixel, delta, histogram, x);
        }

        // Counts only applied rows, so repeated calls at the bottom change nothing.
        currentRow++;
    }

    public final void accumulateDifference(int fromColumn, int toColumn, long[][] colors)
    {
        for (int i = 0; i < 4; i++)
        {
            // The per-channel difference of two column sums is added into the first row of colors
            // only.
            long diff = histogram[i + (toColumn << 2)] - histogram[i + (fromColumn << 2)];
            if (diff != 0)
            {
                colors[0][i] += diff;
            }
        }
    }
}
