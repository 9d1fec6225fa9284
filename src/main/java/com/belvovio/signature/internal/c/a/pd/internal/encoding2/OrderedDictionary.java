/*
 * Keeps a key list in first-insertion order beside the Dictionary2 map. Every insertion path
 * (set_Item, addItem, addPair) funnels through set_Item, and removal and clear update both, so
 * getKeys stays in step with the map's contents.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

/**
 * Dictionary which keeps keys ordered
 */
public class OrderedDictionary<TKey, TValue> extends Dictionary2<TKey, TValue> {
    private GenericList<TKey> keys = new GenericList<TKey>();

    public OrderedDictionary() {
        super();
    }

    public OrderedDictionary(int initialCapacity) {
        super(initialCapacity);
    }

    public TValue getValue(TKey key) {
        return super.get_Item(key);
    }

    @Override
    public void set_Item(TKey key, TValue value) {
        // A key is appended only the first time it appears, so overwriting an existing key keeps
        // its original position in the order.
        if (!containsKey(key)) {
            keys.addItem(key);
        }
        super.set_Item(key, value);
    }

    public IGenericList<TKey> getKeys() {
        return keys;
    }

    @Override
    public void addItem(TKey key, TValue value) {
        // Routed through set_Item so the key list is updated; a repeated key replaces its value
        // instead of being added twice.
        this.set_Item(key, value);
    }

    public void addPair(KeyValuePair2<TKey, TValue> item) {
        this.set_Item(item.getKey(), item.getValue());
    }

    public void clear() {
        // Both structures are cleared so getKeys reports no stale keys.
        this.keys.clear();

        super.clear();
    }

    @Override
    public boolean removeItemByKey(TKey key) {
        boolean result = super.removeItemByKey(key);
        // The key list is changed only when the map actually removed the key, so removing an
        // absent key leaves the order untouched.
        if (!result) {
            return false;
        }

        this.keys.removeItem(key);

        return true;
    }

    public boolean removePair(KeyValuePair2<TKey, TValue> item) {
        return this.removeItemByKey(item.getKey());
    }
}
