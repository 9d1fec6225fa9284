// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.Dictionary<TKey, TValue>, on java.util.LinkedHashMap.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A hash map from keys to values, compared with equals/hashCode. Enumerates its pairs in
 * insertion order. Null keys are refused, as in .NET.
 */
public class Dictionary<TKey, TValue> implements IGenericEnumerable<KeyValuePair<TKey, TValue>> {
    private final LinkedHashMap<TKey, TValue> map = new LinkedHashMap<TKey, TValue>();

    public Dictionary() {
    }

    private static void checkKey(Object key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
    }

    /// <summary>Adds a new key; a key already present is an error.</summary>
    public void addItem(TKey key, TValue value) {
        checkKey(key);
        if (map.containsKey(key)) {
            throw new IllegalArgumentException("An item with the same key has already been added: " + key);
        }
        map.put(key, value);
    }

    /// <summary>Gets the value of a key; a missing key is an error.</summary>
    public TValue get_Item(TKey key) {
        checkKey(key);
        if (!map.containsKey(key)) {
            throw new NoSuchElementException("The given key was not present in the dictionary: " + key);
        }
        return map.get(key);
    }

    /**
     * Indexer setter: sets the value of a key, adding the key or replacing its value.
     */
    public void set_Item(TKey key, TValue value) {
        checkKey(key);
        map.put(key, value);
    }

    public boolean containsKey(TKey key) {
        checkKey(key);
        return map.containsKey(key);
    }

    /**
     * Looks a key up: stores its value in {@code value[0]} and returns true, or stores null and
     * returns false when the key is absent.
     */
    public boolean tryGetValue(TKey key, TValue[] value) {
        checkKey(key);
        if (map.containsKey(key)) {
            value[0] = map.get(key);
            return true;
        }
        value[0] = null;
        return false;
    }

    /// <summary>Removes a key; returns false when it was not there.</summary>
    public boolean removeItemByKey(TKey key) {
        checkKey(key);
        if (map.containsKey(key)) {
            map.remove(key);
            return true;
        }
        return false;
    }

    /// <summary>Removes every key.</summary>
    public void clear() {
        map.clear();
    }

    /// <summary>The number of keys.</summary>
    public int size() {
        return map.size();
    }

    /**
     * Enumerates the pairs in insertion order. Changing the dictionary while it is enumerated makes
     * the next step fail, as in .NET.
     */
    @Override
    public Enumerator<TKey, TValue> iterator() {
        return new Enumerator<TKey, TValue>(map.entrySet().iterator());
    }

    /**
     * The dictionary's enumerator: one KeyValuePair per entry.
     */
    public static class Enumerator<TKey, TValue> implements IGenericEnumerator<KeyValuePair<TKey, TValue>>, IDisposable {
        private final Iterator<Map.Entry<TKey, TValue>> inner;

        Enumerator(Iterator<Map.Entry<TKey, TValue>> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public KeyValuePair<TKey, TValue> next() {
            Map.Entry<TKey, TValue> e = inner.next();
            return new KeyValuePair<TKey, TValue>(e.getKey(), e.getValue());
        }

        /**
         * The enumerator holds no resources; disposing it releases nothing.
         */
        @Override
        public void dispose() {
        }
    }
}
