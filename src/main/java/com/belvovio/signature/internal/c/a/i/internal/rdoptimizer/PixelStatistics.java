/*
 * Builds a histogram of doubled, truncated sample values for one pixel position and derives from
 * it the inputs the rate-distortion code needs. addValue fills the histogram and tracks the
 * smallest and largest bucket. scaledHistogram regroups the buckets for a given level,
 * shiftedValues yields one value per bucket in histogram order, and computeLimit turns the bucket
 * span into an upper level bound.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public class PixelStatistics {
    private final IntDictionary histogram;
    private final int channel;
    /**
     * Start at the opposite extremes so the first addValue sets both bounds.
     */
    private int minBucket;
    private int maxBucket;

    public PixelStatistics(int channel) {
        this.histogram = new IntDictionary();
        this.channel = channel;
        this.minBucket = Integer.MAX_VALUE;
        this.maxBucket = Integer.MIN_VALUE;
    }

    public IntDictionary getHistogram() {
        return histogram;
    }

    public int getChannel() {
        return channel;
    }

    public int addValue(double d) {
        int bucket = toBucket(d);
        if (histogram.containsKey(bucket)) {
            histogram.put(bucket, histogram.getValue(bucket) + 1);
        } else {
            histogram.add(bucket, 1);
        }
        if (maxBucket < bucket) {
            maxBucket = bucket;
        }
        if (minBucket > bucket) {
            minBucket = bucket;
        }
        return bucket;
    }

    public IntDictionary scaledHistogram(int i) {
        IntDictionary intDictionary = new IntDictionary();
        Iterator iterator = histogram.iterator();
        try {
            while (iterator.hasNext()) {
                IntDictionary.IntIntEntry intIntEntry = (IntDictionary.IntIntEntry) iterator.next();
                // Integer division by 2*i truncates toward zero: for i = 3, keys 7 and 11 both
                // land in 1 and their counts merge, while -7 lands in -1. i must not be 0, which
                // would throw ArithmeticException.
                int k = intIntEntry.getKey() / (i << 1);
                if (intDictionary.containsKey(k)) {
                    intDictionary.put(k, intDictionary.getValue(k) + intIntEntry.getValue());
                } else {
                    intDictionary.add(k, intIntEntry.getValue());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return intDictionary;
    }

    // Half of each bucket key, moved away from zero by the given offset.
    public DoubleList shiftedValues(double d) {
        DoubleList doubleList = new DoubleList();
        Iterator iterator = histogram.iterator();
        try {
            while (iterator.hasNext()) {
                IntDictionary.IntIntEntry intIntEntry = (IntDictionary.IntIntEntry) iterator.next();
                // For d = 0.25, key 5 gives 2.75, key -5 gives -2.75 and key 0 gives 0.25. The
                // list follows the histogram's iteration order, which buildDistortions pairs with
                // the entries by index.
                doubleList.add(intIntEntry.getKey() / 2.0 + (intIntEntry.getKey() >= 0 ? d : -d));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return doubleList;
    }

    /**
     * Returns the smaller of the level cap and the bucket span. The cap is the first argument,
     * lowered to the second for channel 0 when the second is smaller. The span is |maxBucket|,
     * plus |minBucket| when minBucket is negative, and at least 1; e.g. buckets -3..5 give 8, so
     * with a cap of 255 the limit is 8.
     */
    public int computeLimit(int maxBitDepthBlackAndWhiteLevel, int maxBitDepthColorLevel) {
        int n = maxBitDepthBlackAndWhiteLevel;
        if (channel == 0 && n > maxBitDepthColorLevel) {
            n = maxBitDepthColorLevel;
        }
        int length = MathUtils.abs(maxBucket);
        if (minBucket < 0) {
            length -= minBucket;
        }
        if (length == 0) {
            length++;
        }
        return Math.min(n, length);
    }

    public int identity(int i) {
        return i;
    }

    /**
     * Doubles the value and truncates toward zero, so 1.3 maps to 2 and -1.3 to -2.
     */
    private static int toBucket(double value) {
        return (int)((value >= 0.0) ? (2.0 * value) : (-2.0 * -value));
    }
}
