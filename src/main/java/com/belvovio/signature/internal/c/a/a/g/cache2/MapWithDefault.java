/*
 * Wraps a Dictionary2 with a fallback value. put inserts a new key or overwrites an existing one,
 * and get returns the stored value, or the fallback when the key is absent.
 */
package com.belvovio.signature.internal.c.a.a.g.cache2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class MapWithDefault<TKey, T> {
    private Dictionary2<TKey, T> items = new Dictionary2<TKey, T>();
    /**
     * Stays null when the no-argument constructor is used.
     */
    private T defaultValue;

    public MapWithDefault() {
    }

    public MapWithDefault(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void put(TKey key, T value) {
        // Existing keys go through set_Item and new ones through addItem, so a second put for the
        // same key replaces the value instead of adding it again.
        if (items.containsKey(key)) {
            items.set_Item(key, value);
        } else {
            items.addItem(key, value);
        }
    }

    public T get(TKey key) {
        // Only a missing key triggers the fallback; a stored null is returned as null.
        if (items.containsKey(key))
            return items.get_Item(key);
        return defaultValue;
    }

    public boolean containsKey(TKey key) {
        return items.containsKey(key);
    }

    public int getCount() {
        return items.size();
    }
}
