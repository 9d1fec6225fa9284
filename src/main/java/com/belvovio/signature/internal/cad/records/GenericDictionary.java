/*
 * Adapts a java.util.HashMap to the IDictionary2 collection interface, offering typed pair methods
 * alongside Object-typed interface methods that cast their arguments and forward to the same map.
 * Every read and write goes to the single entries map, which getEntries also hands out directly,
 * so changes made through it are seen by all methods. Enumeration is done by the inner
 * DictionaryEnumerator, which copies the pairs into an array when created, so an enumerator
 * reflects the map as it stood at that moment. Pair order in enumeration and copying follows
 * HashMap iteration and is unspecified.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GenericDictionary<TKey, TValue> implements IDictionary2 {
    private final HashMap<TKey, TValue> entries = new HashMap<TKey, TValue>();

    public HashMap<TKey, TValue> getEntries() {
        return entries;
    }

    /**
     * Enumerates a snapshot of the dictionary's pairs; hasNext advances the position.
     */
    class DictionaryEnumerator<TKey, TValue> implements Enumerator {

        private DictionaryEntry2<TKey, TValue>[] entries;
        /**
         * Starts one before the first slot because hasNext advances before testing; with two
         * pairs, successive hasNext calls move to 0 and 1 returning true, then to 2 returning
         * false. next does not advance, so hasNext must be called before each next.
         */
        private int index = -1;

        public DictionaryEnumerator(HashMap<TKey, TValue> map) {
            entries = new DictionaryEntry2[map.size()];
            int index = 0;
            Iterator<TKey> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                TKey key = iter.next();
                // Wraps each key with its current value in a new entry, so the snapshot does not
                // change if the map is later modified.
                entries[index] = new DictionaryEntry2<TKey, TValue>(key, map.get(key));
                index++;
            }
        }

        @Override
        public void dispose() {
            // Once disposed, hasNext would dereference the null array, so the enumerator must not
            // be used after dispose.
            if (entries != null) {
                Arrays.fill(entries, null);
                entries = null;
            }
        }

        @Override
        public boolean hasNext() {
            index++;
            return index < entries.length;
        }

        public DictionaryEntry2<TKey, TValue> currentEntry() {
            return entries[index];
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        @Override
        public Object next() {
            return currentEntry();
        }
    }

    @Override
    public Enumerator<DictionaryEntry2<TKey, TValue>> getPairEnumerator() {
        return new DictionaryEnumerator<TKey, TValue>(entries);
    }

    @Override
    public int size() {
        return entries.size();
    }

    public void addPair(DictionaryEntry2<TKey, TValue> DictionaryEntry) {
        entries.put(DictionaryEntry.getKey(), DictionaryEntry.getValue());
    }

    @Override
    public void clear() {
        entries.clear();
    }

    public void copyPairsTo(DictionaryEntry2<TKey, TValue>[] DictionaryEntries, int index) {
        // Needs room for every pair from index onward; for a length-5 array, index 3 and 3 pairs,
        // 5 - 3 = 2 is less than 3, so it throws with 6 as the message.
        if (DictionaryEntries.length - index < entries.size()) {
            throw new ArrayIndexOutOfBoundsException(index + entries.size());
        }

        Iterator<Map.Entry<TKey, TValue>> it = entries.entrySet().iterator();
        int i = index;
        while (it.hasNext()) {
            Map.Entry<TKey, TValue> entry = it.next();
            DictionaryEntries[i++] = new DictionaryEntry2<TKey, TValue>(entry.getKey(), entry.getValue());
        }
    }

    public boolean removePair(DictionaryEntry2<TKey, TValue> DictionaryEntry) {
        if (!entries.containsKey(DictionaryEntry.getKey()))
            return false;
        
        Object element = entries.get(DictionaryEntry.getKey());
        // Removes when the stored value is the same reference as, or equals, the given value; a
        // stored null also counts as a match, whatever value the pair carries.
        if (ObjectUtil.referenceEquals(element, DictionaryEntry.getValue()) || element == null || element.equals(DictionaryEntry.getValue()))
        {
            entries.remove(DictionaryEntry.getKey());
            return true;
        }
        
        return false;
    }

    @Override
    public void addItem(Object TKey, Object TValue) {
        entries.put((TKey)TKey, (TValue)TValue);
    }

    @Override
    public boolean containsKey(Object TKey) {
        return entries.containsKey(TKey);
    }

    @Override
    public boolean removeItemByKey(Object TKey) {
        if (entries.containsKey(TKey)) {
            entries.remove(TKey);
            return true;
        }
        return false;
    }

    @Override
    public boolean tryGetValue(Object TKey, Object[] TValue) {
        if (entries.containsKey(TKey)) {
            // Returns the value through the first slot of the caller's array, which must have at
            // least one element; a key mapped to null still returns true.
            TValue[0] = entries.get(TKey);
            return true;
        }
        return false;
    }

    @Override
    public Object get_Item(Object TKey) {
        return entries.get(TKey);
    }

    public TValue getValueByKey(TKey key) {
        return entries.get(key);
    }

    @Override
    public void set_Item(Object TKey, Object TValue) {
        entries.put((TKey) TKey, (TValue) TValue);
    }

    @Override
    public CollectionLike<TKey> getKeys() {
        return new ItemList2<TKey>(entries.keySet());
    }

    @Override
    public CollectionLike<TValue> getValues() {
        return new ItemList2<TValue>(entries.values());
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean removeItem(Object TValue) {
        return removePair((DictionaryEntry2<TKey, TValue>)TValue);
    }

    @Override
    public void copyToTArray(Object[] array, int i) {
        copyPairsTo((DictionaryEntry2<TKey, TValue>[])array, i);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItem(Object TValue) {
        addPair((DictionaryEntry2<TKey, TValue>)TValue);
    }

    @Override
    public Enumerable getEnumerator() {
        return getPairEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getPairEnumerator();
    }
}
