/*
 * Memoizes the double-precision interpolate results of ColorTransform2, keyed on a copy of each
 * input vector, and replays a stored result when the same input comes again. The float overload
 * bypasses the cache and calls the parent directly.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachedTransform extends ColorTransform2 {
    private static class InputKey {
        public double[] values;

        /**
         * Copies the input so that a caller who later reuses or edits its array cannot change a
         * key already stored in the map.
         */
        private InputKey(double[] values) {
            this.values = new double[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            InputKey inputKey = (InputKey) o;
            // Arrays.equals compares doubles by bit pattern, so 0.0 and -0.0 give different keys
            // while two NaN inputs match.
            return Arrays.equals(this.values, inputKey.values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.values);
        }
    }

    /**
     * Entries are only added, never removed, in this class: one per distinct input vector.
     */
    private Map<InputKey, double[]> cache = new HashMap<InputKey, double[]>();

    public CachedTransform() {
    }

    public CachedTransform(Stream sourceStream, Stream destinationStream) {
        super(sourceStream, destinationStream);
    }

    @Override
    public void interpolate(float[] pValues, float[] pOutput) {
        super.interpolate(pValues, pOutput);
    }

    @Override
    public void interpolate(double[] pValues, double[] pOutput) {
        InputKey key = new InputKey(pValues);

        double[] value = cache.get(key);

        if (value == null) {
            super.interpolate(pValues, pOutput);

            // Stores a copy rather than pOutput itself, because the caller owns pOutput and may
            // overwrite it after the call.
            double[] newValue = new double[pOutput.length];
            System.arraycopy(pOutput, 0, newValue, 0, pOutput.length);

            cache.put(key, newValue);
        } else {
            System.arraycopy(value, 0, pOutput, 0, value.length);
        }
    }
}
