/*
 * Memoizes the double-array transform inherited from ProfileTransform, keyed on a copy of each
 * input array, while the float overload passes through uncached. A miss runs the parent transform
 * into destination and stores its own copy of that output. A hit copies the stored output into
 * destination without calling the parent.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachingColorTransform extends ProfileTransform {
    private Map<CacheKey, double[]> cache = new HashMap<>();

    @Override
    public void transform(float[] source, float[] destination) {
        super.transform(source, destination);
    }

    @Override
    public void transform(double[] source, double[] destination) {
        CacheKey key = new CacheKey(source);
        double[] result = this.cache.get(key);
        if (result == null) {
            super.transform(source, destination);
            result = new double[destination.length];
            System.arraycopy(destination, 0, result, 0, destination.length);
            this.cache.put(key, result);
        } else {
            System.arraycopy(result, 0, destination, 0, result.length);
        }

    }

    private static class CacheKey {
        public double[] values;

        private CacheKey(double[] values) {
            this.values = new double[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey)o;
            // Arrays.equals on double arrays compares bit patterns, so NaN inputs match each other
            // while 0.0 and -0.0 produce separate cache entries.
            return Arrays.equals(this.values, cacheKey.values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.values);
        }
    }
}
