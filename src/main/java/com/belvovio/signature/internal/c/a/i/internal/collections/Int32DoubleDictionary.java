/*
 * Keeps a hash map from int keys to double values using separate chaining over parallel arrays, so
 * no boxing occurs. A key's hash picks a slot in buckets, which holds one more than the index of
 * the newest entry in that chain; further entries are reached through the next index packed with
 * the hash in Links. Removed slots are threaded into a free list, and add and put reuse those
 * slots before taking fresh ones at entryCount. Every mutation bumps version, and an Enumerator
 * created earlier throws on its next call once the versions differ.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.shaded.dotnet.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.dotnet.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.dotnet.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shaded.dotnet.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.dotnet.core.system.SerializableAttribute;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

@SerializableAttribute
public class Int32DoubleDictionary implements Iterable<Int32DoubleDictionary.KeyValuePair2> {

    private static final int DEFAULT_CAPACITY = 10;
    private static final float LOAD_FACTOR = 0.9f;
    /**
     * Marks the end of a chain or of the free list; a bucket value of 0 decodes to it after
     * subtracting one.
     */
    private static final int NO_ENTRY = -1;
    /**
     * OR-ed into every stored hash so live entries carry the sign bit, while freed slots store
     * hash 0; the Enumerator tells them apart by that bit alone.
     */
    private static final int HASH_FLAG = 0x80000000;

    // bucket heads are stored as entry index + 1, so 0 means an empty bucket
    private int[] buckets;
    /**
     * Shares entry indices with keys and values: slot i of all three describes the same entry.
     */
    private Links links;
    private int[] keys;
    private double[] values;
    private EqualityComparer2 comparer;

    /**
     * Number of slots handed out so far; slots at or above it have not been assigned since
     * construction or the last clear, and the Enumerator scans only below it.
     */
    private int entryCount;
    /**
     * Head of the chain of removed slots, linked through their next fields, or NO_ENTRY when none
     * are free.
     */
    private int freeList;
    /**
     * Counts live entries only; it drops on remove while entryCount does not.
     */
    private int count;
    private int threshold;
    /**
     * Bumped by put, add, clear and a successful remove, including overwrites of an existing key,
     * and compared by Enumerator.checkVersion.
     */
    private int version;

    public int getCount() {
        return count;
    }

    /**
     * Returns 0 for an absent key, the same as a stored 0; use containsKey or tryGetValue when the
     * two must be told apart.
     */
    public double get(int key) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        // Masking the flag back off keeps the dividend non-negative, so the modulo yields a valid
        // bucket index.
        int entry = buckets[(hash & 0x7fffffff) % buckets.length] - 1;

        while (entry != NO_ENTRY) {
            if (links.getHashCode(entry) == hash && comparer.equals(keys[entry], key)) {
                return values[entry];
            }

            entry = links.getNext(entry);
        }

        return 0;
    }

    /**
     * Inserts or overwrites the value for key; unlike add it never throws on an existing key.
     */
    public void put(int key, double value) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        int bucket = (hash & 0x7fffffff) % buckets.length;

        int entry = buckets[bucket] - 1;
        int indexBefore = NO_ENTRY;

        while (entry != NO_ENTRY) {
            if (links.getHashCode(entry) == hash && comparer.equals(keys[entry], key)) {
                break;
            }

            indexBefore = entry;
            entry = links.getNext(entry);
        }


        // Key not found, so a slot is claimed; count rises first so the threshold test already
        // includes the new entry.
        if (entry == NO_ENTRY) {
            count++;

            if (count > threshold) {
                resize();
                // Resizing changes buckets.length, so the bucket computed before it would point at
                // the wrong chain.
                bucket = (hash & 0x7fffffff) % buckets.length;
            }

            entry = freeList;
            if (entry == NO_ENTRY) {
                entry = entryCount++;
            } else {
                freeList = links.getNext(entry);
            }

            // The new entry becomes the chain head, its next taking the previous head, or NO_ENTRY
            // when the bucket held 0.
            links.setNext(entry, buckets[bucket] - 1);
            buckets[bucket] = entry + 1;
            links.setHashCode(entry, hash);
            keys[entry] = key;

        } else if (indexBefore != NO_ENTRY) {
            // move the found entry to the head of its bucket chain
            links.setNext(indexBefore, links.getNext(entry));
            links.setNext(entry, buckets[bucket] - 1);
            buckets[bucket] = entry + 1;
        }

        values[entry] = value;
        version++;
    }

    public Int32DoubleDictionary() {
        initialize(DEFAULT_CAPACITY, null);
    }

    public Int32DoubleDictionary(EqualityComparer2 comparer) {
        initialize(DEFAULT_CAPACITY, comparer);
    }

    public Int32DoubleDictionary(Int32DoubleDictionary dictionary) {
        this(dictionary, null);
    }

    public Int32DoubleDictionary(int capacity) {
        initialize(capacity, null);
    }

    /**
     * Sizes the new map for the source's count (0 falls back to the default) and copies pairs in
     * slot order through add, so keys that become equal under cmp throw ArgumentException.
     */
    public Int32DoubleDictionary(Int32DoubleDictionary dictionary, EqualityComparer2 cmp) {
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }
        initialize(dictionary.getCount(), cmp);
        Enumerator indexer = (Enumerator) dictionary.iterator();
        while (indexer.hasNext()) {
            add(indexer.getKey(), indexer.getValue());
        }
    }


    public Int32DoubleDictionary(int capacity, EqualityComparer2 comparer) {
        initialize(capacity, comparer);
    }

    /**
     * A negative capacity throws; a null comparer selects the shared DefaultComparer.
     */
    private void initialize(int capacity, EqualityComparer2 equalityComparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        comparer = equalityComparer != null ? equalityComparer : DefaultComparer.getInstance();

        if (capacity == 0) {
            capacity = DEFAULT_CAPACITY;
        }

        // The array length is enlarged so capacity entries fit under the load factor: for the
        // default 10, 10 / 0.9 is 11.1, truncated to 11, plus one gives 12 buckets.
        initBuckets((int) (capacity / LOAD_FACTOR) + 1);

        version = 0;
    }

    private void initBuckets(int capacity) {
        buckets = new int[capacity];
        links = new Links(capacity);
        freeList = NO_ENTRY;
        keys = new int[capacity];
        values = new double[capacity];
        entryCount = 0;
        // With 12 buckets, 12 * 0.9 = 10.8 truncates to 10, so the eleventh new key triggers
        // resize; the floor of 1 applies only when the product truncates to 0.
        threshold = (int) (buckets.length * LOAD_FACTOR);
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
    }

    /**
     * Grows every array and relinks each live entry by walking the old chains; entries keep their
     * slot indices, so keys and values are only copied, and hashes are recomputed from the keys
     * rather than read from the old links.
     */
    private void resize() {
        // The new length is whatever PrimeCapacity returns when asked for twice the old length
        // plus one, e.g. 25 when buckets holds 12.
        int length = com.belvovio.signature.internal.shaded.dotnet.core.internal.hashing.PrimeCapacity.getCapacity((buckets.length << 1) | 1);
        int[] newBuckets = new int[length];
        Links newLinks = new Links(length);
        for (int i : buckets) {
            int entry = i - 1;
            while (entry != NO_ENTRY) {
                int hashCode = comparer.getHashCode(keys[entry]) | HASH_FLAG;
                newLinks.setHashCode(entry, hashCode);

                int bucket = (hashCode & 0x7fffffff) % length;
                newLinks.setNext(entry, newBuckets[bucket] - 1);
                newBuckets[bucket] = entry + 1;

                // Reads the old links, which stay untouched, so the walk follows the previous
                // chain even though the entry was just relinked in newLinks.
                entry = links.getNext(entry);
            }
        }
        buckets = newBuckets;
        links = newLinks;
        keys = Arrays.copyOf(keys, length);
        values = Arrays.copyOf(values, length);

        threshold = (int) (length * LOAD_FACTOR);
    }

    /**
     * Inserts a new pair and throws ArgumentException if the key is present; the duplicate scan
     * runs before count changes, so a throw leaves the map untouched.
     */
    public  void add( int key, double value)

    {
        int hash = comparer.getHashCode(key) | HASH_FLAG;
        int bucket = (hash & 0x7fffffff) % buckets.length;
        for (int entry = buckets[bucket] - 1; entry != NO_ENTRY; entry = links.getNext(entry)) {
            if (links.getHashCode(entry) == hash && comparer.equals(keys[entry], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        count++;
        if (count > threshold) {
            resize();
            bucket = (hash & 0x7fffffff) % buckets.length;
        }
        int entry = freeList;
        if (entry == NO_ENTRY) {
            entry = entryCount++;
        } else {
            freeList = links.getNext(entry);
        }
        // Writes hash and next in one step, replacing whatever a reused free slot held.
        links.set(entry, hash, buckets[bucket] - 1);
        buckets[bucket] = entry + 1;
        keys[entry] = key;
        values[entry] = value;
        version++;
    }

    public  EqualityComparer2 getComparer() {
        return comparer;
    }

    /**
     * Empties the map but keeps the current array lengths and threshold, so capacity gained by
     * earlier resizes stays allocated.
     */
    public void clear() {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, 0);
        Arrays.fill(values, 0);
        links.clear();
        freeList = NO_ENTRY;
        entryCount = 0;
        version++;
    }

    public boolean containsKey(int key) {
        int hashCode = comparer.getHashCode(key) | HASH_FLAG;
        int entry = buckets[(hashCode & 0x7fffffff) % buckets.length] - 1;

        while (entry != NO_ENTRY) {
            if (links.getHashCode(entry) == hashCode && comparer.equals(keys[entry], key)) {
                return true;
            }
            entry = links.getNext(entry);
        }

        return false;
    }

    /**
     * Linear scan over every chain, since values are not indexed; equality is decided by
     * HashHelper.areEqual.
     */
    public boolean containsValue(double value) {
        int[] bucketsCopy = buckets;
        for (int i : bucketsCopy) {
            for (int entry = i - 1; entry != NO_ENTRY; entry = links.getNext(entry)) {
                if (HashHelper.areEqual(values[entry], value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlinks the entry for key and returns whether one was found.
     */
    public boolean remove( int key)

    {
        int hashCode = comparer.getHashCode(key) | HASH_FLAG;
        int bucket = (hashCode & 0x7fffffff) % buckets.length;
        int entry = buckets[bucket] - 1;

        if (entry == NO_ENTRY) {
            return false;
        }

        int indexBefore = NO_ENTRY;
        // Advances until hash and key both match, keeping indexBefore one step behind so the
        // predecessor can be relinked.
        while (links.getHashCode(entry) != hashCode || !comparer.equals(keys[entry], key)) {
            indexBefore = entry;
            entry = links.getNext(entry);
            if (entry == NO_ENTRY) {
                break;
            }
        }


        if (entry == NO_ENTRY) {
            return false;
        }

        count--;
        if (indexBefore == NO_ENTRY) {
            // Removing the head: its successor becomes the head, and a successor of NO_ENTRY
            // stores 0, emptying the bucket.
            buckets[bucket] = links.getNext(entry) + 1;
        } else {
            links.setNext(indexBefore, links.getNext(entry));
        }

        // the freed slot goes onto the free list; a zero hash marks it unused
        links.set(entry, 0, freeList);

        freeList = entry;
        // Key and value are zeroed so the slot holds no stale data while it sits on the free list.
        keys[entry] = 0;
        values[entry] = 0;
        version++;
        return true;
    }

    /**
     * Same lookup as get, returning 0 for an absent key.
     */
    public double getOrDefault(int key) {

        int hash = comparer.getHashCode(key) | HASH_FLAG;

        int entry = buckets[(hash & 0x7fffffff) % buckets.length] - 1;

        while (entry != NO_ENTRY) {
            if (links.getHashCode(entry) == hash && comparer.equals(keys[entry], key)) {
                return values[entry];
            }
            entry = links.getNext(entry);
        }
        return 0;
    }

    /**
     * On a hit the value is written to value[0], so the caller passes an array of at least one
     * element; on a miss the array is left unchanged and false is returned.
     */
    public  boolean tryGetValue( int key, double[] value)

    {
        int hashCode = comparer.getHashCode(key) | HASH_FLAG;
        int entry = buckets[(hashCode & 0x7fffffff) % buckets.length] - 1;

        while (entry != NO_ENTRY) {
            if (links.getHashCode(entry) == hashCode && comparer.equals(keys[entry], key)) {
                value[0]= values[entry];
                return true;
            }
            entry = links.getNext(entry);

        }
        return false;
    }

    /**
     * Collects keys in slot order, which after removals and slot reuse need not match insertion
     * order.
     */
    public   com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.FillStyle getKeys() {
        com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.FillStyle r = new com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.FillStyle(getCount());
        Enumerator indexer = (Enumerator) iterator();
        while (indexer.hasNext()) {
            r.add(indexer.getKey());
        }
        return r;
    }

    public   com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.DoubleList getValues() {
        com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.DoubleList r = new com.belvovio.signature.internal.shaded.dotnet.core.internal.lists.DoubleList(getCount());
        Enumerator indexer = (Enumerator) iterator();
        while (indexer.hasNext()) {
            r.add(indexer.getValue());
        }
        return r;
    }

    @Override
    public Iterator<KeyValuePair2> iterator() {
        return new Enumerator(this);
    }

    /**
     * Pluggable key equality and hashing; equal keys must hash alike, since lookups compare stored
     * hashes before calling equals.
     */
    public interface EqualityComparer2 {
        boolean equals(int x, int y);

        int getHashCode(int obj);
    }

    // each slot packs the hash code in the high 32 bits and the next index in the low 32 bits
    @SerializableAttribute
    public static class Links {

        /**
         * One long per entry slot, indexed like keys and values.
         */
        private final long[] data;

        public Links(int capacity) {
            data = new long[capacity];
        }

        int getHashCode(int index) {
            // The unsigned shift keeps the high half exact, so a flagged negative hash reads back
            // unchanged.
            return (int) (data[index] >>> 32);
        }

        int getNext(int index) {
            // The narrowing cast keeps the low 32 bits, so a stored NO_ENTRY of all ones reads
            // back as -1.
            return (int) data[index];
        }

        void setHashCode(int index, int value) {
            data[index] = (data[index] & 0x00000000FFFFFFFFL) | ((value & 0xFFFFFFFFL) << 32);
        }

        void setNext(int index, int value) {
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | (value & 0xFFFFFFFFL);
        }

        void set(int index, int hashCode, int next) {
            // The hash's sign-extended bits are shifted out of the long, and next is masked so its
            // sign does not spill into the hash half.
            data[index] = (((long) hashCode) << 32) | (next & 0xFFFFFFFFL);
        }

        void clear() {
            Arrays.fill(data, 0);
        }
    }

    /* package */
    static class DefaultComparer implements EqualityComparer2 {
        /**
         * The shared comparer is held weakly, so it can be collected when nothing refers to it and
         * is recreated on the next request.
         */
        private static WeakReference<DefaultComparer> instance = new WeakReference(null);

        private DefaultComparer() {
        }

        /**
         * Synchronized so concurrent callers check and replace the weak reference one at a time.
         */
        static synchronized DefaultComparer getInstance() {
            DefaultComparer t = instance.get();
            if (t == null) {
                t = new DefaultComparer();
                instance = new WeakReference(t);
            }
            return t;
        }

        @Override
        public boolean equals(int val1, int val2) {
            return val1 == val2;
        }

        @Override
        public int getHashCode(int value) {
            return HashHelper.getHashCode(value);
        }
    }

    public static class KeyValuePair2 {
        private final int key;
        private final double value;

        public KeyValuePair2() {
            this.key = HashHelper.getDefaultInt();
            this.value = HashHelper.getDefaultDouble();
        }

        public KeyValuePair2(int key, double value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public double getValue() {
            return value;
        }

    }

    /**
     * Walks the owner's slots from 0 to entryCount-1 in slot order, yielding those whose stored
     * hash has the sign bit set.
     */
    public static class Enumerator implements Iterator {

        private final Int32DoubleDictionary owner;
        /**
         * 0 before the first hasNext, then one past the slot of the current pair, and -1 once the
         * walk has ended.
         */
        private int index;
        private final int version;
        KeyValuePair2 current;

        Enumerator(Int32DoubleDictionary owner) {
            this.current = new KeyValuePair2();
            this.owner = owner;
            this.version = owner.version;
        }

        /**
         * Advances to the next live slot and stores it as current; next does not advance, so each
         * pair is reached only through a hasNext call that returned true.
         */
        @Override // java.util.Iterator
        public boolean hasNext() {
            checkVersion();
            if (this.index < 0) {
                return false;
            }
            while (this.index < this.owner.entryCount) {
                int i = this.index;
                this.index = i + 1;
                if ((this.owner.links.getHashCode(i) & Integer.MIN_VALUE) != 0) {
                    this.current = new KeyValuePair2(this.owner.keys[i], this.owner.values[i]);
                    return true;
                }
            }
            // Parks the index at -1 so later calls return false at once until reset.
            this.index = -1;
            return false;
        }

        public KeyValuePair2 getCurrent() {
            checkCurrent();
            return this.current;
        }

        public int getKey() {
            checkCurrent();
            return this.current.getKey();
        }

        public double getValue() {
            checkCurrent();
            return this.current.getValue();
        }

        public void reset() {
            checkVersion();
            this.index = 0;
        }

        @Override // java.util.Iterator
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void checkVersion() {
            if (this.owner.version != this.version) {
                throw new InvalidOperationException("out of sync");
            }
        }

        /**
         * An index of 0 means hasNext has not yet found a pair and -1 means the walk ended; both
         * leave no valid current pair.
         */
        private void checkCurrent() {
            checkVersion();
            if (this.index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }

        /**
         * Returns the pair found by the last hasNext; calling it twice without hasNext yields the
         * same pair.
         */
        @Override // java.util.Iterator
        public Object next() {
            return getCurrent();
        }
    }
}
