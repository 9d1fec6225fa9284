package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Represents a collection of keys and values.
 *
 * @param <K> Type of keys in the dictionary.
 * @param <V> Type of values in the dictionary.
 */
public class LookupTable<K, V> extends Dictionary2<K, V> {
    /**
     * Gets a collection containing the values in the dictionary.
     *
     * @return A collection containing the values in the dictionary.
     */
    public CollectionLike<V> getValueCollection() {
        // Alias for getValues, returning the same view.
        return getValues();
    }

    /**
     * Gets a collection containing the keys in the dictionary.
     *
     * @return A collection containing the keys in the dictionary.
     */
    public CollectionLike<K> getKeyCollection() {
        // Alias for getKeys, returning the same view.
        return getKeys();
    }
}
