package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Double array key for caching.
 */
class DoubleArrayKey {

    /**
     * Stored values.
     */
    private double[] values;

    /**
     * Initializes a new instance of the {@link DoubleArrayKey}.
     *
     * @param values Value to store by key.
     */
    public DoubleArrayKey(double[] values) {
        this.values = ArrayUtil.copyArray(values);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // An exact runtime type match is required, so subclasses never compare equal.
        if (other == null || ObjectHelper.getType(this) != ObjectHelper.getType(other)) {
            return false;
        }

        DoubleArrayKey that = (DoubleArrayKey) other;
        return arraysEqual(this.values, that.values);
    }

    /**
     * Compares arrays for equality including NaN values and values count.
     *
     * @param a1 Array 1.
     * @param a2 Array 2.
     * @return True if arrays are equal.
     */
    public static boolean arraysEqual(double[] a1, double[] a2) {
        if (a1 == a2) {
            return true;
        }

        if (a1 == null || a2 == null || a1.length != a2.length) {
            return false;
        }

        for (int i = 0; i < a1.length; i++) {
            // This is a bit-pattern comparison: NaN matches NaN with the same bits, while 0.0 and
            // -0.0 differ. computeHash uses the same bits, so equal keys hash equally.
            if (BitConverter2.doubleToInt64Bits(a1[i]) != BitConverter2.doubleToInt64Bits(a2[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return computeHash(values);
    }

    /**
     * Computes the hash code for values including NaN values.
     *
     * @param values Values to compute hash code for.
     * @return Hash code.
     */
    public static int computeHash(double[] values) {
        if (values == null) {
            return 0;
        }

        final int prime = 31;
        int result = 1;
        for (int i = 0; i < values.length; i++) {
            long temp = BitConverter2.doubleToInt64Bits(values[i]);
            // XOR of the high and low halves folds each value to 32 bits, and multiplying by 31
            // makes element order matter.
            result = prime * result + (int) (temp ^ (temp >>> 32));
        }
        return result;
    }
}
