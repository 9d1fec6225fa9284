/*
 * Wraps a GenericDictionary so that lookups of absent keys return a fixed default instead of
 * failing. The default is set once, either given directly or taken from TypeConverter for a class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Dictionary that returns a default value for keys it does not contain.
 */
public class DefaultMap<TKey, T> {
    private GenericDictionary<TKey, T> map = new GenericDictionary<TKey, T>();
    private T defaultValue;

    public DefaultMap(Class<T> clazz) {
        this.defaultValue = (T) TypeConverter.getDefaultValue(clazz);
    }

    public DefaultMap(T defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setValue(TKey key, T value) {
        // A repeated key overwrites its old value through set_Item, and a new key is inserted with
        // addItem. A stored value equal to the default can only be told apart from a missing key
        // through containsKey.
        if (map.containsKey(key)) {
            map.set_Item(key, value);
        } else {
            map.addItem(key, value);
        }
    }

    public T getValue(TKey key) {
        if (map.containsKey(key)) {
            return map.get_Item(key);
        } else {
            return defaultValue;
        }
    }

    public void removeValue(TKey key) {
        map.removeItemByKey(key);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(TKey key) {
        return map.containsKey(key);
    }

    public int count() {
        return map.size();
    }
}
