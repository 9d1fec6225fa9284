/*
 * Dictionary that keeps insertion order by holding two structures in step: a list of key-value
 * pairs in the order they were added, and a hash dictionary from each key to its pair's position
 * in that list. Lookups go through the index into the list, additions append to both, and removals
 * delete from both and then renumber the index. Null keys are rejected, and enumeration and
 * getValues follow list order.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * A dictionary that keeps its entries in insertion order.
 */

@SuppressWarnings("unchecked")
public class OrderedDictionary<TKey, TValue> implements IGenericDictionary {
    private Class<TKey> keyType;
    private Class<TValue> valueType;

    /**
     * Invariant: both structures hold the same keys, and indexByKey maps each key to the position
     * of its pair in entries.
     */
    private final List<KeyValuePair<TKey, TValue>> entries;
    private final Dictionary<TKey, Integer> indexByKey;

    public OrderedDictionary(Class<TKey> tKey, Class<TValue> tValue) {
        this(tKey, tValue, null, null);
    }

    /**
     * Passing another dictionary copies both its pair list and its index, so the new one starts
     * with the same entries in the same order. comparer decides key equality and is null when the
     * two-argument constructor is used.
     */
    public OrderedDictionary(Class<TKey> tKey, Class<TValue> tValue, OrderedDictionary<TKey, TValue> entries, IGenericEqualityComparer<TKey> comparer) {
        keyType = tKey;
        valueType = tValue;
        this.entries = entries != null ? new List<KeyValuePair<TKey, TValue>>(entries.entries) : new List<KeyValuePair<TKey, TValue>>();
        indexByKey = entries != null ? new Dictionary<TKey, Integer>(entries.indexByKey, comparer) : new Dictionary<TKey, Integer>(comparer);
    }

    // add a new element.
    @Override
    public final void addItem(Object key, Object value) {
        checkKey(key);

        if (containsKey(key))
            throw new ArgumentException("An element with the same key already exists");

        entries.addItem(new KeyValuePair<TKey, TValue>((TKey) key, (TValue) value));
        // The new pair sits in the last slot: with three entries already present, the fourth key
        // is indexed at 3.
        indexByKey.addItem((TKey) key, entries.size() - 1);
    }

    public final void addEntry(KeyValuePair<TKey, TValue> entry) {
        addItem(entry.getKey(), entry.getValue());
    }

    @Override
    public final Object get_Item(Object key) {
        checkKey(key);

        // One-element arrays act as out parameters; tryGetValue writes the found position into
        // slot 0.
        Integer[] index = {0};
        boolean contains = indexByKey.tryGetValue((TKey) key, index);

        if (contains)
            return entries.get_Item(index[0]).getValue();

        throw new KeyNotFoundException(StringHelper.format("The '{0}' was not found", new Object[]{key}));
    }

    @Override
    public final void set_Item(Object key, Object value) {
        checkKey(key);

        Integer[] index = {0};
        boolean contains = indexByKey.tryGetValue((TKey) key, index);
        if (contains) {
            // An existing key keeps its position, because the pair is replaced in place and the
            // index needs no change. A new key is appended as in addItem, but without the
            // duplicate check.
            entries.set_Item(index[0], new KeyValuePair<TKey, TValue>((TKey) key, (TValue) value));
        } else {
            entries.addItem(new KeyValuePair<TKey, TValue>((TKey) key, (TValue) value));
            indexByKey.addItem((TKey) key, entries.size() - 1);
        }
    }

    @Override
    public final boolean tryGetValue(Object key, Object[] value) {
        checkKey(key);

        Integer[] index = {0};
        boolean contains = indexByKey.tryGetValue((TKey) key, index);

        if (contains) {
            value[0] = entries.get_Item(index[0]).getValue();
            return true;
        }
        // On a miss the out slot is set to the default for valueType instead of being left as it
        // was.
        value[0] = TypeHelper.getDefaultValue(valueType);

        return false;
    }

    public final boolean containsPair(KeyValuePair<TKey, TValue> obj) {
        return entries.containsItem(obj.Clone());
    }

    @Override
    public final boolean containsKey(Object obj) {
        checkKey(obj);

        return indexByKey.containsKey((TKey) obj);
    }

    @Override
    public final void clear() {
        entries.clear();
        indexByKey.clear();
    }


    public final boolean removePair(KeyValuePair<TKey, TValue> obj) {
        Integer[] index = {0};
        // Removes the pair only if its key is present and the stored value equals the given one; a
        // matching key with a different value leaves everything unchanged.
        boolean flag = indexByKey.tryGetValue(obj.getKey(), index) && entries.get_Item(index[0]).getValue().equals(obj.getValue());
        int num = index[0];
        if (flag) {
            entries.removeAt(num);
            indexByKey.removeItemByKey(obj.getKey());
            // removeAt shifts later pairs down one slot, so their stored positions are stale: with
            // a, b, c at 0, 1, 2, removing b leaves c indexed at 2 until this call sets it to 1.
            rebuildIndex();
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeItemByKey(Object obj) {
        checkKey(obj);

        Integer[] index = {0};
        boolean flag = indexByKey.tryGetValue((TKey) obj, index);
        int num = index[0];

        if (flag) {
            entries.removeAt(num);
            indexByKey.removeItemByKey((TKey) obj);
            rebuildIndex();
            return true;
        }

        return false;
    }

    @Override
    public final IGenericCollection<TKey> getKeys() {
        // Keys come from the index dictionary, not from the pair list, so their order is whatever
        // that dictionary yields.
        return indexByKey.getKeys();
    }

    @Override
    public final IGenericCollection<TValue> getValues() {

        // Values are copied into a new array in list order, so later changes to the dictionary do
        // not alter this array.
        Object[] data = new Object[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            data[i] = entries.get_Item(i).getValue();
        }

        return (IGenericCollection<TValue>) SystemArray.wrap((Object[]) data);
    }

    private void rebuildIndex() {
        // Runs only after the key is gone from both structures, since the assertion needs their
        // sizes to match. Each call renumbers every entry, so a removal costs time linear in the
        // size.
        Debug2.assertTrue(entries.size() == indexByKey.size());
        for (int i = 0; i < entries.size(); i++) {
            indexByKey.set_Item(entries.get_Item(i).getKey(), i);
        }
    }

    private static <TKey> void checkKey(TKey obj) {
        if (obj == null)
            throw new ArgumentNullException("Key cannot be null");
    }

    @Override
    public final IGenericEnumerator<KeyValuePair<TKey, TValue>> iterator() {
        return entries.iterator();
    }


    public final void copyTo(KeyValuePair<TKey, TValue>[] objects, int i) {
        throw new NotImplementedException();
    }


    @Override
    public final int size() {
        return entries.size();
    }


    @Override
    public final boolean isReadOnly() {
        throw new NotImplementedException();
    }

    @Override
    public boolean removeItem(Object obj) {
        return removePair((KeyValuePair<TKey, TValue>) obj);
    }

    @Override
    public void copyToTArray(Object[] entryArr, int i) {
        copyTo((KeyValuePair<TKey, TValue>[]) entryArr, i);
    }

    @Override
    public boolean containsItem(Object pair) {
        return containsPair((KeyValuePair<TKey, TValue>) pair);
    }

    @Override
    public void addItem(Object entry) {
        addEntry((KeyValuePair<TKey, TValue>) entry);
    }
}
