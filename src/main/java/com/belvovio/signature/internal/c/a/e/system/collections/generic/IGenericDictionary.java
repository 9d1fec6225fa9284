/*
 * Extends a collection of key-value pairs with adding by key, a key-membership test and lookup of
 * a value by key.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

public interface IGenericDictionary<TKey, TValue> extends IGenericCollection<KeyValuePair<TKey, TValue>> {

    void addItem(TKey key, TValue val);

    boolean containsKey(TKey key);

    TValue get_Item(TKey key);
}
