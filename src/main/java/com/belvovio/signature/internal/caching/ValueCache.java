package com.belvovio.signature.internal.caching;

import com.belvovio.signature.internal.collections2.Dictionary2;

/**
 * Simple cache to keep data in memory, once it was computed.
 */
public class ValueCache {

    private final Dictionary2<ValueProvider, Double> cache = new Dictionary2<>();

    /**
     * Returns value computed in provider. The value will be stored and cached for the next use.
     *
     * @param provider value provider, that is responsible for creation of the cached value
     * @return computed value
     */
    public Double getOrCompute(ValueProvider provider) {
        Double[] outValue = {null};

        boolean isFound = cache.tryGetValue(provider, outValue);
        Double res = outValue[0];
        if (isFound) {
            return res;
        }
        else {
            res = provider.compute();
            cache.put(provider, res);
        }

        return res;
    }
}
