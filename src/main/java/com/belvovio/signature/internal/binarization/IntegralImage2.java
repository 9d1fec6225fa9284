package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;

/**
 * Integral image is pre-processing step to accelerate calculations involving large rectangular areas.
 */
public class IntegralImage2 {
    // Prefix sums are one element longer than the input: prefixSums[i] holds the sum of the first i values,
    // so window sums at the borders need no special handling.
    protected float[] prefixSums;

    /**
     * Sum and element count of a window after clipping to the input; equality compares both floats
     * exactly.
     */
    public static class WindowStats extends CloneBase {
        public float sum;
        public float count;

        public void copyTo(WindowStats dest) {
            dest.sum = sum;
            dest.count = count;
        }

        public WindowStats copy() {
            WindowStats newObject = new WindowStats();
            copyTo(newObject);
            return newObject;
        }

        @Override
        public Object clone() {
            return copy();
        }

        // Compares field-by-field for equality
        private boolean sameValues(WindowStats other) {
            return other.sum == this.sum
                    && other.count == this.count;
        }

        @Override
        public boolean equals(Object obj) {
            assert null != obj;
            if (ObjectTypes.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectTypes.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof WindowStats)) {
                return false;
            }
            return sameValues((WindowStats) obj);
        }

        /**
         * `a` must not be null.
         */
        public static boolean areEqual(WindowStats a, WindowStats b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object t) {
            // The target must be a WindowStats, or the cast throws ClassCastException.
            copyTo((IntegralImage2.WindowStats) t);
        }
    }

    protected void buildPrefixSums(final int[] values) {
        // Sums are floats, so they stop being exact integers above 16,777,216. For example, 70,000
        // bytes of 255 already exceed that.
        prefixSums = new float[values.length + 1];
        float sum = 0f;
        for (int i = 1; i < prefixSums.length; i++) {
            int j = i - 1;
            sum += values[j];
            prefixSums[i] = sum;
        }
    }

    protected void buildPrefixSums(final float[] values) {
        prefixSums = new float[values.length + 1];
        float sum = 0f;
        for (int i = 1; i < prefixSums.length; i++) {
            int j = i - 1;
            sum += values[j];
            prefixSums[i] = sum;
        }
    }

    protected void buildPrefixSums(final byte[] values) {
        prefixSums = new float[values.length + 1];
        float sum = 0f;
        for (int i = 1; i < prefixSums.length; i++) {
            int j = i - 1;
            sum += values[j] & 0xFF;
            prefixSums[i] = sum;
        }
    }

    public IntegralImage2(final int[] values) {
        buildPrefixSums(values);
    }

    public IntegralImage2(final float[] values) {
        buildPrefixSums(values);
    }

    public IntegralImage2(final byte[] values) {
        buildPrefixSums(values);
    }

    /**
     * Calculates the mean over a window centered at (center_index)
     */
    public float windowMean(int centerIndex, int windowRadius) {
        // The window is clipped at both ends and divided by the clipped count. Example: length 10,
        // center 0, radius 2 averages 3 values.
        int start = centerIndex - windowRadius;
        int end = centerIndex + windowRadius + 1; // Prefix_Sums are 1 element longer than the pixels, so this is
        // exclusive
        if (start < 0) {
            start = 0;
        }
        if ((prefixSums.length - 1) < end) {
            end = prefixSums.length - 1;
        }
        // For empty input, start and end are both 0 and the float division yields NaN.
        return (prefixSums[end] - prefixSums[start]) / (end - start);
    }

    /**
     * Calculates the window statistics.
     */
    public WindowStats windowStats(int centerIndex, int windowRadius) {
        WindowStats ret = new WindowStats();
        int start = centerIndex - windowRadius;
        int end = centerIndex + windowRadius + 1; // Prefix_Sums are 1 element longer than the pixels, so this is
        // exclusive
        if (start < 0) {
            start = 0;
        }
        if ((prefixSums.length - 1) < end) {
            end = prefixSums.length - 1;
        }
        ret.count = end - start;
        ret.sum = prefixSums[end] - prefixSums[start];
        return ret;
    }

    /**
     * Calculates the mean over the inclusive range from startIndex to endIndex
     */
    public float rangeMean(int startIndex, int endIndex) {
        // No clipping here: the call needs 0 <= startIndex <= endIndex < length(), otherwise the
        // array access throws. Example: (2, 4) averages three values.
        int length = endIndex - startIndex + 1;
        int end = endIndex + 1; // Prefix_Sums are 1 element longer than the pixels, so this is exclusive
        return (prefixSums[end] - prefixSums[startIndex]) / (end - startIndex);
    }

    /**
     * Length of the vector prior to the integral operation
     */
    public int length() {
        // Number of input values, one less than the prefix sums.
        return prefixSums.length - 1;
    }
}
