/*
 * Maps int keys to int values with a separately chained hash table kept in parallel arrays instead
 * of node objects. Each operation hashes the key through the comparer, picks a bucket and walks
 * the chain, whose links live in a LinkTable; every mutation bumps a version counter that
 * iterators check. Removed slots go onto a free list, and later inserts reuse those slots before
 * taking fresh ones. Growth rehashes every chain into larger arrays while entries keep their slot
 * numbers. A missing key reads as 0, so callers that store 0 need containsKey or tryGetValue.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shared.core.compat.internal.lists.FillStyle;
import com.belvovio.signature.internal.shared.core.compat.internal.primes.PrimeCapacity;
import com.belvovio.signature.internal.shared.core.compat.system.SerializableAttribute;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

@SerializableAttribute
public class IntDictionary implements Iterable<IntDictionary.IntIntEntry> {

    private static final int DEFAULT_CAPACITY = 10;
    private static final float LOAD_FACTOR = 0.9f;

    /**
     * Ends chains and marks "no free slot"; buckets hold slot + 1 so that a zeroed bucket decodes
     * to this value.
     */
    private static final int EMPTY = -1;
    /**
     * Or-ed into the stored hash of every live entry, so a live slot never has hash 0. Freed and
     * never-used slots read hash 0, which is how the iterator tells them apart. The bit is masked
     * off again before the bucket modulus.
     */
    private static final int HASH_FLAG = (int) 0x80000000;

    /**
     * Per bucket, the slot index of the chain head plus one; 0 means the bucket is empty.
     */
    private int[] buckets;
    /**
     * Hash and next-slot link for each slot, indexed like keys and values.
     */
    private LinkTable links;
    private int[] keys;
    private int[] values;

    private IntKeyComparer comparer;

    /**
     * High-water mark of slots handed out; slots at or beyond it have never been used, and
     * iteration scans only below it.
     */
    private int slotCount;
    /**
     * Most recently removed slot, with older removed slots threaded through their next links;
     * EMPTY when there are none.
     */
    private int freeListHead;
    private int count;
    /**
     * Largest count allowed before the next insert triggers resize.
     */
    private int threshold;
    /**
     * Incremented by every mutation, including put overwriting an existing key.
     */
    private int version;

    public int getCount() {
        return count;
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same. The stored
     * hash is compared first, so keysEqual runs only on hash matches. Example: with 12 buckets and
     * a hash code of 5, the flagged hash is 0x80000005 and the bucket is 5 % 12 = 5.
     */
    public int getValue(int key) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        for (int entry = buckets[(hash & Integer.MAX_VALUE) % buckets.length] - 1; entry != EMPTY;
             entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                return values[entry];
            }
        }

        return 0;
    }

    /**
     * Inserts or overwrites. A key found further down its chain is moved to the chain head, so
     * repeatedly written keys are found sooner.
     */
    public void put(int key, int value) {

        int hash = comparer.getHashCode(key) | HASH_FLAG;

        int bucket = (hash & Integer.MAX_VALUE) % buckets.length;
        int entry = buckets[bucket] - 1;
        int previous = EMPTY;

        // previous trails the current entry so that a match can be unlinked for the move to front.
        if (entry != EMPTY) {
            do {
                if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                    break;
                }

                previous = entry;
                entry = links.getNext(entry);
            } while (entry != EMPTY);
        }

        if (entry == EMPTY) {
            // count is increased before the check, so growth happens when this insert would pass
            // threshold; the bucket is recomputed because resize changes buckets.length.
            if (++count > threshold) {
                resize();
                bucket = (hash & Integer.MAX_VALUE) % buckets.length;
            }

            // Reuses a freed slot when one exists, otherwise takes the next never-used slot.
            entry = freeListHead;

            if (entry == EMPTY) {
                entry = slotCount++;
            } else {
                freeListHead = links.getNext(entry);
            }

            // setNext and setHash each preserve the other half of the packed word, so the two
            // calls may come in either order.
            links.setNext(entry, buckets[bucket] - 1);

            buckets[bucket] = entry + 1;
            links.setHash(entry, hash);
            keys[entry] = key;
        } else if (previous != EMPTY) {
            links.setNext(previous, links.getNext(entry));
            links.setNext(entry, buckets[bucket] - 1);

            buckets[bucket] = entry + 1;
        }

        // This runs for both new and existing keys, so version changes even when the value written
        // is the same.
        values[entry] = value;
        ++version;
    }

    /**
     * The default capacity of 10 allocates 12 buckets with a threshold of 10 (see allocate).
     */
    public IntDictionary() {
        initialize(DEFAULT_CAPACITY, null);
    }

    public IntDictionary(IntKeyComparer comparer) {
        initialize(DEFAULT_CAPACITY, comparer);
    }

    public IntDictionary(IntDictionary dictionary) {
        this(dictionary, null);
    }

    public IntDictionary(int capacity) {
        initialize(capacity, null);
    }

    /**
     * Copies every source entry through add, hashed with the given comparer or the default when
     * null. If that comparer treats two source keys as equal, add throws ArgumentException. An
     * empty source falls back to the default capacity.
     */
    public IntDictionary(IntDictionary dictionary, IntKeyComparer comparer) {
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }

        initialize(dictionary.getCount(), comparer);

        IntDictionaryIterator iterator = (IntDictionaryIterator) dictionary.iterator();

        while (iterator.hasNext()) {
            add(iterator.getKey(), iterator.getValue());
        }
    }

    public IntDictionary(int capacity, IntKeyComparer comparer) {
        initialize(capacity, comparer);
    }

    /**
     * capacity is the number of entries expected before growth; a negative value throws and 0
     * means the default.
     */
    private void initialize(int capacity, IntKeyComparer comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        this.comparer = comparer != null ? comparer : DefaultKeyComparer.getInstance();

        if (capacity == 0) {
            capacity = DEFAULT_CAPACITY;
        }

        // Dividing by the load factor lets capacity entries fit under the threshold. Example:
        // capacity 10 gives (int)(10 / 0.9f) + 1 = 11 + 1 = 12 slots.
        allocate((int) (capacity / LOAD_FACTOR) + 1);

        version = 0;
    }

    private void allocate(int capacity) {
        buckets = new int[capacity];
        links = new LinkTable(capacity);
        freeListHead = EMPTY;
        keys = new int[capacity];
        values = new int[capacity];
        slotCount = 0;
        // Example: 12 buckets give (int)(12 * 0.9f) = 10, so the 11th entry triggers resize.
        threshold = (int) (buckets.length * LOAD_FACTOR);

        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
    }

    /**
     * Grows to the size PrimeCapacity returns for twice the old length plus one; for 12 buckets
     * the request is 25. Each live entry is rehashed from its key. Slots keep their indices, so
     * keys and values are copied by position and only bucket heads and links are rebuilt.
     */
    private void resize() {
        int size = PrimeCapacity.getPrime((buckets.length << 1) | 1);
        int[] newBuckets = new int[size];
        LinkTable newLinks = new LinkTable(size);

        int[] buckets = this.buckets;
        for (int bucket = 0, bucketsLength = buckets.length; bucket < bucketsLength; bucket++) {
            // The walk follows the old links, still held in this.links, while new links go only to
            // newLinks, so no chain is disturbed mid-walk.
            for (int entry = buckets[bucket] - 1; entry != EMPTY; entry = links.getNext(entry)) {
                int hash = comparer.getHashCode(keys[entry]) | HASH_FLAG;
                newLinks.setHash(entry, hash);
                int newBucket = (hash & Integer.MAX_VALUE) % size;
                newLinks.setNext(entry, newBuckets[newBucket] - 1);
                newBuckets[newBucket] = entry + 1;
            }
        }

        this.buckets = newBuckets;
        this.links = newLinks;
        this.keys = Arrays.copyOf(keys, size);
        this.values = Arrays.copyOf(values, size);
        this.threshold = (int) (size * LOAD_FACTOR);
    }

    /**
     * Inserts a key that must be absent. A duplicate throws ArgumentException before count or
     * version change.
     */
    public void add(int key, int value) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;
        int bucket = (hash & Integer.MAX_VALUE) % buckets.length;


        for (int entry = buckets[bucket] - 1; entry != EMPTY; entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        // Same growth rule as put: count rises first, then the bucket is recomputed for the new
        // length.
        if (++count > threshold) {
            resize();
            bucket = (hash & Integer.MAX_VALUE) % buckets.length;
        }

        int entry = freeListHead;

        if (entry == EMPTY) {
            entry = slotCount++;
        } else {
            freeListHead = links.getNext(entry);
        }

        // One store sets both hash and next, making the new entry its bucket's head.
        links.setEntry(entry, hash, buckets[bucket] - 1);
        buckets[bucket] = entry + 1;
        keys[entry] = key;
        values[entry] = value;

        ++version;
    }

    public IntKeyComparer getComparer() {
        return comparer;
    }

    /**
     * Empties the table without shrinking it: arrays and threshold keep their size and value,
     * slotCount returns to 0 and the free list is dropped.
     */
    public void clear() {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, 0);
        Arrays.fill(values, 0);
        links.clear();
        freeListHead = EMPTY;
        slotCount = 0;
        ++version;
    }

    /**
     * Same probe as getValue, but it reports presence, which tells a stored 0 from a missing key.
     */
    public boolean containsKey(int key) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        for (int entry = buckets[(hash & Integer.MAX_VALUE) % buckets.length] - 1; entry != EMPTY;
             entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Values have no index, so every bucket chain is walked.
     */
    public boolean containsValue(int value) {
        for (int bucket : buckets) {
            for (int entry = bucket - 1; entry != EMPTY; entry = links.getNext(entry)) {
                if (HashHelper.intEquals(values[entry], value)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false when the bucket is empty or no chain entry matches; otherwise unlinks the
     * entry and pushes its slot onto the free list.
     */
    public boolean remove(int key) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;
        int bucket = (hash & Integer.MAX_VALUE) % buckets.length;

        int entry = buckets[bucket] - 1;

        if (entry == EMPTY) {
            return false;
        }

        int previous = EMPTY;

        for (; ; ) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                break;
            }

            previous = entry;
            entry = links.getNext(entry);

            if (entry == EMPTY) {
                break;
            }
        }

        if (entry == EMPTY) {
            return false;
        }

        --count;

        // When the head is removed, the bucket takes the next slot plus one, which is 0 (empty) if
        // the chain had a single entry.
        if (previous == EMPTY) {
            buckets[bucket] = links.getNext(entry) + 1;
        } else {
            links.setNext(previous, links.getNext(entry));
        }

        // Hash 0 clears HASH_FLAG so the iterator skips this slot; the next half links it to the
        // previous free-list head.
        links.setEntry(entry, 0, freeListHead);
        freeListHead = entry;
        keys[entry] = 0;
        values[entry] = 0;
        ++version;

        return true;
    }

    /**
     * Same lookup and 0 fallback as getValue.
     */
    public int getValueOrDefault(int key) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        for (int entry = buckets[(hash & Integer.MAX_VALUE) % buckets.length] - 1; entry != EMPTY;
             entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                return values[entry];
            }
        }

        return 0;
    }

    /**
     * On a hit, writes result[0] and returns true, so result needs at least one element. A miss
     * returns false and leaves result untouched.
     */
    public boolean tryGetValue(int key, int[] result) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        for (int entry = buckets[(hash & Integer.MAX_VALUE) % buckets.length] - 1; entry != EMPTY;
             entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                result[0] = values[entry];
                return true;
            }
        }

        return false;
    }

    /**
     * Keys in the iterator's slot order; the list is created with count as its argument.
     */
    public FillStyle getKeys() {
        FillStyle result = new FillStyle(getCount());
        IntDictionaryIterator iterator = (IntDictionaryIterator) iterator();
        while (iterator.hasNext()) {
            result.add(iterator.getKey());
        }
        return result;
    }

    /**
     * Uses the same slot order as getKeys, so the two line up by position if nothing changes
     * between the calls.
     */
    public FillStyle getValues() {
        FillStyle result = new FillStyle(getCount());
        IntDictionaryIterator iterator = (IntDictionaryIterator) iterator();
        while (iterator.hasNext()) {
            result.add(iterator.getValue());
        }
        return result;
    }

    @Override
    public Iterator<IntIntEntry> iterator() {
        return new IntDictionaryIterator(this);
    }

    /**
     * Scans slots 0 to slotCount - 1 in index order, not bucket order, and yields those whose hash
     * carries HASH_FLAG. Only hasNext advances: each call moves to the next live slot and caches
     * it, while next, getKey and getValue just read the cache. Calling hasNext twice skips an
     * entry, and a read before the first hasNext throws.
     */
    public static class IntDictionaryIterator implements Iterator {

        private final IntDictionary dictionary;
        private int index;
        private final int expectedVersion;
        /**
         * Placeholder until the first hit; checkCurrent throws while index is 0, so it is never
         * returned.
         */
        IntIntEntry current = new IntIntEntry();

        IntDictionaryIterator(IntDictionary dictionary) {
            this.dictionary = dictionary;
            this.expectedVersion = dictionary.version;
        }

        @Override
        public boolean hasNext() {
            checkVersion();

            // index is -1 once the scan has ended, so hasNext keeps returning false until reset.
            if (index < 0) {
                return false;
            }

            while (index < dictionary.slotCount) {
                int slot = index++;

                if ((dictionary.links.getHash(slot) & HASH_FLAG) != 0) {
                    current = new IntIntEntry(dictionary.keys[slot], dictionary.values[slot]);

                    return true;
                }
            }

            // Marks the end so that checkCurrent rejects later reads.
            index = -1;

            return false;
        }

        public IntIntEntry getCurrentEntry() {
            checkCurrent();
            return current;
        }

        public int getKey() {
            checkCurrent();
            return current.getKey();
        }

        public int getValue() {
            checkCurrent();
            return current.getValue();
        }

        /**
         * Restarts at slot 0. expectedVersion is never refreshed, so it still throws if the
         * dictionary changed.
         */
        public void reset() {
            checkVersion();
            index = 0;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void checkVersion() {
            if (dictionary.version != expectedVersion) {
                throw new InvalidOperationException("out of sync");
            }
        }

        private void checkCurrent() {
            checkVersion();

            // After a hit, index is one past the cached slot and so at least 1; 0 (not started)
            // and -1 (finished) are both rejected.
            if (index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }

        /**
         * Returns the entry cached by the last hasNext without stepping forward.
         */
        @Override
        public Object next() {
            return getCurrentEntry();
        }
    }

    /**
     * Immutable pair copied out of the arrays when hasNext found it.
     */
    public static class IntIntEntry {

        private final int key;
        private final int value;

        public IntIntEntry() {
            this.key = HashHelper.defaultInt();
            this.value = HashHelper.defaultInt();
        }

        public IntIntEntry(int key, int value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Keys are equal only when numerically equal; hashing goes through HashHelper.intHashCode.
     */
    static class DefaultKeyComparer implements IntKeyComparer {
        /**
         * Held weakly, so the shared instance can be collected when unused; getInstance recreates
         * it.
         */
        private static WeakReference<DefaultKeyComparer> instance = new WeakReference<DefaultKeyComparer>(null);

        private DefaultKeyComparer() {
        }

        /**
         * synchronized so that concurrent callers do not race on reading and replacing instance.
         */
        static synchronized DefaultKeyComparer getInstance() {
            DefaultKeyComparer result = instance.get();

            if (result == null) {
                result = new DefaultKeyComparer();
                instance = new WeakReference<DefaultKeyComparer>(result);
            }

            return result;
        }

        @Override
        public boolean keysEqual(int key1, int key2) {
            return key1 == key2;
        }

        @Override
        public int getHashCode(int key) {
            return HashHelper.intHashCode(key);
        }
    }

    /**
     * Lookups reject entries by stored hash before calling keysEqual, so keys that keysEqual
     * treats as equal must produce the same getHashCode result or they will be missed.
     */
    public static interface IntKeyComparer {
        boolean keysEqual(int key1, int key2);

        int getHashCode(int key);
    }

    @SerializableAttribute
    public static class LinkTable {

        // Each slot packs the hash into the high 32 bits and the next index into the low 32 bits.

        private final long[] data;

        public LinkTable(int capacity) {
            this.data = new long[capacity];
        }

        /**
         * >>> 32 brings the hash half down with no sign extension.
         */
        int getHash(int index) {
            return (int) (data[index] >>> 32);
        }

        /**
         * The cast keeps the low 32 bits, so a stored EMPTY reads back as -1.
         */
        int getNext(int index) {
            return (int) data[index];
        }

        void setHash(int index, int hash) {
            data[index] = (data[index] & 0x00000000FFFFFFFFL) | (((long) hash & 0x00000000FFFFFFFFL) << 32);
        }

        /**
         * The mask matters here: a negative next such as EMPTY sign-extends to 64 one-bits and
         * would otherwise overwrite the hash half.
         */
        void setNext(int index, int next) {
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | ((long) next & 0x00000000FFFFFFFFL);
        }

        /**
         * Replaces both halves at once; used when an entry is created or freed.
         */
        void setEntry(int index, int hash, int next) {
            data[index] = (((long) hash & 0x00000000FFFFFFFFL) << 32) | ((long) next & 0x00000000FFFFFFFFL);
        }

        void clear() {
            Arrays.fill(data, 0L);
        }
    }
}
