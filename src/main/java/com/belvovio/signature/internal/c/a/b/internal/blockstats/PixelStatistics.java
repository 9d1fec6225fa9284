/*
 * Builds a histogram for one block position. Each bin is the sample doubled and converted to int,
 * so that half steps keep distinct bins, and the class tracks the smallest and largest bin. The
 * histogram can be regrouped into wider bins or mapped back to sample values. limit uses it to cap
 * a quantizer bound by the range of bins seen.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

class PixelStatistics {

    /**
     * minValue and maxValue start at opposite extremes so that the first addValue sets both.
     */
    private int minValue;
    private int maxValue;
    /**
     * Bin to the number of samples that fell in it.
     */
    private Dictionary2<Integer, Integer> histogram;
    private int index;

    public PixelStatistics(int index) {
        this.setHistogram(new Dictionary2<Integer, Integer>());
        this.setIndex(index);
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MIN_VALUE;
    }

    public final Dictionary2<Integer, Integer> getHistogram() {
        return histogram;
    }

    private void setHistogram(Dictionary2<Integer, Integer> value) {
        histogram = value;
    }

    public final int getIndex() {
        return index;
    }

    private void setIndex(int value) {
        index = value;
    }

    public final int addValue(double value) {
        int integral = toBin(value);

        // Counts the bin, creating it with 1 on first use, then widens the min/max bin range; the
        // bin is returned to the caller.
        if (this.getHistogram().containsKey((Integer) integral)) {
            this.getHistogram().set((Integer) integral, ((Integer) this.getHistogram().get((Integer) integral)) + 1);
        } else {
            this.getHistogram().add((Integer) integral, 1);
        }

        if (maxValue < integral) {
            maxValue = integral;
        }

        if (minValue > integral) {
            minValue = integral;
        }

        return integral;
    }

    public final Dictionary2<Integer, Integer> groupByBin(int gcd) {
        Dictionary2<Integer, Integer> res = new Dictionary2<Integer, Integer>();

        Iterator<?> it = this.getHistogram().iterator();
        try {
            while (it.hasNext()) {
                BucketEntry val = (BucketEntry) it.next();
                // Integer division by 2·gcd truncates toward zero. With gcd 2, keys 5 and 7 both
                // map to 1 and their counts add, while −3 maps to 0 along with keys 0 to 3. A gcd
                // of 0 throws ArithmeticException.
                int avg = (Integer) val.getKey() / (gcd << 1);

                if (res.containsKey((Integer) avg)) {
                    res.set((Integer) avg, res.get((Integer) avg) + (Integer) val.getValue());
                } else {
                    res.add((Integer) avg, (Integer) val.getValue());
                }
            }
        } finally {
            if (TypeHelper.isInstance(it, Releasable.class)) {
                ((Releasable) it).release();
            }
        }

        return res;
    }

    public final GenericList<Double> toValues(double step) {
        GenericList<Double> values = new GenericList<Double>();

        Iterator<?> it = this.getHistogram().iterator();
        try {
            while (it.hasNext()) {
                BucketEntry kve = (BucketEntry) it.next();

                // Halving undoes the doubling done by toBin, then step moves the value away from
                // zero: key 3 with step 0.25 gives 1.75, key −3 gives −1.75, and key 0 gives 0.25.
                // There is one value per distinct bin, not per sample.
                values.append(((Integer) kve.getKey()).intValue() / 2.0D
                        + (((Integer) kve.getKey()).intValue() >= 0 ? step : -step));
            }
        } finally {
            if (TypeHelper.isInstance(it, Releasable.class)) {
                ((Releasable) it).release();
            }
        }

        return values;
    }

    public final int limit(int current, int used) {
        // For the first pixel the bound is capped by the second argument
        int blimit = this.getIndex() == 0 && current > used ? used : current;
        // Value range: |max_value|, widened by min_value when it is negative
        used = MathUtil.abs(this.maxValue);

        if (this.minValue < 0) {
            used -= this.minValue;
        }

        // A zero range is raised to 1, so the returned bound is at least 1 whenever blimit is.
        if (used == 0) {
            used++;
        }

        // Example: max bin 6 and min bin −4 give a range of 10; with current 12 and used 8,
        // position 0 returns 8 and other positions return 10.
        return blimit > used ? used : blimit;
    }

    /**
     * Returns its argument unchanged; computeBounds uses it for the lower bound.
     */
    public final int identity(int alignedSize) {
        return alignedSize;
    }

    // Doubles the value so that half steps survive the conversion to an integer bin
    private int toBin(double value) {
        // Both branches equal 2·value: 1.5 becomes 3.0 and −1.5 becomes −3.0 before castToInt.
        double actualValue = value >= 0 ? 2 * value : -2 * (-value);
        return TypeHelper.castToInt(actualValue, 14);
    }

}
