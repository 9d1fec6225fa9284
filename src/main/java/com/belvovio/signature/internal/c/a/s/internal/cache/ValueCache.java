/*
 * Memoizes one Double per key. On a miss, getValue calls the key's compute, stores the result and
 * returns it, so later lookups of that key skip compute.
 */
package com.belvovio.signature.internal.c.a.s.internal.cache;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class ValueCache {
    private final Dictionary<ComputedKey, Double> cache = new Dictionary<ComputedKey, Double>();

    public Double getValue(ComputedKey key) {
        Double[] oc = {null};
        // tryGetValue reports a miss by returning false, and it fills oc[0] only on a hit.
        boolean canceled = !cache.tryGetValue(key, oc);
        Double opt = oc[0];
        if (canceled) {
            opt = key.compute();
            cache.addItem(key, opt);
        }
        return opt;
    }
}
