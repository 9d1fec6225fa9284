/*
 * Keeps key-value pairs in a fixed order and answers key lookups from a hash table. An ObjectList
 * of DictionaryEntry2 holds the order, and a HashTable maps each key to its value. Each mutator
 * first passes checkReadOnly and then updates both structures so they stay in step. Positional
 * calls read the list, key lookups read the table, and finding a key's position is a linear scan
 * of the list. Keys and values are live read-only projections of the entry list, and toReadOnly
 * builds a second dictionary over the same two structures.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.specialized;

import com.belvovio.signature.internal.compat.platform.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.collections6.IDictionaryEnumerator2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.platform.runtime.internal.serialization.ByteMarker;
import com.belvovio.signature.internal.compat.platform.runtime.internal.serialization.ICloneable2;
import com.belvovio.signature.internal.compat.platform.runtime.internal.serialization.ISerializable;
import com.belvovio.signature.internal.compat.platform.runtime.internal.serialization.SerializationContext;
import com.belvovio.signature.internal.compat.platform.runtime.system.collections.Generic.IGenericEqualityComparer;

public class OrderedDictionary implements ICollection2, IDictionary2, ISynchronized, IOrderedDictionary, ISerializable, ICloneable2
{
    private SerializationContext serializationInfo;
    private int capacity;
    /**
     * Holds DictionaryEntry2 objects in dictionary order; positions in this list are the indexes
     * used by getValueAt, setValueAt, insert and removeAt.
     */
    private ObjectList entries;
    /**
     * Maps each key to its value for get and containsKey; every mutator changes it together with
     * entries so both hold the same keys.
     */
    private HashTable keyIndex;
    /**
     * Null unless a constructor receives one; when set, the same comparer also goes to keyIndex,
     * so indexOfKey and the table agree on which keys are equal.
     */
    private IGenericEqualityComparer comparer;
    /**
     * Assigned true only in toReadOnly; checkReadOnly consults it at the start of every mutator.
     */
    private boolean readOnly;

    public OrderedDictionary()
    {
        entries = new ObjectList();
        keyIndex = new HashTable();
    }

    public OrderedDictionary(int initialCapacity)
    {
        // A negative capacity is clamped to 0, so -5 presizes both the list and the table for zero
        // entries instead of passing a negative size on.
        capacity = (initialCapacity < 0) ? 0 : initialCapacity;
        entries = new ObjectList(capacity);
        keyIndex = new HashTable(capacity);
    }

    public OrderedDictionary(IGenericEqualityComparer equalityComparer)
    {
        entries = new ObjectList();
        keyIndex = new HashTable(equalityComparer);
        comparer = equalityComparer;
    }

    public OrderedDictionary(int initialCapacity, IGenericEqualityComparer equalityComparer)
    {
        capacity = (initialCapacity < 0) ? 0 : initialCapacity;
        entries = new ObjectList(capacity);
        keyIndex = new HashTable(capacity, equalityComparer);
        comparer = equalityComparer;
    }

    protected OrderedDictionary(SerializationContext info, ByteMarker context)
    {
        this.serializationInfo = info;
    }

    @Override
    public void onDeserialization(Object sender)
    {
        throw new NotSupportedException();
    }

    @Override
    public void getObjectData(SerializationContext info, ByteMarker context)
    {
        throw new NotSupportedException();
    }

    @Override
    public int size()
    {
        return entries.size();
    }

    @Override
    public boolean isFixedSize()
    {
        return entries.isFixedSize();
    }

    @Override
    public Object getSyncRoot()
    {
        return entries.getSyncRoot();
    }

    @Override
    public void copyTo(BaseArray array, int index)
    {
        entries.copyTo(array, index);
    }

    @Override
    public boolean isSynchronized()
    {
        return false;
    }

    @Override
    public boolean isReadOnly()
    {
        return readOnly;
    }

    @Override
    public Object get(Object key)
    {
        // Served by the hash index rather than the list, so the cost does not grow with the
        // entry's position.
        return keyIndex.lookup(key);
    }

    @Override
    public void put(Object key, Object items)
    {
        checkReadOnly();
        // An existing key keeps its slot and only its entry is swapped: put("a",1), put("b",2),
        // put("a",3) leaves the order a=3, b=2. A new key is appended at the end.
        if (keyIndex.hasKey(key))
        {
            int index = indexOfKey(key);
            entries.set(index, new DictionaryEntry2(key, items));
        }
        else
        {
            entries.add(new DictionaryEntry2(key, items));
        }
        // Runs in both branches, so get returns the newest value whether the key was added or
        // overwritten.
        keyIndex.set(key, items);
    }

    @Override
    public Object getValueAt(int index)
    {
        return TypeHelper.cast(entries.get(index), DictionaryEntry2.class).getValue();
    }

    @Override
    public void setValueAt(int index, Object obj)
    {
        checkReadOnly();
        // Changes a copy of the stored entry and writes that copy back into the same slot, then
        // updates the index under the entry's unchanged key.
        DictionaryEntry2 entry = TypeHelper.cast(entries.get(index), DictionaryEntry2.class).copy();
        entry.setValue(obj);
        entries.set(index, entry);
        keyIndex.set(entry.getKey(), obj);
    }

    @Override
    public ICollection2 keys()
    {
        // The view wraps the live entries list, so later puts and removals show up in it without
        // building a new view.
        return new ReadOnlyView(entries, true);
    }

    @Override
    public ICollection2 values()
    {
        return new ReadOnlyView(entries, false);
    }

    @Override
    public void replace(Object key, Object value)
    {
        checkReadOnly();
        // The table is updated before the list, so if the table's add throws, for example on a
        // duplicate key, the list is left unchanged. insert follows the same order.
        keyIndex.add(key, value);
        entries.add(new DictionaryEntry2(key, value));
    }

    @Override
    public void clear()
    {
        checkReadOnly();
        // Both structures are emptied together so no key stays in one without the other.
        keyIndex.clear();
        entries.clear();
    }

    @Override
    public boolean containsKey(Object key)
    {
        return keyIndex.hasKey(key);
    }

    @Override
    public IDictionaryEnumerator2 iterator()
    {
        return new EntryEnumerator(entries.iterator());
    }

    @Override
    public void remove(Object key)
    {
        checkReadOnly();
        if (keyIndex.hasKey(key))
        {
            keyIndex.removeKey(key);
            // indexOfKey scans the list and never reads keyIndex, so removing the key from the
            // index first still lets the scan find its position.
            int index = indexOfKey(key);
            entries.removeAt(index);
        }
    }

    /**
     * Linear scan that returns the first position whose key matches, or -1. It uses the comparer
     * when one was given and otherwise the stored key's equals.
     */
    private int indexOfKey(Object key)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            DictionaryEntry2 entry = TypeHelper.cast(entries.get(i), DictionaryEntry2.class).copy();
            if (comparer != null)
            {
                if (comparer.equals(entry.getKey(), key))
                {
                    return i;
                }
            }
            else if (entry.getKey().equals(key))
            {
                return i;
            }
        }
        return -1;
    }

    private void checkReadOnly()
    {
        if (readOnly)
        {
            throw new NotSupportedException("Collection is read only");
        }
    }

    // Returns a read-only dictionary that shares this dictionary's storage.
    public OrderedDictionary toReadOnly()
    {
        // The new dictionary takes the same list and table objects, so writes made later through
        // this dictionary are visible through it. Its own mutators throw NotSupportedException.
        OrderedDictionary dict = new OrderedDictionary();
        dict.entries = entries;
        dict.keyIndex = keyIndex;
        dict.comparer = comparer;
        dict.readOnly = true;
        return dict;
    }

    @Override
    public void insert(int index, Object key, Object items)
    {
        checkReadOnly();
        keyIndex.add(key, items);
        entries.insert(index, new DictionaryEntry2(key, items));
    }

    @Override
    public void removeAt(int index)
    {
        checkReadOnly();
        // The entry is read before it is removed so its key is still available for removing it
        // from the index.
        DictionaryEntry2 entry = TypeHelper.cast(entries.get(index), DictionaryEntry2.class).copy();
        entries.removeAt(index);
        keyIndex.removeKey(entry.getKey());
    }

    /**
     * Projects the shared entry list onto either its keys or its values, chosen by isKeys. It has
     * no methods that change the list.
     */
    private static class ReadOnlyView implements ICollection2
    {
        private ObjectList list;
        private boolean isKeys;

        public ReadOnlyView(ObjectList list, boolean isKeys)
        {
            this.list = list;
            this.isKeys = isKeys;
        }

        @Override
        public int size()
        {
            return list.size();
        }

        @Override
        public boolean isFixedSize()
        {
            return false;
        }

        @Override
        public Object getSyncRoot()
        {
            return list.getSyncRoot();
        }

        @Override
        public void copyTo(BaseArray array, int index)
        {
            // Element i goes to slot index + i: three entries copied at index 2 fill slots 2, 3
            // and 4.
            for (int i = 0; i < list.size(); i++)
            {
                DictionaryEntry2 entry = TypeHelper.cast(list.get(i), DictionaryEntry2.class).copy();
                if (isKeys)
                {
                    array.setValue(entry.getKey(), index + i);
                }
                else
                {
                    array.setValue(entry.getValue(), index + i);
                }
            }
        }

        @Override
        public IEnumerator2 iterator()
        {
            return new ViewEnumerator(list.iterator(), isKeys);
        }

        private static class ViewEnumerator implements IEnumerator2
        {
            private boolean isKeys;
            private IEnumerator2 inner;

            public ViewEnumerator(IEnumerator2 inner, boolean isKeys)
            {
                this.inner = inner;
                this.isKeys = isKeys;
            }

            @Override
            public Object next()
            {
                // Takes the next entry from the list's enumerator and returns only the half that
                // isKeys selects.
                DictionaryEntry2 entry = TypeHelper.cast(inner.next(), DictionaryEntry2.class).copy();
                return isKeys ? entry.getKey() : entry.getValue();
            }

            @Override
            public boolean hasNext()
            {
                return inner.hasNext();
            }

            @Override
            public void reset()
            {
                inner.reset();
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Passes the list's enumerator through. next returns whole entries, and getEntry takes the
     * next element from the wrapped enumerator, so getEntry, getKey and getValue each move it
     * forward by one element.
     */
    private static class EntryEnumerator implements IDictionaryEnumerator2, IEnumerator2
    {
        private IEnumerator2 enumerator;

        public EntryEnumerator(IEnumerator2 enumerator)
        {
            this.enumerator = enumerator;
        }

        @Override
        public boolean hasNext()
        {
            return enumerator.hasNext();
        }

        @Override
        public void reset()
        {
            enumerator.reset();
        }

        @Override
        public Object next()
        {
            return enumerator.next();
        }

        @Override
        public DictionaryEntry2 getEntry()
        {
            return TypeHelper.cast(enumerator.next(), DictionaryEntry2.class);
        }

        @Override
        public Object getKey()
        {
            return getEntry().getKey();
        }

        @Override
        public Object getValue()
        {
            return getEntry().getValue();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
}
