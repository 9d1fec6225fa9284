/*
 * Mutable pair of int bounds, tested inclusively at both ends.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.ranges;

public class IntRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int value) {
        min = value;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int value) {
        max = value;
    }

    public IntRange(int min, int max) {
        setMin(min);
        setMax(max);
    }

    /**
     * Both ends are included: with min 2 and max 5, both 2 and 5 are contained. If min exceeds
     * max, nothing matches.
     */
    public boolean contains(int x) {
        return (x >= getMin() && x <= getMax());
    }
}
