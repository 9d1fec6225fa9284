/*
 * Presents a KeyValuePair2 as a read-only Map.Entry so it can be handed to a map's entry set for
 * lookup and removal, as MapWrapper does; the getters, equals and hashCode all defer to the pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.adapters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.Map;

public class EntryWrapper<K, V> implements Map.Entry<K, V> {
    private KeyValuePair2<K, V> pair;

    public EntryWrapper(KeyValuePair2<K, V> pair) {
        this.pair = pair;
    }

    @Override
    public K getKey() {
        return pair.getKey();
    }

    @Override
    public V getValue() {
        return pair.getValue();
    }

    @Override
    public V setValue(V o) {
        // Entries cannot be changed through this view, and any attempt throws
        // NotSupportedException3.
        throw new NotSupportedException3();
    }

    @Override
    public boolean equals(Object object) {
        return pair.equals(object);
    }

    @Override
    public int hashCode() {
        return pair.hashCode();
    }
}
