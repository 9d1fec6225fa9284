/*
 * Records how one coefficient position is distributed across blocks, as a histogram of half-unit
 * buckets, and tracks the smallest and largest bucket seen. groupByStep regroups the histogram for
 * a given step when rates are estimated. buildCounter produces a representative real value per
 * bucket for the distortion estimate. computeLimit uses the bucket span to cap the largest step
 * worth trying.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.system.collections.IntValueMap;
import com.belvovio.signature.internal.imaging.engine.core.system.lists.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

import java.util.Iterator;

public class PixelStatistics {
    private int minBucket;
    private int maxBucket;
    private IntValueMap histogram;
    private int pixelIndex;

    public PixelStatistics(int pixelIndex) {
        this.histogram = new IntValueMap();
        this.pixelIndex = pixelIndex;
        // Both bounds start at the opposite int extremes, so the first sample sets both.
        this.minBucket = Integer.MAX_VALUE;
        this.maxBucket = Integer.MIN_VALUE;
    }

    public IntValueMap getHistogram() {
        return this.histogram;
    }

    /**
     * Increments the count for the sample's bucket and returns the bucket index. Example: 1.3 and
     * 1.4 both map to bucket 2, so two such samples leave the entry 2 → 2.
     */
    public int addSample(double value) {
        int bucketIdx = this.toBucket(value);
        if (this.histogram.containsKey(bucketIdx)) {
            this.histogram.set(bucketIdx, this.histogram.get(bucketIdx) + 1);
        } else {
            this.histogram.add(bucketIdx, 1);
        }

        if (this.maxBucket < bucketIdx) {
            this.maxBucket = bucketIdx;
        }

        if (this.minBucket > bucketIdx) {
            this.minBucket = bucketIdx;
        }

        return bucketIdx;
    }

    /**
     * Merges buckets whose keys share the same integer quotient by twice quantIndex, summing their
     * counts, so the total count is unchanged. Example with quantIndex 2: keys -3 to 3 land in
     * group 0 and keys 4 to 7 in group 1. A quantIndex of 0 throws ArithmeticException.
     */
    public IntValueMap groupByStep(int quantIndex) {
        IntValueMap buckets = new IntValueMap();
        Iterator iterator = this.histogram.iterator();
        try {
            while (iterator.hasNext()) {
                IntValueMap.Entry p = (IntValueMap.Entry) iterator.next();
                int key = p.getKey() / (quantIndex << 1);
                if (buckets.containsKey(key)) {
                    buckets.set(key, buckets.get(key) + p.getValue());
                } else {
                    buckets.add(key, p.getValue());
                }
            }
        } finally {
            // The iterator is disposed when it supports Disposable, even if the loop throws.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return buckets;
    }

    /**
     * Produces one value per histogram entry in iteration order: the key is halved and then pushed
     * away from zero by middleStep. Example with 0.25: key 5 gives 2.75, key -3 gives -1.75 and
     * key 0 gives 0.25.
     */
    public RectangleF2 buildCounter(double middleStep) {
        RectangleF2 counter = new RectangleF2();
        Iterator iterator = this.histogram.iterator();
        try {
            while (iterator.hasNext()) {
                IntValueMap.Entry p = (IntValueMap.Entry) iterator.next();
                counter.add(p.getKey() / 2.0D + (p.getKey() >= 0 ? middleStep : -middleStep));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return counter;
    }

    /**
     * Position 0 is capped at levelOfQuantability when maxBits exceeds it, and other positions use
     * maxBits. The result is then limited to the bucket span, which is the largest bucket's
     * magnitude plus the magnitude of a negative smallest bucket, with a floor of 1. Example:
     * buckets -4 to 6 with maxBits 8 give span 10 and result 8, while buckets 0 to 3 give 3.
     */
    public int computeLimit(int maxBits, int levelOfQuantability) {
        int quantLimit = this.pixelIndex == 0 && maxBits > levelOfQuantability ?
                levelOfQuantability :
                maxBits;
        int bucketRange = MathHelper.abs(this.maxBucket);
        if (this.minBucket < 0) {
            bucketRange -= this.minBucket;
        }

        if (bucketRange == 0) {
            ++bucketRange;
        }

        return quantLimit > bucketRange ? bucketRange : quantLimit;
    }

    /**
     * computeRange routes the lower bound through here, and it comes back unchanged.
     */
    public int passThrough(int number) {
        return number;
    }

    // Samples are counted in half-unit buckets
    private int toBucket(double value) {
        // Both branches equal 2·value, and the cast truncates toward zero. So 1.3 gives 2, -1.3
        // gives -2, and anything in (-0.5, 0.5) gives bucket 0.
        return (int) (value >= 0.0D ? 2.0D * value : -2.0D * -value);
    }
}
