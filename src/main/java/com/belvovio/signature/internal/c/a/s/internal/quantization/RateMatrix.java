/*
 * Grid of bit-rate estimates stored as scaled integers, with one row per block position and one
 * column per quantizer level. The table builder sums getRate terms over the buckets of a
 * position's histogram and stores the total with setRate. getRate memoizes entropy terms per
 * occurrence count for one block count.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.cache.ValueCache;
import com.belvovio.signature.internal.c.a.s.internal.math.IndexMath;
import com.belvovio.signature.internal.util2.TypeHelper;

class RateMatrix extends ValueCache
{

    private int[][] rates;

    public final int[][] getRates()
    {
        return rates;
    }

    private void setRates(int[][] value)
    {
        rates = value;
    }

    private int pixelCount;

    public final int getPixelCount()
    {
        return pixelCount;
    }

    private void setPixelCount(int value)
    {
        pixelCount = value;
    }

    public RateMatrix(int pixelCount, int quantCount, int componentWidth)
    {
        setRates(new int[pixelCount][]);
        for (int i = 0; i < pixelCount; i++)
        {
            getRates()[i] = new int[quantCount];
        }
        setPixelCount(pixelCount);
        quantLevels = quantCount;
        scale = componentWidth;
    }

    private final int quantLevels;

    private final int scale;

    public final void setRate(int pixelNumber, int quantIndex, double rate)
    {
        if (pixelNumber > getPixelCount())
        {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (quantIndex > quantLevels)
        {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // The rate is divided by 64 and multiplied by the component width before conversion; for
        // example, 16.0 with scale 8 becomes 2.0.
        getRates()[pixelNumber][IndexMath.prev(quantIndex)] = TypeHelper.castToInt32(rate / 64 * scale, 14);
    }

    private double[] rateCache;

    public final double getRate(int bppCount, int blockCount)
    {
        /*
         * Рассчитываем RATE - количество бит на один отсчет
         */
        if ((rateCache == null))
        {
            // Slot 0 records the block count the cache belongs to, and slot n + 1 holds the term
            // for count n. The cache stays bound to the first block count seen and is bypassed for
            // any other.
            rateCache = new double[5000];
            rateCache[0] = blockCount;
        }
        BlockOccurrence occurrence = new BlockOccurrence(bppCount, blockCount);
        double value = 0.0d;
        // Counts of 4999 or more do not fit and are always computed. For example, bppCount 3 with
        // blockCount 10 uses slot 4.
        boolean canUseCache = rateCache.length > (bppCount + 1) && TypeHelper.castToInt32(rateCache[0], 14) == blockCount;

        if (canUseCache)
        {
            value = rateCache[bppCount + 1];
        }

        // 0 doubles as the empty marker, so a term that really is 0 is recomputed on every call.
        if (value == 0)
        {
            // The term comes from the inherited getValue with a BlockOccurrence key, whose compute
            // yields -p·log2(p).
            value = getValue(occurrence);
            if (canUseCache)
            {
                rateCache[bppCount + 1] = value;
            }
        }
        return value;
    }

    public final int[] mapQuantized(int[] quantIndices)
    {
        int[] result = new int[quantIndices.length];

        for (int i = 0; i < quantIndices.length; i++)
        {
            int quant = IndexMath.prev(quantIndices[i]);
            if (i >= getPixelCount() || quant >= quantLevels)
            {
                continue;
            }
            result[i] = getRates()[i][quant];
        }
        return result;
    }
}
