/*
 * Memoizes the double-precision transform of ProfileTransform: each distinct input vector goes
 * through the superclass once, and later calls with an equal vector copy the stored result into
 * dstPixel. The float overload passes straight through without caching, and the cache gains an
 * entry for every new input.
 */
package com.belvovio.signature.internal.icc.profile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachedTransform extends ProfileTransform {
    private Map<DoubleArrayKey, double[]> cache = new HashMap<DoubleArrayKey, double[]>();

    @Override
    public void transform(float[] srcPixel, float[] dstPixel) {
        super.transform(srcPixel, dstPixel);
    }


    @Override
    public void transform(double[] srcPixel, double[] dstPixel) {
        // The key holds its own copy of srcPixel, so a caller that reuses its input array cannot
        // alter an entry already stored.
        DoubleArrayKey key = new DoubleArrayKey(srcPixel);
        double[] existingVector = cache.get(key);
        if (existingVector == null) {
            super.transform(srcPixel, dstPixel);
            // Stores a copy rather than dstPixel itself, because the caller owns that array and
            // may overwrite it.
            double[] d = new double[dstPixel.length];
            System.arraycopy(dstPixel, 0, d, 0, dstPixel.length);
            cache.put(key, d);
        } else {
            System.arraycopy(existingVector, 0, dstPixel, 0, existingVector.length);
        }

    }

    private static class DoubleArrayKey {
        public double[] values;

        private DoubleArrayKey(double[] values) {
            this.values = new double[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DoubleArrayKey that = (DoubleArrayKey) o;

            return Arrays.equals(values, that.values);

        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }
    }
}
