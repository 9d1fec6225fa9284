/*
 * Caches values under a size limit: the base cache asks isFull with its store, and this answers by
 * comparing the store's size to capacity, with zero meaning no limit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.cache4.BaseCache;
import com.belvovio.signature.internal.c.a.pd.internal.cachestore.CacheStore;

public class BoundedMap<TKey, TValue> extends BaseCache<TKey, TValue> {
    private boolean unbounded;

    protected int capacity;

    public BoundedMap(int capacity) {
        super(null);

        this.capacity = capacity;
        if (capacity == 0) {
            unbounded = true;
        }
    }

    @Override
    protected boolean isFull(CacheStore<TKey, TValue> items) {
        if (unbounded) {
            return false;
        }
        // With capacity 3, a store holding three items reports full.
        return items.size() >= capacity;
    }
}
