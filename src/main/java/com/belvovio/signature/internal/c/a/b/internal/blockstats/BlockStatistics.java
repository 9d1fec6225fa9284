/*
 * Collects sample statistics for each position of a block, with one PixelStatistics per position,
 * created on the first sample for that position. Once the block is filled, the histograms can be
 * checked for equal sample totals. They are also turned into a per-position range of acceptable
 * quantizer values, whose upper bound comes from the range of values each position saw.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

class BlockStatistics {

    /**
     * Slot i holds the statistics for position i, or null until addSample reaches it.
     */
    private final PixelStatistics[] blocks;
    /**
     * Stored at construction and only returned.
     */
    private int count;

    public BlockStatistics(int pixelCount, int count) {
        this.blocks = new PixelStatistics[pixelCount];
        this.setCount(count);
    }

    public final int getCount() {
        return count;
    }

    private void setCount(int value) {
        count = value;
    }

    // Update pixel statistics for the provided pixel
    public final void addSample(double pixelValue, int blockNumber) {
        if (blockNumber > blocks.length) {
            throw new IndexOutOfRangeException2("Pixel number exceeds block size");
        }
        // The slot is created lazily and given its own position, which limit later uses to treat
        // position 0 differently.
        if (blocks[blockNumber] == null) {
            blocks[blockNumber] = new PixelStatistics(blockNumber);
        }

        blocks[blockNumber].addValue(pixelValue);

    }

    public final PixelStatistics getBlock(int blockNumber) {
        if (blockNumber > blocks.length) {
            throw new IndexOutOfRangeException2("Pixel number exceeds block size");
        }
        if (blocks[blockNumber] == null) {
            throw new IndexOutOfRangeException2("The statistics for pixel is not ready");
        }

        return blocks[blockNumber];
    }

    //Get acceptable qzi range
    public final int[][] computeBounds(int minimalQuant, int maximumQuant, int checkValue) {
        // Row 0 holds minimalQuant for each position and row 1 holds the bound from limit, raised
        // to row 0 where it is smaller, so row 1 is never below row 0. Every slot must hold
        // statistics, since each one is read.
        int[][] acceptableQuant = new int[2][];
        //array[x][]-values that result in acceptable distribution
        int x = 0;
        acceptableQuant[x] = new int[blocks.length];
        acceptableQuant[x + 1] = new int[blocks.length];
        for (int i = 0; i < blocks.length; i++) {
            acceptableQuant[x][i] = blocks[i].identity(minimalQuant);
            acceptableQuant[x + 1][i] = blocks[i].limit(maximumQuant, checkValue);

            if (acceptableQuant[x + 1][i] < acceptableQuant[x][i]) {
                acceptableQuant[x + 1][i] = acceptableQuant[x][i];
            }

        }

        return acceptableQuant;
    }

    // Check whether the histogram counts of every pixel add up to the given value
    public final boolean isUniformSum(int checkArth) {
        // A position's total is the sum of its histogram counts, which is the number of samples it
        // received; an empty block array returns true.
        for (PixelStatistics pixel : blocks) {
            int dist = 0;

            // The iterator is released in finally when it supports Releasable, even if the loop
            // throws.
            Iterator<?> it = pixel.getHistogram().iterator();
            try {
                while (it.hasNext()) {
                    dist += (Integer) ((BucketEntry) it.next()).getValue();
                }
            } finally {
                if (TypeHelper.isInstance(it, Releasable.class)) {
                    ((Releasable) it).release();
                }
            }

            if (dist != checkArth) {
                return false;
            }
        }

        return true;
    }

    public final boolean isUniform() {
        // sum holds the previous position's total and is 0 only before the first position, because
        // a created histogram holds at least one count. Totals 4, 4, 4 give true; totals 4, 4, 3
        // give false at the third position.
        int sum = 0;
        for (PixelStatistics pixel : blocks) {
            int nw = 0;

            Iterator<?> it = pixel.getHistogram().iterator();
            try {
                while (it.hasNext()) {
                    nw += (Integer) ((BucketEntry) it.next()).getValue();
                }
            } finally {
                if (TypeHelper.isInstance(it, Releasable.class)) {
                    ((Releasable) it).release();
                }
            }

            if (sum > 0 && sum != nw) {
                return false;
            }

            sum = nw;
        }

        return true;
    }

}
