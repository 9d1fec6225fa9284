/*
 * Histogram of one block position's sample values at half-unit resolution. addValue stores each
 * value as twice its size, counts occurrences per key, and tracks the smallest and largest key.
 * The table builder reads it back in three forms: as buckets per quantizer level through
 * groupByBucket, as bucket centers aligned with the counts through getBucketCenters, and as an
 * upper bound for the level search through clampRange.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ValueHistogram
{
    private Dictionary<Integer, Integer> counts;

    public final Dictionary<Integer, Integer> getCounts()
    {
        return counts;
    }

    private void setCounts(Dictionary<Integer, Integer> value)
    {
        counts = value;
    }

    public ValueHistogram(int blockCount)
    {
        setCounts(new Dictionary<Integer, Integer>());
        setBlockCount(blockCount);
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;
    }

    private int minValue;

    private int maxValue;

    public final int getBlockCount()
    {
        return blockCount;
    }

    private void setBlockCount(int value)
    {
        blockCount = value;
    }

    private int blockCount;

    public final int addValue(double value)
    {
        int key = toKey(value);
        if (getCounts().containsKey(key))
        {
            getCounts().set_Item(key, getCounts().get_Item(key) + 1);
        }
        else
        {
            getCounts().addItem(key, 1);
        }
        if (maxValue < key)
        {
            maxValue = key;
        }
        if (minValue > key)
        {
            minValue = key;
        }
        return key;
    }

    public final Dictionary<Integer, Integer> groupByBucket(int bucketPeriod)
    {
        Dictionary<Integer, Integer> result = new Dictionary<Integer, Integer>();
        Iterator iterator = getCounts().iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                // Integer division truncates toward zero, so bucket 0 is wider than the others.
                // With bucketPeriod 2 the divisor is 4: keys 4 to 7 map to 1, but keys -3 to 3 all
                // map to 0. A bucketPeriod of 0 divides by zero and throws.
                int offset = (Integer) entry.getKey() / (bucketPeriod << 1);
                if (result.containsKey(offset))
                {
                    result.set_Item(offset, result.get_Item(offset) + (Integer) entry.getValue());
                }
                else
                {
                    result.addItem(offset, (Integer) entry.getValue());
                }
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    public final List<Double> getBucketCenters(double offset)
    {
        List<Double> result = new List<Double>();

        Iterator iterator = getCounts().iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                // The center is half the key, pushed away from zero by offset. With offset 0.25,
                // key 3 gives 1.75 and key -3 gives -1.75.
                result.addItem(((Integer) entry.getKey() / 2.0d) + ((Integer) entry.getKey() >= 0 ? offset : -offset));
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    public final int clampRange(int range, int componentWidth)
    {
        // Only the histogram built with block count 0 caps range at componentWidth.
        int result = (int)(getBlockCount() == 0 && range > componentWidth ? componentWidth : range);
        // channelRange spans the key extremes. Keys from -4 to 6 give 6 + 4 = 10, and a range of
        // 12 is then clamped to 10.
        int channelRange = MathUtil.abs(maxValue);
        if (minValue < 0)
        {
            channelRange -= minValue;
        }
        if (channelRange == 0)
        {
            //avoid range == 0
            channelRange++;
        }
        if (result > channelRange)
        {
            return channelRange;
        }
        else
        {
            return result;
        }
    }

    public final int normalize(int value)
    {
        return value;
    }

    private int toKey(double value)
    {
        // Both branches equal 2·value; for example, 1.5 gives key 3 and -1.5 gives key -3.
        double val = (value >= 0) ? (2 * value) : (-2 * (-value));
        return TypeHelper.castToInt32(val, 14);
    }

}
