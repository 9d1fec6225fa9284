/*
 * Keeps a map of keys to values as two parallel arrays whose keys stay in the order of a comparer,
 * with each new key placed at the insertion point found by a search over the first count keys.
 * Lookups, replacement, insertion and removal all go through that search and the shared insert and
 * remove routines, which shift array slots and raise a version counter. Entry, key and value
 * enumerators read the arrays directly and fail once the version changes under them. Cached key
 * and value views expose the same arrays read-only. Helper methods raise every argument and state
 * error.
 */
package com.belvovio.signature.internal.collections.sorted;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.platform.runtime.system.collections.DictionaryEntry;
import com.belvovio.signature.internal.core.platform.runtime.system.collections.DictionaryEnumerator;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.platform.runtime.system.comparers.ComparerFactory;
import com.belvovio.signature.internal.core.platform.runtime.system.comparers.EqualityComparerFactory;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.e.collections.KeyNotFoundException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Implements both a keyed dictionary contract and a collection of key-value entries, so the same
 * data can be added, removed and enumerated either by key or as whole entries.
 */
public class SortedList2<TKey, TValue> implements CollectionLike, IDictionary2, Collection2<DictionaryEntry2<TKey, TValue>> {

    /**
     * Shared by every instance whose capacity is zero; having zero length, these arrays are never
     * written.
     */
    private static Object[] emptyKeys = new Object[0];
    private static Object[] emptyValues = new Object[0];
    /**
     * Parallel to values: the key at slot i owns the value at slot i, and only slots below count
     * are live.
     */
    private Object[] keys;
    private Object[] values;
    /**
     * Number of live entries, never more than keys.length.
     */
    private int count;
    /**
     * Raised by every insert, replace, remove and clear so enumerators can detect changes;
     * setCapacity does not raise it because it leaves the contents unchanged.
     */
    private int version;
    /**
     * Defines the key order; the only shown constructor takes the default comparer.
     */
    private Comparator<TKey> comparer;
    private KeyCollection<TKey, TValue> keyCollection;
    private ValueCollection<TKey, TValue> valueCollection;
    private final Object syncRoot = new Object();

    /**
     * Reallocates both arrays to exactly value slots and copies the live entries across; a
     * negative value always fails because count is never below zero.
     */
    public final void setCapacity(int value) {
        if (value == keys.length) {
            return;
        }

        if (value < count) {
            ThrowHelper.throwArgumentOutOfRangeException("value", "Capacity is set to a value that is less than Count");
        }

        // A capacity of zero falls back to the shared empty arrays instead of allocating new
        // zero-length ones.
        if (value > 0) {
            Object[] objArray1 = new Object[value];
            Object[] objArray2 = new Object[value];

            if (count > 0) {
                System.arraycopy(keys, 0, objArray1, 0, count);
                System.arraycopy(values, 0, objArray2, 0, count);
            }

            keys = objArray1;
            values = objArray2;
        } else {
            keys = emptyKeys;
            values = emptyValues;
        }
    }

    @Override
    public final int size() {
        return count;
    }

    public final ItemList<TKey> getKeyCollection() {
        return ensureKeyCollection();
    }

    public final ItemList<TValue> getValueCollection() {
        return ensureValueCollection();
    }

    /**
     * A null key fails inside indexOfKey with an argument-null error rather than a missing-key
     * error.
     */
    @Override
    public final Object get_Item(Object key) {
        int i = indexOfKey((TKey) key);

        if (i >= 0) {
            return values[i];
        }

        // The helper always throws, so the return below only satisfies the compiler.
        ThrowHelper.throwKeyNotFoundException();
        return null;
    }

    /**
     * Replaces the value of an existing key, or inserts a new entry at its ordered position;
     * unlike addItem it never rejects an existing key.
     */
    @Override
    public final void set_Item(Object key, Object value) {
        if (key == null) {
            ThrowHelper.throwArgumentNullException("key");
        }

        int i = SystemArray.indexOf2(SystemArray.wrap(keys), 0, count, key, comparer);

        if (i >= 0) {
            values[i] = value;
            // Raised even for a replacement, since an open enumerator would otherwise report a
            // stale value.
            version++;
        } else {
            // a negative search result is the complement of the insertion point
            insertEntry(~i, (TKey) key, (TValue) value);
        }
    }

    public SortedList2() {
        this.keys = emptyKeys;
        this.values = emptyValues;
        this.count = 0;
        comparer = ComparerFactory.getDefault();
    }

    /**
     * Inserts a new key and fails if it is already present, leaving the arrays untouched on
     * failure.
     */
    @Override
    public final void addItem(Object key, Object value) {
        if (key == null) {
            ThrowHelper.throwArgumentNullException("key");
        }

        // The search is done directly rather than through indexOfKey because indexOfKey collapses
        // every miss to -1 and would lose the insertion point.
        int i = SystemArray.indexOf2(SystemArray.wrap(keys), 0, count, key, comparer);

        if (i >= 0) {
            ThrowHelper.throwArgumentException("An element with the same key already exists");
        }

        insertEntry(~i, (TKey) key, (TValue) value);

    }

    public final void addEntry(DictionaryEntry2<TKey, TValue> item) {
        addItem(item.getKey(), item.getValue());
    }

    /**
     * Removes the entry only when both the key is found and the stored value equals the given one
     * under the default equality comparer; a matching key with a different value returns false and
     * changes nothing.
     */
    public final boolean removeEntry(DictionaryEntry2<TKey, TValue> dictionaryEntry) {
        int i = indexOfKey(dictionaryEntry.getKey());

        if ((i >= 0) && (EqualityComparerFactory.getDefault().equals(values[i], dictionaryEntry.getValue()))) {
            removeAt(i);
            return true;
        }

        return false;

    }

    /**
     * Creates the key view on first use and reuses it afterwards; the view holds no copy, so it
     * always reflects the current arrays.
     */
    private KeyCollection<TKey, TValue> ensureKeyCollection() {
        if (keyCollection == null) {
            keyCollection = new KeyCollection<TKey, TValue>(this);
        }

        return keyCollection;
    }

    private ValueCollection<TKey, TValue> ensureValueCollection() {
        if (valueCollection == null) {
            valueCollection = new ValueCollection<TKey, TValue>(this);
        }

        return valueCollection;
    }


    /**
     * Raises the version even when the list is already empty, so any open enumerator fails
     * afterwards; the capacity is kept.
     */
    @Override
    public final void clear() {
        version++;
        SystemArray.clear2(TypeUtils.cast(keys, SystemArray.class), 0, count);
        SystemArray.clear2(TypeUtils.cast(values, SystemArray.class), 0, count);
        count = 0;
    }


    @Override
    public final boolean containsKey(Object key) {
        return indexOfKey((TKey) key) >= 0;
    }


    /**
     * Validates the destination, then copies each live entry in key order into the destination
     * element at arrayIndex plus its position.
     */
    public final void copyEntriesTo(DictionaryEntry2<TKey, TValue>[] array, int arrayIndex) {
        if (array == null) {
            ThrowHelper.throwArgumentNullException("array");
        }

        // An arrayIndex equal to array.length passes this check and is then caught by the space
        // check when the list is not empty.
        if (arrayIndex < 0 || arrayIndex > array.length) {
            ThrowHelper.throwArgumentOutOfRangeException("arrayIndex", "index is less than zero or index is equal to or greater than size of array");
        }

        if (array.length - arrayIndex < size()) {
            ThrowHelper.throwArgumentException("The number of elements in the source collection is greater than the available space from " +
                    "arrayIndex to the end of the destination array");
        }

        for (int i = 0; i < size(); i++) {
            new DictionaryEntry2<TKey, TValue>(keys[i], values[i]).copyTo(array[arrayIndex + i]);
        }
    }

    /**
     * Grows geometrically: an empty list starts at 4 slots and a full one doubles, e.g. length 4
     * with min 5 gives 8; min wins only when it is larger than the doubled size.
     */
    private void ensureCapacity(int min) {
        int num = keys.length == 0 ? 4 : keys.length * 2;

        if (num < min) {
            num = min;
        }

        setCapacity(num);
    }

    private TValue getValueAt(int index) {
        if ((index < 0) || (index >= count)) {
            ThrowHelper.throwArgumentOutOfRangeException("index", "index is less than zero or index is equal to or greater than Count");
        }

        return (TValue) values[index];
    }

    /**
     * Passes kind 1, so next on this enumerator yields generic entries.
     */
    @Override
    public final Enumerator<DictionaryEntry2<TKey, TValue>> getEnumerator() {
        return new EntryEnumerator<TKey, TValue>(this, 1);
    }

    private TKey getKeyAt(int index) {
        if ((index < 0) || (index >= count)) {
            ThrowHelper.throwArgumentOutOfRangeException("index", "index is less than zero or index is equal to or greater than Count");
        }

        return (TKey) keys[index];
    }

    /**
     * Returns the key's slot or -1; callers test only for a non-negative result, so any negative
     * search result is folded into -1.
     */
    public final int indexOfKey(TKey key) {
        if (key == null) {
            ThrowHelper.throwArgumentNullException("key");
        }

        int i = SystemArray.indexOf2(SystemArray.wrap(keys), 0, count, key, comparer);

        if (i < 0) {
            return -1;
        }

        return i;
    }

    /**
     * The index must be the insertion point, between 0 and count, or the key order breaks.
     * Example: keys [a, c] with count 2 and key b at index 1 first grows the arrays if full, then
     * moves c to slot 2 and writes b to slot 1.
     */
    private void insertEntry(int index, TKey key, TValue value) {
        if (count == keys.length) {
            ensureCapacity(count + 1);
        }

        if (index < count) {
            System.arraycopy(keys, index, keys, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }

        keys[index] = key;
        values[index] = value;
        count++;
        version++;
    }


    /**
     * Uses value as a one-slot out parameter, so it must have at least one element; it is set to
     * null on a miss.
     */
    @Override
    public final boolean tryGetValue(Object key, Object[] value) {
        int i = indexOfKey((TKey) key);

        if (i >= 0) {
            value[0] = values[i];
            return true;
        }

        value[0] = null;
        return false;
    }

    /**
     * Example: count 3 and index 0 lower count to 2, move slots 1 and 2 down to 0 and 1, then null
     * slot 2 so the removed entry is no longer referenced.
     */
    public final void removeAt(int index) {
        if (index < 0 || index >= count) {
            ThrowHelper.throwArgumentOutOfRangeException("index", "index is less than zero or index is equal to or greater than Count");
        }

        count--;
        if (index < count) {
            System.arraycopy(keys, index + 1, keys, index, count - index);
            System.arraycopy(values, index + 1, values, index, count - index);
        }

        keys[count] = null;
        values[count] = null;
        version++;
    }


    /**
     * Returns whether the key was present; a missing key changes nothing and leaves the version as
     * it was.
     */
    @Override
    public final boolean removeItemByKey(Object key) {

        int i = indexOfKey((TKey) key);
        if (i >= 0) {
            removeAt(i);
        }

        return i >= 0;
    }

    @Override
    public CollectionLike getValues() {
        return getValueCollection();
    }

    @Override
    public CollectionLike getKeys() {
        return getKeyCollection();
    }

    @Override
    public boolean removeItem(Object item) {
        return removeEntry((DictionaryEntry2<TKey, TValue>) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyEntriesTo((DictionaryEntry2<TKey, TValue>[]) array, arrayIndex);
    }

    @Override
    public void addItem(Object item) {
        addEntry((DictionaryEntry2<TKey, TValue>) item);
    }

    @Override
    public Enumerable getIterable() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Each method always throws, which lets callers with a return type follow a call with an
     * unreachable return.
     */
    public static class ThrowHelper {
        public static void throwKeyNotFoundException() {
            throw new KeyNotFoundException2();
        }

        public static void throwArgumentException(String message) {
            throw new ArgumentException2(message);
        }

        public static void throwArgumentNullException(String message) {
            throw new ArgumentNullException2(message);
        }

        public static void throwArgumentOutOfRangeException(String argumentName, String message) {
            throw new ArgumentOutOfRangeException2(argumentName, message);
        }

        public static void throwInvalidOperationException(String message) {
            throw new InvalidOperationException2(message);
        }

        public static void throwNotSupportedException(String message) {
            throw new NotSupportedException3(message);
        }
    }

    /**
     * Walks the entries in key order. Index 0 means before the first entry and count+1 means past
     * the end; in between, index is one past the slot held in key and value.
     */
    @Metadata
    private static class EntryEnumerator<TKey, TValue> extends TypedBase implements Disposable, DictionaryEnumerator, Enumerator {
        private SortedList2<TKey, TValue> owner;
        private TKey key;
        private TValue value;
        private int index;
        private int version;
        /**
         * Selects the entry type next returns; getEnumerator passes 1.
         */
        private int kind;

        /**
         * Fails before the first successful hasNext and after the end is reached, since key holds
         * no entry then.
         */
        @Override
        public final Object getKey() {
            if (index == 0 || index == owner.size() + 1) {
                ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
            }

            return key;
        }

        @Override
        public final DictionaryEntry getEntry() {
            if (index == 0 || index == owner.size() + 1) {
                ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
            }

            return new DictionaryEntry(key, value);
        }

        /**
         * Does not advance: hasNext moves the cursor and next only returns the entry already
         * loaded, so hasNext must be called exactly once before each next.
         */
        @Override
        public final Object next() {
            if (index == 0 || index == owner.size() + 1) {
                ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
            }

            // kind 2 yields the non-generic entry type
            if (kind == 2) {
                return new DictionaryEntry(key, value);
            }

            return new DictionaryEntry2<TKey, TValue>(key, value);
        }

        @Override
        public final Object getValue() {
            if (index == 0 || index == owner.size() + 1) {
                ThrowHelper.throwInvalidOperationException("Enum operation cant happen");
            }

            return value;
        }


        public EntryEnumerator(SortedList2<TKey, TValue> list, int kind) {
            super();
            this.owner = list;
            this.index = 0;
            this.version = owner.version;
            this.kind = kind;
            this.key = null;
            this.value = null;
        }

        /**
         * Returns the enumerator to its starting position; the captured version is kept, so a
         * later hasNext starts again from the first entry if the list is unchanged.
         */
        @Override
        public final void dispose() {
            this.index = 0;
            this.key = null;
            this.value = null;
        }

        /**
         * Advances and loads the next entry into key and value, so a second call without next
         * skips an entry.
         */
        @Override
        public final boolean hasNext() {
            // Fails as soon as the owner has been modified since this enumerator was created.
            if (version != owner.version) {
                ThrowHelper.throwInvalidOperationException("failed version");
            }

            // index and size are compared as unsigned values
            if (Long.compare(index & 0xffffffffL, owner.size() & 0xffffffffL) < 0) {
                key = (TKey) owner.keys[index];
                value = (TValue) owner.values[index];
                index++;
                return true;
            }

            // Parks the cursor past the end so getKey, getValue and next fail and repeated calls
            // keep returning false.
            index = owner.size() + 1;
            key = null;
            value = null;
            return false;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        public EntryEnumerator() {

        }

        /**
         * Copies position, captured version and loaded entry, so the copy continues from the same
         * place but moves independently of this one.
         */
        public void copyStateTo(EntryEnumerator target) {
            target.owner = owner;
            target.key = key;
            target.value = value;
            target.index = index;
            target.version = version;
            target.kind = kind;
        }

        public EntryEnumerator duplicate() {
            EntryEnumerator enumerator = new EntryEnumerator();
            this.copyStateTo(enumerator);
            return enumerator;
        }

        @Override
        public Object clone() {
            return duplicate();
        }

        /**
         * Two enumerators match only when they walk the same owner at the same position with the
         * same version, kind and loaded entry.
         */
        private boolean equalsState(EntryEnumerator target) {
            return ObjectUtil.areEqual(target.owner, this.owner) &&
                    ObjectUtil.areEqual(target.key, this.key) &&
                    ObjectUtil.areEqual(target.value, this.value) &&
                    target.index == this.index &&
                    target.version == this.version &&
                    target.kind == this.kind;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof EntryEnumerator)) {
                return false;
            }
            return equalsState((EntryEnumerator) obj);
        }

        @Override
        public Object Clone() {
            return duplicate();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyStateTo((EntryEnumerator) target);
        }
    }

    /**
     * Walks the keys with the same version check and cursor rules as the entry enumerator,
     * starting at index 0.
     */
    @Metadata
    private final class KeyEnumerator<TKey, TValue> implements Disposable, Enumerator<TKey> {
        private SortedList2<TKey, TValue> owner;
        private int index;
        private int version;
        private TKey current;

        /**
         * Returns null before the first successful hasNext and after the end, as it does no state
         * check.
         */
        @Override
        public final TKey next() {
            return current;
        }

        public KeyEnumerator(SortedList2<TKey, TValue> list) {
            super();
            this.owner = list;
            this.version = owner.version;
        }

        @Override
        public final void dispose() {
            index = 0;
            current = null;
        }


        /**
         * Advances and loads the next key into current; next only returns it, so call this once
         * per element.
         */
        @Override
        public final boolean hasNext() {
            if (version != owner.version) {
                ThrowHelper.throwInvalidOperationException("failed version");
            }

            if (Long.compare(index & 0xffffffffL, (owner.size() & 0xffffffffL)) < 0) {
                current = (TKey) owner.keys[index];
                index++;
                return true;
            }

            index = owner.size() + 1;
            current = null;
            return false;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Walks the values in key order with the same version check and cursor rules as the key
     * enumerator.
     */
    @Metadata
    private final class ValueEnumerator<TKey, TValue> implements Disposable, Enumerator<TValue> {
        private SortedList2<TKey, TValue> owner;
        private int index;
        private int version;
        private TValue current;


        /**
         * Returns null before the first successful hasNext and after the end, as it does no state
         * check.
         */
        @Override
        public final TValue next() {
            return current;
        }

        public ValueEnumerator(SortedList2<TKey, TValue> list) {
            super();
            this.owner = list;
            version = owner.version;
        }

        @Override
        public final void dispose() {
            index = 0;
            current = null;
        }

        @Override
        public final boolean hasNext() {
            if (version != owner.version) {
                ThrowHelper.throwInvalidOperationException("failed version");
            }

            if (Long.compare(index & 0xffffffffL, owner.size() & 0xffffffffL) < 0) {
                current = (TValue) owner.values[index];
                index++;
                return true;
            }

            index = owner.size() + 1;
            current = null;
            return false;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Read-only live view over the owner's keys in their sorted order; every mutating member fails
     * with a not-supported error.
     */
    @Metadata
    private final class KeyCollection<TKey, TValue> implements CollectionLike<TKey>, Collection2<TKey>, ItemList<TKey> {

        private SortedList2<TKey, TValue> owner;


        @Override
        public final int size() {
            return owner.count;
        }


        @Override
        public final TKey get_Item(int index) {
            return (TKey) owner.getKeyAt(index);


        }

        @Override
        public final void set_Item(int index, TKey value) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        public KeyCollection(SortedList2<TKey, TValue> list) {
            super();
            this.owner = list;
        }

        @Override
        public final void addItem(TKey item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public final void clear() {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        /**
         * Copies the first size keys into array starting at arrayIndex, in key order.
         */
        @Override
        public final void copyToTArray(TKey[] array, int arrayIndex) {
            SystemArray.copyRange(owner.keys, 0, array, arrayIndex, owner.size());
        }

        @Override
        public final void insertItem(int index, TKey item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public final Enumerator<TKey> getEnumerator() {
            return new KeyEnumerator<TKey, TValue>(owner);
        }

        /**
         * Searches with the owner's comparer and returns -1 for any miss; a null key fails with an
         * argument-null error.
         */
        @Override
        public final int indexOfItem(TKey item) {
            if (item == null) {
                ThrowHelper.throwArgumentNullException("key");
            }

            int i = SystemArray.indexOf2(SystemArray.wrap(owner.keys), 0, owner.size(), item, owner.comparer);

            if (i >= 0) {
                return i;
            }

            return -1;
        }

        @Override
        public final boolean removeItem(TKey item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int index) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public Enumerable getIterable() {
            return getEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getEnumerator();
        }
    }

    /**
     * Read-only live view over the owner's values, in the order of their keys; every mutating
     * member fails with a not-supported error.
     */
    @Metadata
    private final class ValueCollection<TKey, TValue> implements CollectionLike<TValue>, Collection2<TValue>, ItemList<TValue> {
        private SortedList2<TKey, TValue> owner;

        @Override
        public final int size() {
            return owner.count;
        }

        /**
         * Goes through getValueAt, so an index outside 0 to count-1 fails with a range error.
         */
        @Override
        public final TValue get_Item(int index) {
            return (TValue) owner.getValueAt(index);
        }

        @Override
        public final void set_Item(int index, TValue value) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        public ValueCollection(SortedList2<TKey, TValue> list) {
            super();
            this.owner = list;
        }

        @Override
        public final void addItem(TValue item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public final void clear() {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public final void copyToTArray(TValue[] array, int arrayIndex) {
            SystemArray.copyRange(owner.values, 0, array, arrayIndex, owner.size());
        }

        @Override
        public final void insertItem(int index, TValue item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public final Enumerator<TValue> getEnumerator() {
            return new ValueEnumerator<TKey, TValue>(owner);
        }

        /**
         * Values are not ordered by the comparer, so unlike the key view this search does not pass
         * the comparer and covers only the first size slots.
         */
        @Override
        public final int indexOfItem(TValue item) {
            return SystemArray.indexOfValueRange(SystemArray.wrap(owner.values), item, 0, owner.size());
        }

        @Override
        public final boolean removeItem(TValue item) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int index) {
            ThrowHelper.throwNotSupportedException("Operation not supported");
        }

        @Override
        public Enumerable getIterable() {
            return getEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getEnumerator();
        }
    }
}
