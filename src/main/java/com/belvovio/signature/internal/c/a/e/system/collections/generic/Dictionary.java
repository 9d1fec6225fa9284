/*
 * Implements a hash map from keys to values using chaining held in parallel arrays. buckets holds
 * one-based chain heads, links holds each slot's stored hash and next-slot index, and keys and
 * values hold the entry at that same slot index. Every lookup, insert and removal hashes the key
 * with the comparer, picks a bucket from the hash with its sign bit masked off, and walks the
 * chain, comparing the stored hash before calling the comparer's equality. Removed slots go onto a
 * free list threaded through Link.Next, and they are reused before slots past usedSlots. Each
 * mutation bumps version, which the nested Enumerator checks. KeyCollection and ValueCollection
 * are read-only live views whose enumerators wrap a copy of that Enumerator, and on every
 * enumerator hasNext must be called to advance before next reads the item.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

import com.belvovio.signature.internal.c.a.e.internal.b.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.internal.d.DefaultEqualityComparers;
import com.belvovio.signature.internal.c.a.e.internal.ho.HashHelpers;
import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.Struct;
import com.belvovio.signature.internal.c.a.e.system.collections.DictionaryEntry;
import com.belvovio.signature.internal.c.a.e.system.collections.IDictionaryEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.KeyNotFoundException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Implements the raw IGenericDictionary, so interface methods take Object. Casts to KeyValuePair
 * in the item methods are checked, so any other object fails there with ClassCastException. Casts
 * to TKey are erased and are not checked at that point.
 */
public class Dictionary<TKey, TValue> implements IGenericDictionary {


    @Override
    public int size() {
        // Returns count, the number of live entries, not usedSlots, which also counts freed slots.
        return count;
    }


    @Override
    public Object get_Item(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        // Setting the high bit puts the probe hash in the same form stored in Link.HashCode, where
        // that bit marks an occupied slot.
        final int hashCode = comparer.hashCodeT((TKey) key) | 0x80000000;
        // Masking the sign bit off again keeps the modulus non-negative. For example, a hash of -7
        // masks to 2147483641, which lands in bucket 1 of 12.
        final int index = (hashCode & 0x7fffffff) % buckets.length;

        // buckets stores slot index plus one, so the 0 of an empty bucket becomes -1, the chain
        // terminator.
        int i = buckets[index] - 1;
        while (i != -1) {
            // Comparing the stored hash first avoids calling the comparer's equality for chain
            // entries whose hashes differ.
            if (links[i].HashCode == hashCode && comparer.equalsT((TKey) keys[i], (TKey) key)) {
                return values[i];
            }
            i = links[i].Next;
        }

        // Reached only when the chain ends without a match. tryGetValue gives the same lookup
        // without throwing.
        throw new KeyNotFoundException();
    }


    /**
     * Inserts the key, or replaces its value when present. A found entry that is not already first
     * in its chain is moved to the chain's front.
     */
    public void set_Item(TKey key, TValue value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCodeT(key) | 0x80000000;
        int index = (hashCode & 0x7fffffff) % buckets.length;

        int i = buckets[index] - 1;
        // Tracks the slot before the one being examined, so a found entry can be unlinked and
        // moved to the front.
        int last = -1;

        if (i != -1) {
            do {
                if (links[i].HashCode == hashCode && comparer.equalsT((TKey) keys[i], key)) {
                    break;
                }
                last = i;
                i = links[i].Next;
            } while (i != -1);
        }

        if (i == -1) {
            // count is raised before the check, so with 12 buckets and a threshold of 10, the
            // eleventh distinct key makes count 11 and triggers resize. The bucket is recomputed
            // because buckets.length has changed.
            if (++count > resizeThreshold) {
                resize();
                index = (hashCode & 0x7fffffff) % buckets.length;
            }
            // A slot freed by removeItemByKey is reused first. Otherwise the next never-used slot
            // at usedSlots is taken.
            i = freeListHead;
            if (i == -1) {
                i = usedSlots++;
            } else {
                freeListHead = links[i].Next;
            }
            // The new entry is pushed at the head of its chain.
            links[i].Next = buckets[index] - 1;
            buckets[index] = i + 1;
            links[i].HashCode = hashCode;
            keys[i] = key;
        } else if (last != -1) {
            links[last].Next = links[i].Next;
            links[i].Next = buckets[index] - 1;
            buckets[index] = i + 1;
        }

        values[i] = value;

        // Bumps version on every call, including a plain value replacement, so open enumerators
        // throw on their next checked call.
        version++;
    }


    /**
     * Read-only live view of the values. Every read goes through the dictionary, so later changes
     * show up, and the mutators throw NotSupportedException.
     */
    public static final class ValueCollection<TKey, TValue> implements IGenericCollection<TValue>, IGenericEnumerable<TValue> {
        private Dictionary<TKey, TValue> dictionary;

        /**
         * Instantiates a new value collection.
         *
         * @param dictionary the dictionary
         */
        public ValueCollection(Dictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }

            this.dictionary = dictionary;
        }


        @Override
        public void copyToTArray(TValue[] array, int index) {
            // Validating first makes a too-small array fail before any element is written.
            dictionary.validateCopyTo(Array.wrapJavaArray(array), index);
            dictionary.copyValuesTo(array, index);
        }


        @Override
        public void addItem(TValue item) {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public void clear() {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public boolean containsItem(TValue item) {
            // Delegates to containsValue, which scans every entry rather than hashing.
            return dictionary.containsValue(item);
        }


        @Override
        public boolean removeItem(TValue item) {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public IGenericEnumerator<TValue> getGenericEnumerator() {
            return getValueEnumerator();
        }


        @Override
        public IEnumerator getEnumerator() {
            return getValueEnumerator();
        }


        @Override
        public Iterator iterator() {
            return getValueEnumerator();
        }


        public Enumerator<TKey, TValue> getValueEnumerator() {
            return new Enumerator<TKey, TValue>(this.dictionary);
        }


        @Override
        public int size() {
            return dictionary.size();
        }


        @Override
        public boolean isReadOnly() {
            return true;
        }


        /**
         * Wraps a Dictionary.Enumerator and projects each pair it finds to its value.
         */
        public static class Enumerator<TKey, TValue> extends Struct implements IGenericEnumerator<TValue> {
            private Dictionary.Enumerator<TKey, TValue> dictEnumerator = new Dictionary.Enumerator<TKey, TValue>();

            public Enumerator() {
            }

            /**
             * Copies the state of a fresh dictionary enumerator, so this one starts before the
             * first slot and records the version current at creation.
             */
            Enumerator(Dictionary<TKey, TValue> dictionary) {
                dictionary.getRawEnumerator().copyStateTo(dictEnumerator);
            }


            @Override
            public void dispose() {
                dictEnumerator.dispose();
            }


            @Override
            public boolean hasNext() {
                return dictEnumerator.hasNext();
            }


            @Override
            public TValue next() {
                // Reads the inner current directly, without the state and version checks of
                // getCurrent. It returns the value found by the last hasNext, and two calls in a
                // row return the same value.
                return dictEnumerator.current.getValue();
            }


            @Override
            public void remove() {
                throw new NotSupportedException();
            }


            @Override
            public void reset() {
                dictEnumerator.reset();
            }


            /**
             * Copies position, version and dictionary reference into the other enumerator, which
             * can then advance independently.
             */
            public void copyStateTo(Enumerator enumerator) {
                dictEnumerator.copyStateTo(enumerator.dictEnumerator);
            }


            public Enumerator cloneEnumerator() {
                Enumerator enumerator = new Enumerator();
                copyStateTo(enumerator);
                return enumerator;
            }


            @Override
            public Object clone() {
                return cloneEnumerator();
            }


            private boolean stateEquals(Enumerator enumerator) {
                return ObjectEquality.equals(enumerator.dictEnumerator, dictEnumerator);
            }


            @Override
            public boolean equals(Object obj) {
                assert obj != null;
                if (ObjectEquality.referenceEquals(null, obj)) {
                    return false;
                }
                if (ObjectEquality.referenceEquals(this, obj)) {
                    return true;
                }
                if (!(obj instanceof Enumerator)) {
                    return false;
                }
                return stateEquals((Enumerator) obj);
            }


            @Override
            public int hashCode() {
                return dictEnumerator != null ? dictEnumerator.hashCode() : 0;
            }


            @Override
            public Object Clone() {
                return cloneEnumerator();
            }

            private static final FormatLookup fieldNames = new FormatLookup("Version", "Comparer", "HashSize", "KeyValuePairs");
        }

    }

    /**
     * Checks for null, a negative index, an index past the end, and room for size() elements. For
     * example, length 5 with index 3 leaves 2 places for 3 entries and throws. An index equal to
     * the length passes only when the dictionary is empty.
     */
    private void validateCopyTo(Array array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (index > array.getLength()) {
            throw new ArgumentException("index larger than largest valid index of array");
        }
        if (array.getLength() - index < size()) {
            throw new ArgumentException("Destination array cannot hold the requested elements!");
        }
    }

    /**
     * Scans slots 0 to usedSlots in slot order, not bucket order, and skips freed slots whose
     * HashCode was zeroed. Callers validate the array first.
     */
    private void copyKeysTo(TKey[] array, int index) {
        for (int i = 0; i < usedSlots; i++) {
            if ((links[i].HashCode & 0x80000000) != 0) {
                array[index++] = (TKey) keys[i];
            }
        }
    }

    private void copyValuesTo(TValue[] array, int index) {
        for (int i = 0; i < usedSlots; i++) {
            if ((links[i].HashCode & 0x80000000) != 0) {
                array[index++] = (TValue) values[i];
            }
        }
    }

    /**
     * Writes a new KeyValuePair for each live slot, in slot order, after the same validation the
     * views use.
     */
    public void copyPairsTo(KeyValuePair<TKey, TValue>[] array, int index) {
        validateCopyTo(Array.wrapJavaArray(array), index);
        for (int i = 0; i < usedSlots; i++) {
            if ((links[i].HashCode & 0x80000000) != 0) {
                array[index++] = new KeyValuePair<TKey, TValue>((TKey) keys[i], (TValue) values[i]);
            }
        }
    }

    /**
     * Instantiates a new dictionary.
     */
    public Dictionary() {
        // The default capacity of 10 yields 12 buckets; see initialize.
        initialize(10, null);
    }

    /**
     * Instantiates a new dictionary.
     *
     * @param comparer the comparer
     */
    public Dictionary(IGenericEqualityComparer<TKey> comparer) {
        this.initialize(10, comparer);
    }

    /**
     * Instantiates a new dictionary.
     *
     * @param capacity the capacity
     */
    public Dictionary(int capacity) {
        this.initialize(capacity, null);
    }

    /**
     * Instantiates a new dictionary.
     *
     * @param comparer the comparer
     */
    public Dictionary(int capacity, IGenericEqualityComparer<TKey> comparer) {
        this.initialize(capacity, comparer);
    }

    /**
     * Sets the comparer, using the default equality comparer when none is given, and allocates the
     * arrays. A negative capacity throws before anything is assigned.
     */
    private void initialize(final int capacity, IGenericEqualityComparer<TKey> comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        this.comparer = (comparer != null) ? comparer : new DefaultEqualityComparers.DefaultComparer<TKey>();
        // A requested capacity of 0 is treated as 10.
        int realCapacity = (capacity == 0) ? 10 : capacity;
        // Sizes the table so the requested count fits under the 90% threshold. For capacity 10, 10
        // / 0.9 is 11.1, which truncates to 11; adding 1 gives 12 buckets with a threshold of 10.
        this.allocate((int) (realCapacity / 0.9f) + 1);
        version = 0;
    }

    /**
     * All four arrays share one length, because a slot index is used in links, keys and values
     * alike, and there are as many slots as buckets.
     */
    private void allocate(int capacity) {
        buckets = new int[capacity];
        links = createLinks(capacity);
        freeListHead = -1;
        keys = new Object[capacity];
        values = new Object[capacity];
        usedSlots = 0;
        resizeThreshold = (int) (buckets.length * 0.9f);
        // Guarantees a threshold of at least 1 when truncating 90% of a tiny table would give 0.
        if (resizeThreshold == 0 && buckets.length > 0) {
            resizeThreshold = 1;
        }
    }

    /**
     * Grows to the prime HashHelpers returns for twice the length plus one; for 12 buckets it
     * passes 25. Slot indexes do not change, so keys and values are copied to the new length at
     * the same positions, and only the chains are rebuilt.
     */
    private void resize() {
        int newSize = HashHelpers.getPrime((buckets.length << 1) | 1);
        int[] new_buckets = new int[newSize];
        Link[] new_links = createLinks(newSize);

        for (int i = 0; i < buckets.length; ++i) {
            int l = buckets[i] - 1;
            while (l != -1) {
                // Recomputes the key's hash through the comparer, stores it in high-bit form in
                // the new link, and takes the masked value modulo newSize as the target bucket.
                int targetBucket = ((new_links[l].HashCode = comparer.hashCodeT((TKey) keys[l]) | 0x80000000) & 0x7fffffff) % newSize;
                new_links[l].Next = new_buckets[targetBucket] - 1;
                // Pushing at the head means each rebuilt chain holds its entries in reverse of the
                // order they were visited.
                new_buckets[targetBucket] = l + 1;
                // Reads the next slot from the old links, because the Next of new_links[l] was
                // just overwritten.
                l = links[l].Next;
            }
        }

        buckets = new_buckets;
        links = new_links;
        keys = Arrays.copyOf(keys, newSize);
        values = Arrays.copyOf(values, newSize);
        resizeThreshold = (int) (newSize * 0.9f);
    }

    /**
     * Fills every element because a new Java array of Link starts all null, and the code reads
     * links[i] fields without null checks.
     */
    private Link[] createLinks(int size) {
        Link[] l = new Link[size];
        for (int i = 0; i < l.length; i++) {
            l[i] = new Link();
        }
        return l;
    }


    /**
     * Unlike set_Item, this throws on a duplicate key. The duplicate check runs before count is
     * raised, so a rejected key leaves count unchanged.
     */
    @Override
    public void addItem(Object key, Object value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCodeT((TKey) key) | 0x80000000;
        int targetBucket = (hashCode & 0x7fffffff) % buckets.length;

        for (int i = buckets[targetBucket] - 1; i != -1; i = links[i].Next) {
            if (links[i].HashCode == hashCode && comparer.equalsT((TKey) keys[i], (TKey) key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        if (++count > resizeThreshold) {
            // Resizing before a slot is taken ensures the chosen slot index fits the grown arrays.
            resize();
            targetBucket = (hashCode & 0x7fffffff) % buckets.length;
        }

        int index = freeListHead;
        if (index == -1) {
            index = usedSlots++;
        } else {
            freeListHead = links[index].Next;
        }

        links[index].HashCode = hashCode;
        links[index].Next = buckets[targetBucket] - 1;
        buckets[targetBucket] = index + 1;
        keys[index] = key;
        values[index] = value;

        version++;
    }


    /**
     * Empties the map but keeps the array lengths, so capacity is not reduced. Fresh links have no
     * high bit set, so enumeration finds no occupied slot, and version++ invalidates open
     * enumerators.
     */
    @Override
    public void clear() {
        this.count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, null);
        Arrays.fill(values, null);

        for (int i = 0; i < links.length; i++) {
            links[i] = new Link();
        }
        freeListHead = -1;
        usedSlots = 0;
        version++;
    }


    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCodeT((TKey) key) | 0x80000000;
        int targetBucket = (hashCode & 0x7fffffff) % buckets.length;

        for (int i = buckets[targetBucket] - 1; i != -1; i = links[i].Next) {
            if (links[i].HashCode == hashCode && comparer.equalsT((TKey) keys[i], (TKey) key)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Walks every chain and compares values with a new default comparer, not the key comparer.
     * Cost grows with the bucket count plus the number of entries.
     */
    public boolean containsValue(TValue val) {
        DefaultEqualityComparers.DefaultComparer<TValue> valComparer = new DefaultEqualityComparers.DefaultComparer();
        for (int i = 0; i < buckets.length; i++) {
            for (int index = buckets[i] - 1; index != -1; index = links[index].Next) {
                if (valComparer.equalsT((TValue) values[index], val)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns false when the key is absent. Otherwise it unlinks the entry, frees its slot, and
     * returns true.
     */
    public boolean removeItemByKey(TKey key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCodeT(key) | 0x80000000;
        final int targetBucket = (hashCode & 0x7fffffff) % buckets.length;

        int currentIdx = buckets[targetBucket] - 1;
        if (currentIdx == -1) {
            return false;
        }

        int lastIdx = -1;
        while (true) {
            if (links[currentIdx].HashCode == hashCode && comparer.equalsT((TKey) keys[currentIdx], key)) {
                break;
            }

            lastIdx = currentIdx;
            currentIdx = links[currentIdx].Next;
            if (currentIdx == -1) {
                break;
            }
        }

        if (currentIdx == -1) {
            return false;
        }
        --count;
        if (lastIdx == -1) {
            // When the removed entry heads its chain, the bucket takes its Next plus one, which is
            // 0, meaning empty, if it was the only entry.
            buckets[targetBucket] = links[currentIdx].Next + 1;
        } else {
            links[lastIdx].Next = links[currentIdx].Next;
        }

        // Pushes the slot onto the free list so the next insert reuses it.
        links[currentIdx].Next = freeListHead;
        freeListHead = currentIdx;

        // A HashCode of 0 clears the occupied bit, so copy loops and enumerators skip this slot
        // even though it lies below usedSlots.
        links[currentIdx].HashCode = 0;
        keys[currentIdx] = null;
        values[currentIdx] = null;

        version++;

        return true;
    }


    /**
     * Returns the value through result[0], so result needs at least one element. On a miss, result
     * is left untouched and false is returned.
     */
    public boolean tryGetValue(TKey key, Object[] result) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCodeT(key) | 0x80000000;
        final int targetBucket = (hashCode & 0x7fffffff) % buckets.length;

        int i = buckets[targetBucket] - 1;
        while (i != -1) {
            if (links[i].HashCode == hashCode && comparer.equalsT((TKey) keys[i], key)) {
                result[0] = values[i];
                return true;
            }
            i = links[i].Next;
        }

        return false;
    }


    /**
     * Returns a new live view over this dictionary on each call; no entries are copied.
     */
    public KeyCollection<TKey, TValue> getKeys() {
        return new KeyCollection<TKey, TValue>(this);
    }


    public ValueCollection<TKey, TValue> getValues() {
        return new ValueCollection<TKey, TValue>(this);
    }


    @Override
    public boolean isReadOnly() {
        return false;
    }


    public void add(KeyValuePair<TKey, TValue> keyValuePair) {
        this.addItem(keyValuePair.getKey(), keyValuePair.getValue());
    }


    /**
     * True only when the key exists and its stored value equals the pair's value under the default
     * comparer.
     */
    public boolean containsPair(KeyValuePair<TKey, TValue> keyValuePair) {
        if (keyValuePair == null) {
            throw new ArgumentNullException("keyValuePair");
        }

        return matchesPair(keyValuePair.clonePair());
    }


    /**
     * Removes only when both key and value match. The key is then looked up a second time by
     * removeItemByKey.
     */
    public boolean removePair(KeyValuePair<TKey, TValue> keyValuePair) {
        if (keyValuePair == null) {
            throw new ArgumentNullException("keyValuePair");
        }

        if (!matchesPair(keyValuePair.clonePair())) {
            return false;
        }

        return removeItemByKey(keyValuePair.getKey());
    }

    /**
     * Uses tryGetValue for the key lookup, then compares values with the default comparer.
     */
    private boolean matchesPair(KeyValuePair<TKey, TValue> pair) {
        Object[] valObj = {null};
        boolean hasValue = tryGetValue(pair.getKey(), valObj);
        TValue val = (TValue) valObj[0];

        if (!hasValue) {
            return false;
        }

        DefaultEqualityComparers.DefaultComparer<TValue> valComparer = new DefaultEqualityComparers.DefaultComparer();
        return valComparer.equalsT(pair.getValue(), val);
    }

    public Enumerator<TKey, TValue> getPairEnumerator() {
        return new Enumerator<TKey, TValue>(this);
    }

    /**
     * Package-private, used by the view enumerators to seed their inner enumerator.
     */
    Enumerator getRawEnumerator() {
        return new Enumerator(this);
    }


    /**
     * The single-item interface methods treat items as key-value pairs, so an Object[] passed to
     * copyToTArray must be a KeyValuePair array at runtime.
     */
    @Override
    public boolean removeItem(Object item) {
        return removePair((KeyValuePair) item);
    }


    @Override
    public void copyToTArray(Object[] array, int index) {
        copyPairsTo((KeyValuePair[]) array, index);
    }


    @Override
    public boolean containsItem(Object item) {
        return containsPair((KeyValuePair) item);
    }


    @Override
    public void addItem(Object item) {
        add((KeyValuePair) item);
    }


    @Override
    public IGenericEnumerator getGenericEnumerator() {
        return getPairEnumerator();
    }


    @Override
    public IEnumerator getEnumerator() {
        return getPairEnumerator();
    }


    @Override
    public Iterator iterator() {
        return getPairEnumerator();
    }

    /**
     * Indexed by slot and cast to TKey and TValue on read.
     */
    private Object[] keys;

    private Object[] values;

    /**
     * Holds the one-based slot index of each chain head. 0 means empty, so a freshly allocated int
     * array starts with every bucket empty.
     */
    private int[] buckets;

    /**
     * One Link per slot, holding the stored hash and the next slot in its chain or in the free
     * list.
     */
    private Link[] links;

    private int count;

    private IGenericEqualityComparer<TKey> comparer;

    /**
     * High-water mark of slots ever handed out. Every slot below it is either occupied or on the
     * free list, and copies and enumerators scan up to it.
     */
    private int usedSlots;

    /**
     * Head slot of the free list, or -1 when no freed slot is waiting.
     */
    private int freeListHead;

    /**
     * When count exceeds this value, an insert calls resize; it is set to 90% of the bucket count.
     */
    private int resizeThreshold;

    /**
     * Raised by each mutation and compared by enumerators to detect changes.
     */
    private int version;

    private final Object syncRoot = new Object();

    private static final FormatLookup fieldNames = new FormatLookup("Version", "Comparer", "HashSize", "KeyValuePairs");

    /**
     * Walks the slots in index order and stops on occupied ones. hasNext does the advancing, and
     * next only returns the pair it found.
     */
    public static class Enumerator<TKey, TValue> extends Struct implements IDictionaryEnumerator, IGenericEnumerator {
        /**
         * Holds the pair found by the last successful hasNext. It is package-private so the view
         * enumerators can read it.
         */
        KeyValuePair<TKey, TValue> current;
        private Dictionary<TKey, TValue> dictionary;
        /**
         * 0 before the first hasNext, one past the current slot while running, and -1 after the
         * end.
         */
        private int index;
        private int version;

        /**
         * Instantiates a new enumerator.
         */
        public Enumerator() {
            this.current = new KeyValuePair<TKey, TValue>();
        }

        Enumerator(Dictionary<TKey, TValue> dictionary) {
            this();
            this.dictionary = dictionary;
            // Records the version at creation; any later mutation makes checkState throw.
            this.version = dictionary.version;
        }


        @Override
        public boolean hasNext() {
            this.checkState();
            if (this.index < 0) {
                return false;
            }

            while (this.index < dictionary.usedSlots) {
                // The post-increment leaves index one past the slot just read, so it is above 0
                // once an item is current.
                final int i = this.index++;
                if ((dictionary.links[i].HashCode & 0x80000000) != 0) {
                    current = new KeyValuePair<TKey, TValue>((TKey) dictionary.keys[i], (TValue) dictionary.values[i]);
                    return true;
                }
            }

            // -1 marks the end, so further hasNext calls return false without rescanning, and
            // checkCurrent throws.
            index = -1;
            return false;
        }


        public KeyValuePair<TKey, TValue> getCurrent() {
            this.checkCurrent();
            return current;
        }


        @Override
        public void remove() {
            throw new NotSupportedException();
        }

        TKey currentKey() {
            this.checkCurrent();
            return current.getKey();
        }

        TValue currentValue() {
            this.checkCurrent();
            return current.getValue();
        }


        /**
         * Sets index back to 0 without refreshing version, so resetting after the dictionary
         * changed throws out of sync.
         */
        @Override
        public void reset() {
            this.checkState();
            index = 0;
        }


        @Override
        public DictionaryEntry getEntry() {
            this.checkCurrent();
            return new DictionaryEntry((TKey) current.getKey(), (TValue) current.getValue());
        }


        @Override
        public Object getKey() {
            return this.currentKey();
        }


        @Override
        public Object getValue() {
            return this.currentValue();
        }

        /**
         * A null dictionary means dispose was called, or the enumerator was built with the
         * no-argument constructor and never filled by copyStateTo.
         */
        private void checkState() {
            if (dictionary == null) {
                throw new ObjectDisposedException(this.getClass().getName());
            }
            if (dictionary.version != this.version) {
                throw new InvalidOperationException("out of sync");
            }
        }

        private void checkCurrent() {
            this.checkState();
            // index <= 0 covers both the not-started state (0) and the finished state (-1).
            if (this.index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }


        @Override
        public void dispose() {
            this.dictionary = null;
        }


        /**
         * Copies the dictionary reference, not the dictionary, and copies current's contents into
         * the target's own pair.
         */
        public void copyStateTo(Enumerator enumerator) {
            enumerator.dictionary = this.dictionary;
            enumerator.index = this.index;
            enumerator.version = this.version;
            this.current.copyTo(enumerator.current);
        }


        public Enumerator cloneEnumerator() {
            Enumerator enumerator = new Enumerator();
            copyStateTo(enumerator);
            return enumerator;
        }


        @Override
        public Object clone() {
            return cloneEnumerator();
        }

        private boolean stateEquals(Enumerator enumerator) {
            return ObjectEquality.equals(enumerator.dictionary, this.dictionary) && enumerator.index == this.index && enumerator.version == this.version && ObjectEquality.equals(enumerator.current, this.current);
        }


        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof Enumerator)) {
                return false;
            }
            return stateEquals((Enumerator) obj);
        }


        @Override
        public int hashCode() {
            // Combines the same four fields that stateEquals compares, so equal enumerators hash
            // alike.
            return 0
                    + 31 * (31 * (31 * (dictionary != null ? dictionary.hashCode() : 0)
                    + this.index)
                    + this.version)
                    + (current != null ? current.hashCode() : 0);
        }


        @Override
        public Object Clone() {
            return cloneEnumerator();
        }


        /**
         * Returns the current pair without advancing, so each step needs a hasNext call first.
         */
        @Override
        public Object next() {
            return getCurrent();
        }

        private static final FormatLookup fieldNames = new FormatLookup("Version", "Comparer", "HashSize", "KeyValuePairs");
    }

    /**
     * Read-only live view of the keys. containsItem uses hashed key lookup, unlike the value
     * view's full scan.
     */
    public static final class KeyCollection<TKey, TValue> implements IGenericCollection<TKey>, IGenericEnumerable<TKey> {
        private Dictionary<TKey, TValue> dictionary;

        /**
         * Instantiates a new key collection.
         *
         * @param dictionary the dictionary
         */
        public KeyCollection(Dictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }
            this.dictionary = dictionary;
        }


        @Override
        public void copyToTArray(TKey[] array, int index) {
            dictionary.validateCopyTo(Array.wrapJavaArray(array), index);
            dictionary.copyKeysTo(array, index);
        }


        @Override
        public void addItem(TKey item) {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public void clear() {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public boolean containsItem(TKey item) {
            return dictionary.containsKey(item);
        }


        @Override
        public boolean removeItem(TKey item) {
            throw new NotSupportedException("this is a read-only collection");
        }


        @Override
        public IGenericEnumerator<TKey> getGenericEnumerator() {
            return getKeyEnumerator();
        }


        @Override
        public IEnumerator getEnumerator() {
            return getKeyEnumerator();
        }


        @Override
        public Iterator iterator() {
            return getKeyEnumerator();
        }


        public Enumerator<TKey, TValue> getKeyEnumerator() {
            return new Enumerator<TKey, TValue>(this.dictionary);
        }


        @Override
        public int size() {
            return dictionary.size();
        }


        @Override
        public boolean isReadOnly() {
            return true;
        }


        /**
         * Wraps a Dictionary.Enumerator and projects each pair it finds to its key.
         */
        public static class Enumerator<TKey, TValue> extends Struct implements IGenericEnumerator<TKey> {
            private Dictionary.Enumerator<TKey, TValue> dictEnumerator = new Dictionary.Enumerator<TKey, TValue>();

            public Enumerator() {
            }

            Enumerator(Dictionary<TKey, TValue> dictionary) {
                dictionary.getRawEnumerator().copyStateTo(dictEnumerator);
            }


            @Override
            public void dispose() {
                dictEnumerator.dispose();
            }


            @Override
            public boolean hasNext() {
                return dictEnumerator.hasNext();
            }


            @Override
            public TKey next() {
                // Like the value enumerator, this reads the inner current without checks and
                // returns the key found by the last hasNext.
                return dictEnumerator.current.getKey();
            }


            @Override
            public void remove() {
                throw new NotSupportedException();
            }


            @Override
            public void reset() {
                dictEnumerator.reset();
            }


            public void copyStateTo(Enumerator enumerator) {
                dictEnumerator.copyStateTo(enumerator.dictEnumerator);
            }


            public Enumerator cloneEnumerator() {
                Enumerator enumerator = new Enumerator();
                copyStateTo(enumerator);
                return enumerator;
            }


            @Override
            public Object clone() {
                return cloneEnumerator();
            }


            private boolean stateEquals(Enumerator enumerator) {
                return ObjectEquality.equals(enumerator.dictEnumerator, dictEnumerator);
            }


            @Override
            public boolean equals(Object obj) {
                assert obj != null;
                if (ObjectEquality.referenceEquals(null, obj)) {
                    return false;
                }
                if (ObjectEquality.referenceEquals(this, obj)) {
                    return true;
                }
                if (!(obj instanceof Enumerator)) {
                    return false;
                }
                return stateEquals((Enumerator) obj);
            }


            @Override
            public int hashCode() {
                return dictEnumerator != null ? dictEnumerator.hashCode() : 0;
            }


            @Override
            public Object Clone() {
                return cloneEnumerator();
            }

            private static final FormatLookup fieldNames = new FormatLookup("Version", "Comparer", "HashSize", "KeyValuePairs");
        }

    }

    /**
     * Per-slot chain record. While the slot is occupied, HashCode holds the key's hash with the
     * high bit set, and it is 0 once freed. Next is the following slot index, or -1 at a chain's
     * end.
     */
    public static class Link extends Struct {
        public int HashCode;
        public int Next;

        /**
         * Copies both fields into an existing Link, which cloneLink uses to build an independent
         * copy.
         */
        public void copyTo(Link link) {
            link.HashCode = this.HashCode;
            link.Next = this.Next;
        }


        public Link cloneLink() {
            Link link = new Link();
            copyTo(link);
            return link;
        }


        @Override
        public Object clone() {
            return cloneLink();
        }

        private boolean equalsLink(Link link) {
            return link.HashCode == this.HashCode && link.Next == this.Next;
        }


        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectEquality.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectEquality.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof Link)) {
                return false;
            }
            return equalsLink((Link) obj);
        }


        @Override
        public int hashCode() {
            // Combines the two fields that equalsLink compares.
            return 0
                    + 31 * this.HashCode
                    + this.Next
                    ;
        }


        @Override
        public Object Clone() {
            return cloneLink();
        }
    }
}
