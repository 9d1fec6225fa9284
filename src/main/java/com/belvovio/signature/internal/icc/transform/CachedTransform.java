/*
 * Memoizes color conversions done by ColorConverter. The double[] overload looks up a copy of the
 * input in a HashMap. On a hit it copies the stored result out. On a miss it runs the parent
 * conversion and stores a copy of the output. The float[] overload skips the cache and always
 * converts.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachedTransform extends ColorConverter {

    /**
     * Maps input values to private copies of their results. Entries are only ever added, so there
     * is one entry for each distinct input seen.
     */
    private Map<CacheKey, double[]> cache = new HashMap<CacheKey, double[]>();

    public CachedTransform() {
    }

    public CachedTransform(AsyncStream source, AsyncStream target) {
        super(source, target);
    }

    @Override
    public void convert(float[] color, float[] result) {
        super.convert(color, result);
    }

    @Override
    public void convert(double[] color, double[] result) {
        // Copies are taken both when storing and on a hit, so a caller that later reuses its color
        // or result arrays cannot change a cached entry. On a hit, result needs at least as many
        // elements as the first result stored for that input.
        CacheKey key = new CacheKey(color);
        double[] cachedResult = this.cache.get(key);
        if (cachedResult == null) {
            super.convert(color, result);
            cachedResult = new double[result.length];
            System.arraycopy(result, 0, cachedResult, 0, result.length);
            this.cache.put(key, cachedResult);
        } else {
            System.arraycopy(cachedResult, 0, result, 0, cachedResult.length);
        }
    }

    private static class CacheKey {

        public double[] values;

        private CacheKey(double[] color) {
            values = new double[color.length];
            System.arraycopy(color, 0, values, 0, color.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;
            CacheKey cacheKey = (CacheKey) o;
            // Compares by content, so two separate arrays holding {0.5, 0.25} find the same entry.
            return Arrays.equals(this.values, cacheKey.values);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.values);
        }
    }
}
