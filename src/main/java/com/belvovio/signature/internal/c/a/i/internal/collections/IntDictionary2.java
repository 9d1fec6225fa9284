/*
 * Maps non-null keys to int values using a chained hash table built from parallel arrays. buckets
 * holds one-based slot indexes that start each chain. Slots packs each slot's stored hash and next
 * link into one long, and keys and values hold the data at the same slot index. add and put link
 * new slots at a chain head, reusing slots from a free list of removed entries before advancing
 * slotCount, and call resize once count passes threshold. remove unlinks a slot and pushes it on
 * that free list. Every successful change bumps version, which Enumerator checks so that an open
 * iterator fails after the dictionary is modified.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.util.PrimeCapacity;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Hash dictionary that maps keys to {@code int} values.
 */
@SerializableAttribute
public class IntDictionary2<KeyType> implements Iterable<IntDictionary2.Entry<KeyType>> {
    /**
     * Used by the no-capacity constructors and when a capacity of 0 is passed; 10 gives (int)(10 /
     * 0.9f) + 1 = 12 buckets and a threshold of (int)(12 * 0.9f) = 10.
     */
    private final static int DEFAULT_CAPACITY = 10;
    private final static float LOAD_FACTOR = 0.9f;
    /**
     * Chain terminator and empty free list marker; because buckets stores slot + 1, an unused
     * bucket (0) decodes to this value.
     */
    private final static int EMPTY = -1;
    /**
     * ORed into every stored hash of a live slot, so a live slot's high word is never 0; remove
     * writes hash 0, which lets the enumerator tell freed slots from live ones.
     */
    private final static int FLAG_BIT = 0x80000000;

    /**
     * Lets callers supply their own hashing and equality; hashCode must agree with equals, or
     * lookups miss keys that resize has moved.
     */
    public interface EqualityComparer2<KeyType>
    {
        int hashCode(KeyType key);
        boolean equals(KeyType key1, KeyType key2);
    }

    static class DefaultComparer<KeyType> implements EqualityComparer2<KeyType>
    {
        private static WeakReference<DefaultComparer> instance = new WeakReference<DefaultComparer>(null);

        private DefaultComparer() { }

        /**
         * Shares one comparer across dictionaries through a weak reference, creating a new one if
         * the old instance was collected; synchronized so concurrent callers do not race while
         * replacing the reference.
         */
        static synchronized DefaultComparer getInstance() {
            DefaultComparer i = instance.get();
            if (i == null) {
                i = new DefaultComparer();
                instance = new WeakReference<DefaultComparer>(i);
            }
            return i;
        }

        @Override
        public boolean equals(KeyType key1, KeyType key2) {
            return HashHelper.areEqual(key1, key2);
        }

        @Override
        public int hashCode(KeyType key) {
            return HashHelper.getHashCode(key);
        }
    }

    @SerializableAttribute
    static public class Slots {

        /**
         * Each long holds the slot's hash in the high 32 bits and its next slot index in the low
         * 32 bits.
         */
        private final long[] data;

        public Slots(int capacity) {
            data = new long[capacity];
        }

        int getHashCode(int index) {
            return (int)(data[index] >>> 32);
        }

        int getNext(int index) {
            return (int)data[index];
        }

        void setHashCode(int index, int hashCode) {
            // Masking with 0xFFFFFFFFL before the shift keeps sign extension of a negative hash
            // from spilling into the next field.
            data[index] = (data[index] & 0xFFFFFFFFL) | ((hashCode & 0xFFFFFFFFL) << 32);
        }

        void setNext(int index, int next) {
            // next is masked to 32 bits so EMPTY (-1) does not overwrite the hash word; getNext's
            // int cast turns the low word back into -1.
            data[index] = (data[index] & 0xFFFFFFFF_00000000L) | (next & 0xFFFFFFFFL);
        }

        void set(int index, int hashCode, int next) {
            data[index] = ((long)hashCode << 32) | (next & 0xFFFFFFFFL);
        }

        void clear() {
            Arrays.fill(data, 0L);
        }

    }

    /**
     * When constructed at capacity  1:
     *
     * buckets.length == 2
     * threshold == 1
     */

    private int[] buckets;
    /**
     * keys and values are parallel arrays indexed by the same slot number, and all three are sized
     * to buckets.length.
     */
    private Slots slots;
    private KeyType[] keys;
    private int[] values;

    private EqualityComparer2<KeyType> comparer;
    /**
     * High-water mark of slots ever handed out; slots at or above it have never been used, and the
     * enumerator scans only below it.
     */
    private int slotCount;
    /**
     * Head of the chain of removed slots, linked through their next fields; EMPTY when there are
     * none.
     */
    private int freeListHead;
    private int count;
    /**
     * Largest count allowed before an insert triggers resize.
     */
    private int threshold;
    /**
     * Incremented by add, put, remove and clear; enumerators take a snapshot of it.
     */
    private int version;

    public int getCount() {
        return count;
    }

    public int getValue(KeyType key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        // The flag bit is set so the hash matches the stored form; the mask then clears the sign
        // bit so the modulo gives a non-negative bucket index.
        int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        for (int i = b; i != EMPTY; i = slots.getNext(i)) {
            if (slots.getHashCode(i) == hashCode && comparer.equals(keys[i], key)) {
                return values[i];
            }
        }

        // A missing key also yields 0, which cannot be told apart from a stored 0; use tryGetValue
        // or containsKey to separate the two cases.
        return 0;

    }

    public void put(KeyType key, int value) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = (hashCode & 0x7FFFFFFF) % buckets.length;

        int last = EMPTY;
        /*
            find slot for corresponding key
         */
        int slot = buckets[b] - 1;
        // Walks the chain while tracking the previous slot in last, so a found entry can be
        // unlinked and moved to the front.
        if (slot != EMPTY) {
            do {
                if (slots.getHashCode(slot) == hashCode && comparer.equals(keys[slot], key)) {
                    break;
                }
                last = slot;
                slot = slots.getNext(slot);
            } while (slot != EMPTY);
        }

        /*
            Slot was not found, make sure there is space for new one and
            find out free slot index
         */

        if (slot == EMPTY) {

            // count is raised before the capacity check, so resize runs when this insert would be
            // the (threshold + 1)th; the bucket index is then recomputed because buckets.length
            // changed.
            if (++count > threshold) {
                resize();
                b = (hashCode & 0x7FFFFFFF) % buckets.length;
            }

            /*
                Find slot for insert
             */
            int i = freeListHead;
            // Reuses the most recently removed slot before taking a fresh index from slotCount.
            if (i == EMPTY) {
                i = slotCount++;
            } else {
                freeListHead = slots.getNext(i);
            }
            // Pushes the new slot onto the front of its bucket chain.
            slots.setNext(i, buckets[b] - 1);
            buckets[b] = i + 1;
            slots.setHashCode(i, hashCode);
            keys[i] = key;
            slot = i;
        } else if (last != EMPTY) {
            slots.setNext(last, slots.getNext(slot));
            slots.setNext(slot, buckets[b] - 1);
            buckets[b] = slot + 1;
        }

        values[slot] = value;
        version += 1;
    }

    public IntDictionary2() {
        initialize(DEFAULT_CAPACITY, null);
    }

    public IntDictionary2(EqualityComparer2<KeyType> comparer) {
        initialize(DEFAULT_CAPACITY, comparer);
    }

    public IntDictionary2(IntDictionary2<KeyType> dictionary) {
        this(dictionary, null);
    }

    public IntDictionary2(int capacity) {
        initialize(capacity, null);
    }

    public IntDictionary2(IntDictionary2<KeyType> dictionary, EqualityComparer2<KeyType> equality) {
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }

        // Sizes the new table from the source's count, and a count of 0 falls back to the default
        // size; entries go through add, so keys that are equal under the new comparer cause an
        // ArgumentException.
        initialize(dictionary.getCount(), equality);

        Enumerator<KeyType> iterator = (Enumerator<KeyType>) dictionary.iterator();
        while (iterator.hasNext()) {
            add(iterator.getCurrentKey(), iterator.getCurrentValue());
        }
    }

    public IntDictionary2(int capacity, EqualityComparer2<KeyType> equality) {
        initialize(capacity, equality);
    }

    private void initialize(int capacity, EqualityComparer2<KeyType> equality)
    {

        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        comparer = equality != null ? equality : DefaultComparer.getInstance();
        if (capacity == 0)
        {
            capacity = DEFAULT_CAPACITY;
        }

        // Divides by the load factor so the requested number of entries fit under threshold; for
        // example, capacity 20 gives (int)(22.2) + 1 = 23 buckets.
        allocate((int) (capacity / LOAD_FACTOR) + 1);
        version = 0;
    }

    private void allocate(int number) {

        buckets = new int[number];
        slots = new Slots(number);
        freeListHead = EMPTY;

        keys = (KeyType[]) new Object[number];
        values = new int[number];

        slotCount = 0;

        threshold = (int)(buckets.length * LOAD_FACTOR);
        // Keeps at least one insert possible before resizing when the table is tiny.
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }

    }

    private void resize() {
        // The new length comes from PrimeCapacity.nextPrime applied to 2 * length + 1; with 12
        // buckets the argument is 25.
        final int newSize = PrimeCapacity.nextPrime((buckets.length << 1) | 1);

        int[] newBuckets = new int[newSize];
        Slots newSlots = new Slots(newSize);
        // Rehashes each live key with the comparer and relinks it under the new modulus; slot
        // indexes stay the same, so keys and values only need to be copied longer.
        for (int b : buckets) {
            for (int i = b - 1; i != EMPTY; i = slots.getNext(i)) {
                int hashCode = comparer.hashCode(keys[i]) | FLAG_BIT;
                newSlots.setHashCode(i, hashCode);
                int t = (hashCode & 0x7FFFFFFF) % newSize;
                newSlots.setNext(i, newBuckets[t] - 1);
                newBuckets[t] = i + 1;
            }
        }

        buckets = newBuckets;
        slots = newSlots;
        keys = Arrays.copyOf(keys, newSize);
        values = Arrays.copyOf(values, newSize);

        threshold = (int)(newSize * LOAD_FACTOR);

    }

    public void add(KeyType key, int value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashcode = comparer.hashCode(key) | FLAG_BIT;
        int b = (hashcode & 0x7FFFFFFF) % buckets.length;

        int i = buckets[b] - 1;
        while (i != EMPTY) {
            if (slots.getHashCode(i) == hashcode && comparer.equals(keys[i], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
            i = slots.getNext(i);
        }

        // Runs only after the duplicate scan, so a rejected key leaves count unchanged.
        if (++count > threshold) {
            resize();
            b = (hashcode & 0x7FFFFFFF) % buckets.length;
        }

        i = freeListHead;
        if (i == EMPTY) {
            i = slotCount++;
        } else {
            freeListHead = slots.getNext(i);
        }
        slots.set(i, hashcode, buckets[b] - 1);
        buckets[b] = i + 1;

        keys[i] = key;
        values[i] = value;

        version += 1;

    }

    public EqualityComparer2<KeyType> getComparer() {
        return comparer;
    }

    /**
     * Empties every array but keeps the current capacity and threshold.
     */
    public void clear() {
        count = 0;
        Arrays.fill(buckets, 0);
        Arrays.fill(keys, null);
        Arrays.fill(values, 0);
        slots.clear();
        freeListHead = EMPTY;
        slotCount = 0;
        version++;
    }

    public boolean containsKey(KeyType key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        for (int i = b; i != EMPTY; i = slots.getNext(i)) {
            if (slots.getHashCode(i) == hashCode && comparer.equals(keys[i], key)) {
                return true;
            }
        }

        return false;

    }

    public boolean containsValue(int value) {

        // A linear scan of every chain, so it is O(n); values are compared through
        // HashHelper.areEqual.
        for (int b : buckets) {
            int i = b - 1;
            while (i != EMPTY) {
                if (HashHelper.areEqual(values[i], value)) {
                    return true;
                }
                i = slots.getNext(i);
            }
        }

        return false;
    }

    public boolean remove(KeyType key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = (hashCode & 0x7FFFFFFF) % buckets.length;

        int i = buckets[b] - 1;
        if (i == EMPTY) {
            return false;
        }

        int last = EMPTY;
        // Stops at the first slot whose stored hash and key both match; last ends up as the
        // predecessor, or EMPTY if the match is the chain head.
        while (slots.getHashCode(i) != hashCode || !comparer.equals(keys[i], key)) {
            last = i;
            i = slots.getNext(i);
            if (i == EMPTY) {
                break;
            }
        }

        if (i == EMPTY) {
            return false;
        }

        count--;

        // A head match re-points the bucket directly; adding 1 to EMPTY stores 0, which marks the
        // bucket as empty.
        if (last == EMPTY) {
            buckets[b] = slots.getNext(i) + 1;
        } else {
            slots.setNext(last, slots.getNext(i));
        }

        // Writing hash 0 clears the flag bit that the enumerator tests, and the slot's next link
        // becomes the old free list head.
        slots.set(i, 0, freeListHead);

        freeListHead = i;

        keys[i] = null;
        values[i] = 0;

        version += 1;
        return true;

    }

    public int findValue(KeyType key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        final int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        for (int i = b; i != EMPTY; i = slots.getNext(i)) {
            if (slots.getHashCode(i) == hashCode && comparer.equals(keys[i], key)) {
                return values[i];
            }
        }

        return 0;

    }

    /**
     * Gets value for specified key and returns <code>true</code> if value was found; the value is
     * stored in <code>result[0]</code>. If no value is found this method returns <code>false</code>
     * and leaves <code>result</code> unchanged.
     */
    public boolean tryGetValue(KeyType key, int[] result) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.hashCode(key) | FLAG_BIT;
        int b = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        for (int i = b; i != EMPTY; i = slots.getNext(i)) {
            if (slots.getHashCode(i) == hashCode && comparer.equals(keys[i], key)) {
                result[0] = values[i];
                return true;
            }
        }

        return false;
    }

    public List<KeyType> getKeys() {
        // Keys come out in slot index order, not insertion order.
        List<KeyType> list = new ArrayList<KeyType>(getCount());
        Enumerator<KeyType> iterator = (Enumerator<KeyType>) this.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.getCurrentKey());
        }
        return list;
    }

    public com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle getValues() {
        com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle list = new com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle(getCount());
        Enumerator<KeyType> iterator = (Enumerator<KeyType>) this.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.getCurrentValue());
        }
        return list;
    }

    @Override
    public Iterator<Entry<KeyType>> iterator() {
        return new Enumerator(this);
    }

    /**
     * Use hasNext to advance, then read the current key or value; next returns the entry loaded by
     * the last hasNext without moving forward.
     */
    public static class Enumerator<KeyType> implements java.util.Iterator {
        private final IntDictionary2<KeyType> owner;
        private int index;
        private final int version;
        Entry<KeyType> current = new Entry<KeyType>();

        Enumerator(IntDictionary2<KeyType> dictionary) {
            owner = dictionary;
            version = dictionary.version;
        }

        @Override
        public boolean hasNext() {
            // Skips freed and never-used slots below slotCount; on return index is one past the
            // loaded slot, which is why checkValid requires index > 0.
            checkVersion();
            if (index < 0) {
                return false;
            }
            for (; index <owner.slotCount; ) {
                int i = index++;
                if ((owner.slots.getHashCode(i) & FLAG_BIT) != 0) {
                    current = new Entry(owner.keys[i], owner.values[i]);
                    return true;
                }
            }
            // Parks the enumerator at EMPTY so later hasNext calls return false and the getters
            // throw, until reset sets index back to 0.
            index = EMPTY;
            return false;
        }

        public Entry<KeyType> getCurrentEntry() {
            checkValid();
            return current;
        }

        public KeyType getCurrentKey() {
            checkValid();
            return current.getKey();
        }

        public int getCurrentValue() {
            checkValid();
            return current.getValue();
        }

        public void reset() {
            checkVersion();
            index = 0;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void checkVersion() {
            if (owner.version != version) {
                throw new InvalidOperationException("out of sync");
            }
        }

        private void checkValid() {
            checkVersion();
            // index is 0 before the first hasNext and -1 after the end, and both mean there is no
            // current entry.
            if (index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }

        @Override
        public Object next() {
            return getCurrentEntry();
        }
    }

    public static class Entry<KeyType> {
        private final KeyType key;
        private final int value;

        public Entry() {
            key = null;
            value = HashHelper.defaultInt();
        }

        public Entry(KeyType key, int value) {
            this.key = key;
            this.value = value;
        }

        public KeyType getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }

}
