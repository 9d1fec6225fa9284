/*
 * Exposes a java.util.Map through the untyped IDictionary2 interface. Keyed calls go straight to
 * the map. The entry-based calls wrap KeyValuePair2 arguments in EntryWrapper and test or remove
 * them through the map's entry set, while enumeration and copying go the other way through
 * EntryIterator. The key and value views are live CollectionWrapper objects, and no operation
 * copies the map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.adapters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Map;

public class MapWrapper<TKey, TValue> implements IDictionary2 {
    private Map<TKey, TValue> map;

    public MapWrapper(Map<TKey, TValue> map) {
        this.map = map;
    }

    @Override
    public void addItem(Object key, Object value) {
        // The casts are unchecked, so a key or value of the wrong type is stored without error and
        // fails only where it is later read as TKey or TValue.
        map.put((TKey) key, (TValue) value);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean removeItemByKey(Object key) {
        // Success is judged by the value that was removed, so a key mapped to null is removed yet
        // reports false.
        return map.remove(key) != null;
    }

    @Override
    public boolean tryGetValue(Object key, Object[] value) {
        // A null from get covers both an absent key and a null value, so both leave value[0] null
        // and return false.
        TValue v = map.get(key);
        value[0] = v == null ? null : v;

        return v != null;
    }

    @Override
    public Object get_Item(Object key) {
        return map.get(key);
    }

    @Override
    public void set_Item(Object key, Object value) {
        map.put((TKey) key, (TValue) value);
    }

    @Override
    public ICollection2<TKey> getKeys() {
        return new CollectionWrapper<TKey>(map.keySet());
    }

    @Override
    public ICollection2<TValue> getValues() {
        return new CollectionWrapper<TValue>(map.values());
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public void addEntry(KeyValuePair2<TKey, TValue> item) {
        map.put(item.getKey(), item.getValue());
    }

    @Override
    public void clear() {
        map.clear();
    }

    public boolean containsEntry(KeyValuePair2<TKey, TValue> item) {
        // Membership is decided by the map's entry set comparing its entries with the wrapped
        // pair, so both the key and the value must match.
        return map.entrySet().contains(new EntryWrapper<TKey, TValue>(item));
    }

    public void copyEntriesTo(KeyValuePair2<TKey, TValue>[] array, int arrayIndex) {
        // Writes size() pairs from arrayIndex onward in the map's iteration order; a short array
        // throws ArrayIndexOutOfBoundsException after the earlier slots are already filled.
        int i = arrayIndex;
        for (EntryIterator<TKey, TValue> it = new EntryIterator<TKey, TValue>(map.entrySet().iterator()); it.hasNext(); ) {
            array[i++] = it.nextPair();
        }
    }

    public boolean removeEntry(KeyValuePair2<TKey, TValue> item) {
        return map.entrySet().remove(new EntryWrapper<TKey, TValue>(item));
    }

    @Override
    public IEnumerator2<KeyValuePair2<TKey, TValue>> iterator() {
        return new IteratorWrapper<KeyValuePair2<TKey, TValue>>(new EntryIterator<TKey, TValue>(map.entrySet().iterator()));
    }

    @Override
    public boolean removeItem(Object item) {
        return removeEntry((KeyValuePair2<TKey, TValue>) item);
    }

    @Override
    public void copyToTArray(Object[] array, int index) {
        // The runtime type of the array must be a KeyValuePair2 array, otherwise this cast throws
        // ClassCastException.
        copyEntriesTo((KeyValuePair2<TKey, TValue>[]) array, index);
    }

    @Override
    public boolean containsItem(Object item) {
        return containsEntry((KeyValuePair2<TKey, TValue>) item);
    }

    @Override
    public void addItem(Object item) {
        addEntry((KeyValuePair2<TKey, TValue>) item);
    }
}
