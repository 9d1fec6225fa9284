/*
 * Maps int keys to primitive short values, storing the values in a short array so they are never
 * boxed. Entries live in numbered slots spread across parallel arrays. A one-based bucket array
 * points to each chain head, and a Links array packs every slot's stored hash with the index of
 * the next slot in its chain. Insertion pushes a node onto its bucket's chain, taking a slot from
 * the free list that remove builds before using a fresh one. resize rebuilds the buckets at a
 * larger prime size once count exceeds threshold. A version counter, raised on every change, lets
 * the Enumerator detect modification during a walk.
 */
package com.belvovio.signature.internal.c.a.i.internal.collections;

import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ported.runtime.core.internal.sets.FillStyle;
import com.belvovio.signature.internal.ported.runtime.core.internal.sets.ShortHashSet;
import com.belvovio.signature.internal.ported.runtime.core.internal.math.PrimeCapacity;
import com.belvovio.signature.internal.ported.runtime.core.system.SerializableAttribute;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

@SerializableAttribute
public class ShortValueDictionary implements Iterable<ShortValueDictionary.Entry> {
    /**
     * Also replaces a requested capacity of 0 in setUp.
     */
    private static final int DefaultCapacity = 10;
    /**
     * With 23 buckets, the threshold is (int)(23 * 0.9) = 20 entries.
     */
    private static final float LoadFactor = 0.9f;
    /**
     * Returned by a chain walk past its end, since an empty bucket stores 0 and the last slot
     * stores next -1.
     */
    private static final int NotFound = -1;
    /**
     * Always set on a live slot's stored hash; remove stores 0 instead, and the Enumerator reads
     * this bit to skip freed slots.
     */
    private static final int HashFlag = 0x80000000;
    /**
     * Holds the slot index plus one for each chain head, leaving 0 for an empty bucket.
     */
    private int[] buckets;
    /**
     * Shares its slot numbering with keys and values, and has the same length.
     */
    private Links links;
    private int[] keys;
    private short[] values;
    /**
     * Used for every hash and equality test; all stored hashes and bucket positions depend on it.
     */
    private Comparer2 comparer;

    /**
     * Count of slots ever handed out; freed slots below it stay counted until clear.
     */
    private int slotCount;
    /**
     * Slot index of the most recently removed slot, with earlier ones linked through next;
     * NotFound when empty.
     */
    private int freeList;
    /**
     * Live entry count; the resize check runs against this, not against slotCount.
     */
    private int count;
    private int threshold;
    /**
     * Changed by add, setValue, clear and a successful remove; Enumerators built before the change
     * then throw.
     */
    private int version;

    /**
     * @return entries count
     */
    public int getCount() {
        return count;
    }

    /**
     * Get value by key. Returns 0 if the key is absent.
     */
    public short get(int key) {
        // Finds the bucket from the hash with the flag bit masked off, then walks the chain,
        // comparing stored hashes before calling the comparer.
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                return values[index];
            }
            index = links.getNext(index);
        }
        // A stored value of 0 gives the same result as a missing key; containsKey or tryGetValue
        // tells the two apart.
        return 0;
    }

    /**
     * Set value for key, adding the key if it is absent
     */
    public void setValue(int key, short value) {
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;
        int index = buckets[bucketIndex] - 1;
        // Predecessor of the matching node, or -1 when the match heads its chain.
        int lastIndex = -1;
        if (index != NotFound) {
            do {
                if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                    break;
                }
                lastIndex = index;
                index = links.getNext(index);
            } while (index != NotFound);
        }
        if (index == NotFound) {
            // Growth happens before a slot is chosen, so the bucket index is recomputed against
            // the new bucket count.
            if (++count > threshold) { resize(); bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length; }
            // Freed slots are preferred; slotCount advances only when the free list is empty.
            index = freeList;
            if (index == NotFound) {
                index = slotCount++;
            } else {
                freeList = links.getNext(index);
            }
            // Pushes the slot as the new chain head; the old head's one-based entry minus one is
            // its slot index or NotFound.
            links.setNext(index, buckets[bucketIndex] - 1);
            buckets[bucketIndex] = index + 1;
            // Overwrites whatever hash the slot held, while keeping the next just set.
            links.setHashCode(index, hashCode);
            keys[index] = key;
        } else if (lastIndex != NotFound) {
            // move found node to head of bucket chain
            links.setNext(lastIndex, links.getNext(index));
            links.setNext(index, buckets[bucketIndex] - 1);
            buckets[bucketIndex] = index + 1;
        }
        // Shared by both branches; replacing an existing key's value leaves count as it was.
        values[index] = value;
        version++;
    }

    public ShortValueDictionary() {
        setUp(DefaultCapacity, null);
    }

    public ShortValueDictionary(Comparer2 comparer) {
        setUp(DefaultCapacity, comparer);
    }

    public ShortValueDictionary(ShortValueDictionary dictionary) {
        this(dictionary, null);
    }

    public ShortValueDictionary(int capacity) {
        setUp(capacity, null);
    }

    public ShortValueDictionary(ShortValueDictionary dictionary, Comparer2 comparer) {
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }
        // Uses the source's count as capacity; a source with no entries gets DefaultCapacity
        // through setUp.
        setUp(dictionary.getCount(), comparer);

        // Entries are re-added through add with this dictionary's comparer, which throws
        // ArgumentException if that comparer merges two source keys.
        ShortValueDictionary.Enumerator enumerator = (ShortValueDictionary.Enumerator) dictionary.iterator();
        while (enumerator.hasNext()) {
            add(enumerator.getKey(), (short) enumerator.getValue());
        }
    }

    public ShortValueDictionary(int capacity, Comparer2 comparer) {
        setUp(capacity, comparer);
    }

    private void setUp(int capacity, Comparer2 comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        // With no comparer given, keys are compared with == and hashed by HashHelper.hash through
        // the shared DefaultComparer.
        this.comparer = comparer != null ? comparer : DefaultComparer.getInstance();
        if (capacity == 0) {
            capacity = DefaultCapacity;
        }
        // Divides by the load factor to leave headroom: capacity 20 gives (int)(20 / 0.9) + 1 = 23
        // buckets, and initialize then sets the threshold to 20.
        initialize((int)(capacity / LoadFactor) + 1);
        version = 0;
    }

    private void initialize(int capacity) {
        buckets = new int[capacity];
        links = new Links(capacity);
        freeList = NotFound;
        keys = new int[capacity];
        values = new short[capacity];
        slotCount = 0;
        threshold = (int)(buckets.length * LoadFactor);
        // Keeps the threshold from being 0 when a bucket array is very small.
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }
    }

    private void resize() {
        // Roughly doubles the bucket count, rounded by PrimeCapacity from the odd value 2 * length
        // + 1.
        int newCapacity = PrimeCapacity.nextPrime((buckets.length << 1) | 1);
        int[] newBuckets = new int[newCapacity];
        Links newLinks = new Links(newCapacity);

        // rehash existing keys
        for (int oldBucketIndex : buckets) {
            // Walks each old chain; slots keep their numbers, so only the buckets and links are
            // rebuilt and the key and value arrays are just lengthened.
            int index = oldBucketIndex - 1;
            while (index != NotFound) {
                // Each hash is computed again from the key through the comparer.
                int hashCode = this.comparer.getHashCode(keys[index]) | HashFlag;
                // store hash code
                newLinks.setHashCode(index, hashCode);
                int bucketIndex = (hashCode & 0x7FFFFFFF) % newCapacity;
                // link to current head of the new bucket
                newLinks.setNext(index, newBuckets[bucketIndex] - 1);
                newBuckets[bucketIndex] = index + 1;
                // Advances through the old links, since the new entry for this slot already points
                // into the new chain.
                index = links.getNext(index);
            }
        }

        buckets = newBuckets;
        links = newLinks;
        keys = Arrays.copyOf(keys, newCapacity);
        values = Arrays.copyOf(values, newCapacity);
        // Sets the next growth point from the new bucket count.
        threshold = (int)(newCapacity * LoadFactor);
    }

    public void add(int key, short value) {
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        // Duplicates are rejected before count, the free list or version change.
        int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;

        // check existing key
        int index = buckets[bucketIndex] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
            index = links.getNext(index);
        }

        if (++count > threshold) { resize(); bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length; }

        // get free node
        int freeIndex = freeList;
        if (freeIndex == NotFound) {
            // Takes the next fresh slot when no removed slot is waiting.
            freeIndex = slotCount++;
        } else {
            freeList = links.getNext(freeIndex);
        }

        // initialize node
        // link to current head of the bucket
        links.set(freeIndex, hashCode, buckets[bucketIndex] - 1);
        // make the node the head of the chain
        buckets[bucketIndex] = freeIndex + 1;
        keys[freeIndex] = key;
        values[freeIndex] = value;
        version++;
    }

    public Comparer2 getComparer() {
        return comparer;
    }

    public void clear() {
        // Keeps every array at its current length; zeroing the links leaves every slot's hash
        // without HashFlag.
        count = 0;
        // clean buckets
        Arrays.fill(buckets, 0);
        // clean slots
        Arrays.fill(keys, 0);
        Arrays.fill(values, (short) 0);

        // init links
        links.clear();

        freeList = NotFound;
        // New entries fill from slot 0 again, with the free list emptied.
        slotCount = 0;
        version++;
    }

    public boolean containsKey(int key) {
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                return true;
            }
            index = links.getNext(index);
        }
        return false;
    }

    public boolean containsValue(short value) {
        // Each bucket's one-based head is turned into a slot index and its chain followed,
        // comparing every stored value with HashHelper.areEqual.
        for (int index : buckets) {
            index -= 1;
            while (index != NotFound) {
                if (HashHelper.areEqual(values[index], value)) {
                    return true;
                }
                index = links.getNext(index);
            }
        }
        return false;
    }

    public boolean remove(int key) {
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int bucketIndex = (hashCode & 0x7FFFFFFF) % buckets.length;
        int index = buckets[bucketIndex] - 1;
        // Returns with no change when the bucket is empty.
        if (index == NotFound) {
            return false;
        }
        int lastIndex = NotFound;
        do {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                break;
            }
            lastIndex = index;
            index = links.getNext(index);
        }
        while (index != NotFound);

        if (index == NotFound) {
            return false;
        } else {
            count--;
            // Unlinking the head moves the bucket to the successor; a successor of NotFound stores
            // 0 and empties the bucket.
            if (lastIndex == NotFound) {
                buckets[bucketIndex] = links.getNext(index) + 1;
            } else {
                // remove non-head node
                links.setNext(lastIndex, links.getNext(index));
            }
            // put entry into free list
            links.set(index, 0, freeList);
            // links.set has just zeroed the slot's hash and pointed it at the previous free-list
            // head, so this slot is reused first and the Enumerator skips it.
            freeList = index;
            // Slot contents return to zero until the slot is reused.
            keys[index] = 0;
            values[index] = 0;
            version++;
            return true;
        }
    }

    public short lookupValue(int key) {
        // Same lookup as get; 0 also means not found.
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;

        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                return values[index];
            }
            index = links.getNext(index);
        }
        return 0;
    }

    /**
     * Needs an array of length one or more; a miss leaves value[0] unchanged.
     */
    public boolean tryGetValue(int key, short[] value) {
        int hashCode = this.comparer.getHashCode(key) | HashFlag;
        int index = buckets[(hashCode & 0x7FFFFFFF) % buckets.length] - 1;
        while (index != NotFound) {
            if (links.getHashCode(index) == hashCode && comparer.areEqual(keys[index], key)) {
                value[0] = values[index];
                return true;
            }
            index = links.getNext(index);
        }
        return false;
    }

    public FillStyle toKeySet() {
        // Walks live slots in slot order, adding each key once.
        FillStyle keys = new FillStyle(getCount());
        ShortValueDictionary.Enumerator enumerator = (ShortValueDictionary.Enumerator) iterator();
        while (enumerator.hasNext()) {
            keys.add(enumerator.getKey());
        }
        return keys;
    }

    public ShortHashSet toValueSet() {
        // Adds one value per live entry, in slot order.
        ShortHashSet valueSet = new ShortHashSet(getCount());
        ShortValueDictionary.Enumerator enumerator = (ShortValueDictionary.Enumerator) iterator();
        while (enumerator.hasNext()) {
            valueSet.add(enumerator.getValue());
        }
        return valueSet;
    }

    @Override
    public Iterator<Entry> iterator() {
        // A new Enumerator records the current version at construction.
        return new Enumerator(this);
    }

    public static class Enumerator implements Iterator {
        private final ShortValueDictionary dictionary;
        private int index;
        private final int version;
        Entry current;

        /**
         * hasNext moves to the next live slot and loads it into current; next, getCurrent, getKey
         * and getValue only read current. Calling next before any hasNext throws because index is
         * still 0.
         */
        Enumerator(ShortValueDictionary dictionary) {
            current = new Entry();
            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

        public boolean hasNext() {
            checkVersion();
            // Once exhausted, the walk stays over until reset sets index back to 0.
            if (index < 0)
                return false;

            while (index < dictionary.slotCount) {
                int i = index++;
                // A removed slot has hash 0, so its flag bit is clear and the slot is passed over.
                if ((dictionary.links.getHashCode(i) & HashFlag) != 0) {
                    current = new Entry(dictionary.keys[i], dictionary.values[i]);
                    return true;
                }
            }
            index = NotFound;
            return false;
        }

        @Override
        public Object next() {
            return getCurrent();
        }

        public Entry getCurrent() {
            checkCurrent();
            return current;
        }

        public int getKey() {
            checkCurrent();
            return current.getKey();
        }

        public short getValue() {
            checkCurrent();
            return current.getValue();
        }

        public void reset() {
            // Keeps the original version, so a dictionary changed since construction still makes
            // this throw.
            checkVersion();
            index = 0;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        private void checkVersion() {
            if (dictionary.version != version) {
                throw new InvalidOperationException("out of sync");
            }
        }
        private void checkCurrent() {
            checkVersion();
            // Covers both cases with no current entry: the walk has not started, or it has ended.
            if (index <= 0) {
                throw new InvalidOperationException("Current is not valid");
            }
        }
    }

    public static class Entry {

        private final int key;
        private final short value;

        public Entry() {
            // Holds placeholder defaults until hasNext loads the first real entry.
            key = HashHelper.defaultInt();
            value = HashHelper.defaultShort();
        }
        public Entry(int key, short value) {
            this.key = key;
            this.value = value;
        }
        public int getKey() { return key; }
        public short getValue() {  return value; }
    }

    public static interface Comparer2 {
        boolean areEqual(int x, int y);
        int getHashCode(int x);
    }

    static class DefaultComparer implements Comparer2
    {
        /**
         * The weak reference allows the shared instance to be collected once no dictionary uses
         * it; getInstance then makes another under its lock.
         */
        private static WeakReference<DefaultComparer> instance = new WeakReference<DefaultComparer>(null);
        private DefaultComparer() { }
        synchronized static DefaultComparer getInstance() {
            DefaultComparer ret = instance.get();
            if (ret == null) {
                ret = new DefaultComparer();
                instance = new WeakReference<DefaultComparer>(ret);
            }
            return ret;
        }
        public boolean areEqual(int x, int y) {
            return x == y;
        }
        public int getHashCode(int x) {
            return HashHelper.hash(x);
        }
    }

    @SerializableAttribute
    public static class Links
    {
        /**
         * Packs the stored hash into the upper 32 bits and the next slot index into the lower 32
         * bits.
         */
        private final long[] data;

        public Links(int size)
        {
            this.data = new long[size];
        }

        int getHashCode(int index)
        {
            return (int) (data[index] >>> 32);
        }
        int getNext(int index)
        {
            // Keeps the low 32 bits, so -1 survives the round trip.
            return (int) data[index];
        }
        void setHashCode(int index, int hashCode)
        {
            // Keeps the low half as it was and writes only the hash half.
            data[index] = (data[index] & 0xFFFFFFFFL) | (((long)hashCode & 0xFFFFFFFFL) << 32);
        }
        void setNext(int index, int next)
        {
            // Keeps the hash half as it was and writes only the next half, masked so that -1 stays
            // within it.
            data[index] = (data[index] & 0xFFFFFFFF00000000L) | ((long)next & 0xFFFFFFFFL);
        }
        void set(int index, int hashCode, int next)
        {
            // Replaces both fields together, as add and remove need.
            data[index] = (((long)hashCode) << 32) | ((long)next & 0xFFFFFFFFL);
        }
        void clear() {
            Arrays.fill(data, 0L);
        }
    }
}
