/*
 * Maps int keys to long values with a separately chained hash table built from parallel arrays:
 * bucket heads, a LinkTable that packs each slot's hash with its next-slot link, and key and value
 * arrays indexed by slot. Lookups, put, add and remove all hash through the comparer, pick a
 * bucket and walk that chain, and every mutation increments a version that the iterator checks.
 * Removed slots are recycled through a free list before fresh ones are taken. Growth rehashes all
 * chains while entries stay in their slots. A missing key reads as 0, so containsKey or
 * tryGetValue separates absent keys from stored zeros.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shared.core.compat.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shared.core.compat.internal.lists.FillStyle;
import com.belvovio.signature.internal.shared.core.compat.internal.lists.LongSet;
import com.belvovio.signature.internal.shared.core.compat.internal.primes.PrimeCapacity;
import com.belvovio.signature.internal.shared.core.compat.system.SerializableAttribute;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

@SerializableAttribute
public class IntLongDictionary implements Iterable<IntLongDictionary.IntLongEntry> {

    private static final int DEFAULT_CAPACITY = 10;
    private static final float LOAD_FACTOR = 0.9f;

    /**
     * Ends chains and the free list; buckets store slot + 1 so that a zero bucket decodes to this.
     */
    private static final int EMPTY = -1;
    /**
     * Set in every live entry's stored hash, so the iterator can tell live slots from freed or
     * unused ones, which hold hash 0. Bucket selection strips the bit again with
     * Integer.MAX_VALUE.
     */
    private static final int HASH_FLAG = (int) 0x80000000;

    /**
     * Chain head per bucket as slot index plus one, with 0 for an empty bucket.
     */
    private int[] buckets;
    private LinkTable links;
    private int[] keys;
    private long[] values;

    private IntKeyComparer comparer;

    /**
     * Number of slots handed out since the last allocation or clear; the iterator scans only below
     * it.
     */
    private int slotCount;
    /**
     * Most recently freed slot, with further freed slots chained through their next links.
     */
    private int freeListHead;
    private int count;
    /**
     * Count above which the next insert grows the table.
     */
    private int threshold;
    /**
     * Changes on every add, put, successful remove and clear.
     */
    private int version;

    public int getCount() {
        return count;
    }

    /**
     * The stored hash is checked first, so keysEqual runs only on hash matches; a miss yields 0.
     */
    public long getValue(int key) {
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
     * Overwrites the value of an existing key or inserts a new entry. An existing key found past
     * the chain head is moved to the head.
     */
    public void put(int key, long value) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;

        int bucket = (hash & Integer.MAX_VALUE) % buckets.length;
        int entry = buckets[bucket] - 1;
        int previous = EMPTY;

        // Walks the chain keeping previous one step behind, so the match can be spliced out
        // afterwards.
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
            // Growth is checked with count already increased. With threshold 20, the 21st entry
            // resizes, and the bucket index is then taken again for the new length.
            if (++count > threshold) {
                resize();
                bucket = (hash & Integer.MAX_VALUE) % buckets.length;
            }

            // Freed slots are reused first; slotCount grows only when the free list is empty.
            entry = freeListHead;

            if (entry == EMPTY) {
                entry = slotCount++;
            } else {
                freeListHead = links.getNext(entry);
            }

            // The new entry goes in front of the current head. setNext keeps the hash half and
            // setHash keeps the link half.
            links.setNext(entry, buckets[bucket] - 1);

            buckets[bucket] = entry + 1;
            links.setHash(entry, hash);
            keys[entry] = key;
        } else if (previous != EMPTY) {
            links.setNext(previous, links.getNext(entry));
            links.setNext(entry, buckets[bucket] - 1);

            buckets[bucket] = entry + 1;
        }

        // version changes even when only an existing value is replaced.
        values[entry] = value;
        ++version;
    }

    public IntLongDictionary() {
        initialize(DEFAULT_CAPACITY, null);
    }

    public IntLongDictionary(IntKeyComparer comparer) {
        initialize(DEFAULT_CAPACITY, comparer);
    }

    public IntLongDictionary(IntLongDictionary dictionary) {
        this(dictionary, null);
    }

    public IntLongDictionary(int capacity) {
        initialize(capacity, null);
    }

    /**
     * Builds a copy by adding each source entry under the given comparer, or the default when
     * null. If that comparer merges two source keys, add throws ArgumentException.
     */
    public IntLongDictionary(IntLongDictionary dictionary, IntKeyComparer comparer) {
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }

        initialize(dictionary.getCount(), comparer);

        IntLongDictionaryIterator iterator = (IntLongDictionaryIterator) dictionary.iterator();

        while (iterator.hasNext()) {
            add(iterator.getKey(), iterator.getValue());
        }
    }

    public IntLongDictionary(int capacity, IntKeyComparer comparer) {
        initialize(capacity, comparer);
    }

    /**
     * A negative capacity throws; 0 is treated as the default of 10.
     */
    private void initialize(int capacity, IntKeyComparer comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        this.comparer = comparer != null ? comparer : DefaultKeyComparer.getInstance();

        if (capacity == 0) {
            capacity = DEFAULT_CAPACITY;
        }

        // Example: capacity 20 gives (int)(20 / 0.9f) + 1 = 22 + 1 = 23 slots, so 20 entries fit
        // before growth.
        allocate((int) (capacity / LOAD_FACTOR) + 1);

        version = 0;
    }

    private void allocate(int capacity) {
        buckets = new int[capacity];
        links = new LinkTable(capacity);
        freeListHead = EMPTY;
        keys = new int[capacity];
        values = new long[capacity];
        slotCount = 0;
        // Example: 23 buckets give a threshold of (int)(23 * 0.9f) = (int)20.7 = 20.
        threshold = (int) (buckets.length * LOAD_FACTOR);

        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
    }

    /**
     * The new size comes from PrimeCapacity for (length << 1) | 1, so 47 is requested for 23
     * buckets. Each entry's hash is recomputed from its key and linked into newLinks. Slot numbers
     * do not change, so keys and values are copied by position into arrays of the new size.
     */
    private void resize() {
        int size = PrimeCapacity.getPrime((buckets.length << 1) | 1);
        int[] newBuckets = new int[size];
        LinkTable newLinks = new LinkTable(size);

        int[] buckets = this.buckets;
        for (int bucket = 0, bucketsLength = buckets.length; bucket < bucketsLength; bucket++) {
            // Traversal uses the old links, still held in this.links, while new links go only to
            // newLinks.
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
     * A duplicate key throws ArgumentException before count, slots or version change. Otherwise
     * the key is inserted at the head of its chain.
     */
    public void add(int key, long value) {
        int hash = comparer.getHashCode(key) | HASH_FLAG;
        int bucket = (hash & Integer.MAX_VALUE) % buckets.length;


        for (int entry = buckets[bucket] - 1; entry != EMPTY; entry = links.getNext(entry)) {
            if (links.getHash(entry) == hash && comparer.keysEqual(keys[entry], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        // count rises first; the bucket must be recomputed after resize because buckets.length
        // changed.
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

        // One store sets both hash and next for the new head.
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
     * Keeps array sizes and threshold, zeroes everything else, resets slotCount and drops the free
     * list.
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
     * Presence test that, unlike getValue, tells a stored 0 from a missing key.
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
     * Linear search: every bucket's chain is visited because values are not indexed.
     */
    public boolean containsValue(long value) {
        for (int bucket : buckets) {
            for (int entry = bucket - 1; entry != EMPTY; entry = links.getNext(entry)) {
                if (HashHelper.longEquals(values[entry], value)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false when the key's bucket is empty or its chain has no match. Otherwise it unlinks
     * the entry and recycles its slot.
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

        // On head removal, the bucket takes the successor's slot plus one, which is 0 when the
        // chain empties.
        if (previous == EMPTY) {
            buckets[bucket] = links.getNext(entry) + 1;
        } else {
            links.setNext(previous, links.getNext(entry));
        }

        // Hash 0 drops HASH_FLAG so the iterator skips the slot; the next half threads it onto the
        // free list.
        links.setEntry(entry, 0, freeListHead);
        freeListHead = entry;
        keys[entry] = 0;
        values[entry] = 0;
        ++version;

        return true;
    }

    /**
     * Same lookup and same 0 fallback as getValue.
     */
    public long getValueOrDefault(int key) {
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
     * Writes result[0] and returns true only on a hit, so result needs at least one element then.
     * A miss leaves result untouched.
     */
    public boolean tryGetValue(int key, long[] result) {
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
     * Keys in the iterator's slot order.
     */
    public FillStyle getKeys() {
        FillStyle result = new FillStyle(getCount());
        IntLongDictionaryIterator iterator = (IntLongDictionaryIterator) iterator();
        while (iterator.hasNext()) {
            result.add(iterator.getKey());
        }
        return result;
    }

    /**
     * Values gathered through the iterator in slot order into a LongSet created with count as its
     * argument.
     */
    public LongSet getValues() {
        LongSet result = new LongSet(getCount());
        IntLongDictionaryIterator iterator = (IntLongDictionaryIterator) iterator();
        while (iterator.hasNext()) {
            result.add(iterator.getValue());
        }
        return result;
    }

    @Override
    public Iterator<IntLongEntry> iterator() {
        return new IntLongDictionaryIterator(this);
    }

    /**
     * Visits slots 0 to slotCount - 1 in index order and yields those whose hash has HASH_FLAG.
     * Each hasNext call advances to the next live slot and caches it; next, getKey and getValue
     * only read that cache, so one hasNext should precede each read. Any change to the dictionary
     * after construction makes every method except remove throw InvalidOperationException.
     */
    public static class IntLongDictionaryIterator implements Iterator {

        private final IntLongDictionary dictionary;
        private int index;
        private final int expectedVersion;
        /**
         * Placeholder until a hit; checkCurrent throws while index is 0, so it is never returned.
         */
        IntLongEntry current = new IntLongEntry();

        IntLongDictionaryIterator(IntLongDictionary dictionary) {
            this.dictionary = dictionary;
            this.expectedVersion = dictionary.version;
        }

        @Override
        public boolean hasNext() {
            checkVersion();

            // A negative index means the scan already finished.
            if (index < 0) {
                return false;
            }

            while (index < dictionary.slotCount) {
                int slot = index++;

                // Freed slots hold hash 0 and never-used slots are zero, so only live entries
                // carry the flag.
                if ((dictionary.links.getHash(slot) & HASH_FLAG) != 0) {
                    current = new IntLongEntry(dictionary.keys[slot], dictionary.values[slot]);

                    return true;
                }
            }

            // Marks the end so that later reads fail checkCurrent.
            index = -1;

            return false;
        }

        public IntLongEntry getCurrentEntry() {
            checkCurrent();
            return current;
        }

        public int getKey() {
            checkCurrent();
            return current.getKey();
        }

        public long getValue() {
            checkCurrent();
            return current.getValue();
        }

        /**
         * Returns to slot 0. The expected version is not refreshed, so a changed dictionary still
         * throws.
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
            // and -1 (finished) both reject.
            if (index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }

        /**
         * Does not advance; it returns the entry cached by hasNext.
         */
        @Override
        public Object next() {
            return getCurrentEntry();
        }
    }

    /**
     * Immutable pair copied out of the arrays when hasNext found it.
     */
    public static class IntLongEntry {

        private final int key;
        private final long value;

        public IntLongEntry() {
            this.key = HashHelper.defaultInt();
            this.value = HashHelper.defaultLong();
        }

        public IntLongEntry(int key, long value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public long getValue() {
            return value;
        }
    }

    /**
     * Compares keys with == and hashes through HashHelper.intHashCode.
     */
    static class DefaultKeyComparer implements IntKeyComparer {
        /**
         * The weak reference lets the shared comparer be collected when unused; getInstance
         * rebuilds it.
         */
        private static WeakReference<DefaultKeyComparer> instance = new WeakReference<DefaultKeyComparer>(null);

        private DefaultKeyComparer() {
        }

        /**
         * synchronized makes the read, check and replace of instance atomic across threads.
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
     * Equal keys must hash equally, because a lookup rejects entries by stored hash before calling
     * keysEqual.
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
         * >>> 32 brings the hash half down without sign extension before the int cast.
         */
        int getHash(int index) {
            return (int) (data[index] >>> 32);
        }

        /**
         * Only the low 32 bits are kept, so an EMPTY link reads back as -1.
         */
        int getNext(int index) {
            return (int) data[index];
        }

        void setHash(int index, int hash) {
            data[index] = (data[index] & 0x00000000FFFFFFFFL) | (((long) hash & 0x00000000FFFFFFFFL) << 32);
        }

        /**
         * The mask keeps a negative next such as -1, which sign-extends to all ones, from
         * overwriting the hash half.
         */
        void setNext(int index, int next) {
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | ((long) next & 0x00000000FFFFFFFFL);
        }

        /**
         * Writes both halves, discarding whatever the slot held.
         */
        void setEntry(int index, int hash, int next) {
            data[index] = (((long) hash & 0x00000000FFFFFFFFL) << 32) | ((long) next & 0x00000000FFFFFFFFL);
        }

        /**
         * Every slot then reads hash 0 and next 0.
         */
        void clear() {
            Arrays.fill(data, 0L);
        }
    }
}
