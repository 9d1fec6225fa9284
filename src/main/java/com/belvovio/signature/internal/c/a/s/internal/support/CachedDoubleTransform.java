/*
 * ArrayTransform that remembers double-array results, keyed by the contents of the input, while
 * float input passes straight to the parent. On a miss the parent fills output and a copy is
 * stored. On a hit the stored values are copied into output without calling the parent.
 */
package com.belvovio.signature.internal.c.a.s.internal.support;

import com.belvovio.signature.internal.c.a.s.internal.transforms.ArrayTransform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachedDoubleTransform extends ArrayTransform {

    /**
     * Entries are never removed, so the cache grows with each distinct input for the life of this
     * instance.
     */
    private Map<DoubleArrayKey, double[]> cache = new HashMap<DoubleArrayKey, double[]>();

    @Override
    public void transform(float[] input, float[] output) {
        super.transform(input, output);
    }

    @Override
    public void transform(double[] input, double[] output) {
        DoubleArrayKey key = new DoubleArrayKey(input);
        double[] cached = cache.get(key);
        if (cached == null) {
            super.transform(input, output);
            // Storing a copy keeps later writes to the caller's output from changing the cached
            // result.
            cached = new double[output.length];
            System.arraycopy(output, 0, cached, 0, output.length);
            cache.put(key, cached);
        } else {
            // This copies cached.length values, so output must be at least as long as the first
            // output stored for equal input.
            System.arraycopy(cached, 0, output, 0, cached.length);
        }
    }

    private static class DoubleArrayKey {

        public double[] values;

        private DoubleArrayKey(double[] values) {
            // The input is copied, so later edits to the caller's array cannot change this key's
            // hash or equality.
            this.values = new double[values.length];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            DoubleArrayKey that = (DoubleArrayKey) o;

            // Equality goes by content: two separate arrays {1.0, 2.0} give equal keys and share
            // one cache entry.
            return Arrays.equals(values, that.values);

        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values);
        }
    }
}
