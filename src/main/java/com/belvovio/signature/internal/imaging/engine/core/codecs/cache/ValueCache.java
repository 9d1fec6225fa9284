/*
 * Memoizes Computable results: a lookup miss calls compute, stores the double under that key, and
 * later lookups for the same key return the stored value without computing again.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.cache;

import com.belvovio.signature.internal.imaging.engine.core.codecs.collections.ObjectDoubleMap;

public class ValueCache {
    private final ObjectDoubleMap<Computable> cache = new ObjectDoubleMap<Computable>();

    public double get(Computable key) {
        // one-element array receives the cached value
        double[] value = new double[]{0};
        if (cache.tryGetValue(key, value)) {
            return value[0];
        }
        value[0] = key.compute();
        cache.put(key, value[0]);
        return value[0];
    }
}
