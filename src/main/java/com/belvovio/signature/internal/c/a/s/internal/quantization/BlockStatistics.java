/*
 * Per-component collector that keeps one ValueHistogram per position in a block. Each histogram is
 * created on the first value for its position. getRange turns them into the per-position quantizer
 * search ranges that the rate and distortion builders consume.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;

class BlockStatistics
{
    private final ValueHistogram[] histograms;

    public BlockStatistics(int pixelCount, int blockIndex)
    {
        histograms = new ValueHistogram[pixelCount];
        setBlockIndex(blockIndex);
    }

    private int blockIndex;

    public final int getBlockIndex()
    {
        return blockIndex;
    }

    private void setBlockIndex(int value)
    {
        blockIndex = value;
    }

    public final void addValue(double value, int i)
    {
        if (i > histograms.length)
        {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }
        if (histograms[i] == null)
        {
            // The position index is passed as the histogram's block count, so only position 0 gets
            // the componentWidth cap in clampRange.
            histograms[i] = new ValueHistogram(i);
        }
        histograms[i].addValue(value);
    }

    public final ValueHistogram getHistogram(int i)
    {
        if (i > histograms.length)
        {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }
        if (histograms[i] == null)
        {
            throw new IndexOutOfRangeException("The statistics for pixel is not ready");
        }
        return histograms[i];
    }

    public final int[][] getRange(int sampleCount, int pixelCount, int componentWidth)
    {
        // Row 0 holds each position's lower bound and row 1 its upper bound. Every position must
        // have received at least one value, because each histogram is dereferenced here.
        int[][] result = new int[2][];
        result[0] = new int[histograms.length];
        result[1] = new int[histograms.length];

        for (int i = 0; i < histograms.length; i++)
        {
            // normalize returns sampleCount unchanged, so the lower bound is the same for every
            // position.
            result[0][i] = histograms[i].normalize(sampleCount);
            result[1][i] = histograms[i].clampRange(pixelCount, componentWidth);
            if (result[1][i] < result[0][i])
            {
                //if the range is incorrect - use single value
                result[1][i] = result[0][i];
            }
        }
        return result;
    }
}
