/*
 * Hash map from String keys to int values, optionally case-insensitive, built from parallel arrays
 * indexed by slot: hashCodes, keys, values and next, plus buckets holding the head slot of each
 * chain. insert prepends new slots to a bucket chain, reusing removed slots through a free list
 * before taking fresh ones, and resizes to a prime length when full. remove unlinks a slot and
 * marks it free with hash -1, which lets containsValue and DictionaryEnumerator skip it. Every
 * change bumps version, so an enumerator fails once the dictionary changes under it. A missing key
 * reads as Integer.MIN_VALUE.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

public final class StringKeyDictionary {

    // Fields
    private ArrayList<String> keys;
    private int[] values;
    private int[] hashCodes;
    private int[] next;
    private int[] buckets;
    /**
     * Selects the behaviour of both hashKey and keysEqual; it is set only in constructors, before
     * any key is hashed.
     */
    private boolean ignoreCase;
    private String placeholderKey = null;
    private int version;
    /**
     * Head of the chain of removed slots, linked through next; -1 when there are none.
     */
    private int freeList;
    /**
     * Slots ever handed out from the arrays, including ones later freed; getCount subtracts
     * freeCount.
     */
    private int usedSlots;
    private int freeCount;
    /**
     * Sentinel that get returns for an absent key; test for it with isMissingValue.
     */
    private static int missingValue = Integer.MIN_VALUE;

    // Constructors
    public StringKeyDictionary() {
        this(0);
    }

    public StringKeyDictionary(int capacity) {
        ObjectUtil.requireNonNegative(capacity, "capacity");
        if (capacity > 0) {
            this.initialize(capacity);
        }
    }

    public StringKeyDictionary(StringKeyDictionary dictionary) {
        // The conditional avoids a dereference here, so the null check on the next line reports
        // the error.
        this((dictionary != null) ? dictionary.getCount() : 0);
        ObjectUtil.requireNonNull(dictionary, "dictionary");
        StringKeyDictionary.DictionaryEnumerator enumerator = dictionary.getEnumerator();
        while (enumerator.moveNext()) {
            String key = enumerator.getKey();
            int value = enumerator.getValue();
            // Uses add semantics; the source's keys are already distinct, and the copy is
            // case-sensitive whatever mode the source used.
            insert(key, value, true);
        }
    }

    public StringKeyDictionary(boolean caseSensitive) {
        this();
        this.ignoreCase = !caseSensitive;
    }

    public StringKeyDictionary(int capacity, boolean ignoreCase) {
        this(capacity);
        this.ignoreCase = ignoreCase;
    }

    // static

    public static boolean isMissingValue(int value) {
        return intsEqual(value, StringKeyDictionary.missingValue);
    }

    /**
     * -1 marks an empty bucket and ends the chain walks in findEntry, insert and remove.
     */
    private static void fillEmpty(int[] array) {
        int size = array.length;
        for(int i = 0;i < size;i++) {
            array[i] = -1;
        }
    }

    private static boolean intsEqual(int intA, int intB) {
        if (intA == intB) {
            return true;
        }
        return false;
    }

    private static void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: key");
        }
    }

    // methods

    public final void add(String key, int value) {
        insert(key, value, true);
    }

    public final boolean containsKey(String key) {

        if (this.findEntry(key) >= 0) {
            return true;
        }
        return false;
    }

    public final boolean containsValue(int value) {

        for (int i1 = 0; i1 < usedSlots; i1++) {
            if ((hashCodes[i1] >= 0) && intsEqual(values[i1], value)) {
                return true;
            }
        }
        return false;
    }

    private DictionaryEnumerator getEnumerator() {
        return new DictionaryEnumerator(this);
    }

    private int findEntry(String key) {
        checkKey(key);
        if (buckets != null) {
            int hashCode = hashKey(key);
            // Follows the chain from the bucket head through next until -1, comparing the cached
            // hash first to skip most string comparisons.
            for(int index = buckets[hashCode % buckets.length];index >= 0;index = next[index]) {
                if ((this.hashCodes[index] == hashCode) && keysEqual(keys.get(index), key)) {
                    return index;
                }
            }
        }
        return -1;
    }

    private void initialize(int capacity) {
        // The arrays get a prime length from MathUtils.getPrime; keys is padded with nulls so that
        // set by index works.
        int size = MathUtils.getPrime(capacity);
        buckets = new int[size];
        fillEmpty(buckets);
        hashCodes = new int[size];
        next = new int[size];
        keys = new ArrayList<>(size);
        for(int i1 = 0;i1 < size;i1++) {
            ListUtil.add(keys, null);
        }
        values = new int[size];
        freeList = -1;
    }

    private void insert(String key, int value, boolean add) {
        checkKey(key);
        if (buckets == null) {
            initialize(0);
        }
        int hashKey = hashKey(key);
        // Example: hash 23 with 7 buckets gives bucket 2.
        int bucketIndex = hashKey % this.buckets.length;
        for(int index = this.buckets[hashKey % this.buckets.length];index >= 0;index = this.next[index]) {
            if ((this.hashCodes[index] == hashKey) && keysEqual(keys.get(index), key)) {
                if (add) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                this.values[index] = value;
                version++;
                return;
            }
        }
        int index;
        // Reuse a removed slot first; freeCount and freeList stay in step.
        if (this.freeCount > 0) {
            index = this.freeList;
            this.freeList = next[index];
            freeCount--;
        } else {
            if (this.usedSlots == this.hashCodes.length) {
                resize();
                // The bucket count changed, so the bucket index must be recomputed before linking.
                bucketIndex = hashKey % this.buckets.length;
            }
            index = this.usedSlots;
            usedSlots++;
        }
        this.hashCodes[index] = hashKey;
        // Prepends the slot: it points at the old head and becomes the new head.
        this.next[index] = this.buckets[bucketIndex];
        keys.set(index, key);
        values[index] = value;
        buckets[bucketIndex] = index;
        version++;
    }

    private void resize() {
        // New length is MathUtils.getPrime of twice the used slots. Every used slot is live here,
        // because resize runs only when freeCount is zero.
        int newSize = MathUtils.getPrime(this.usedSlots << 1);
        int[] newBuckets = new int[newSize];
        fillEmpty(newBuckets);
        int[] newHashCodes = new int[newSize];
        ArrayUtils2.copy(this.hashCodes, 0, newHashCodes, 0, this.usedSlots);

        int[] newNext = new int[newSize];
        // Pads keys to the new length; existing keys keep their slot indices, so no copy is
        // needed.
        for(int i = this.usedSlots;i < newSize;i++) {
            ListUtil.add(keys, null);
        }
        int[] newValues = new int[newSize];
        ArrayUtils2.copy(values, 0, newValues, 0, usedSlots);
        values = newValues;
        // Relinks slots by recomputing each bucket from the cached hash, so no key is hashed
        // again.
        for(int i = 0;i < this.usedSlots;i++) {
            int bucketIndex = newHashCodes[i] % newSize;
            newNext[i] = newBuckets[bucketIndex];
            newBuckets[bucketIndex] = i;
        }
        this.buckets = newBuckets;
        this.hashCodes = newHashCodes;
        this.next = newNext;
    }

    public final boolean remove(String key) {
        checkKey(key);
        if (this.buckets != null) {
            int hashCode;
            int bucket = (hashCode = hashKey(key)) % buckets.length;
            int prevIndex = -1;
            for(int index = buckets[bucket];index >= 0;index = this.next[index]) {
                if ((hashCodes[index] == hashCode) && keysEqual(keys.get(index), key)) {
                    // Unlink: a chain head is replaced in buckets; otherwise the predecessor's
                    // next skips this slot.
                    if (prevIndex < 0) {
                        buckets[bucket] = next[index];
                    } else {
                        this.next[prevIndex] = next[index];
                    }
                    // Hash -1 marks the slot free, since live hashes are masked non-negative; the
                    // slot becomes the new head of the free list.
                    hashCodes[index] = -1;
                    next[index] = freeList;
                    keys.set(index, this.placeholderKey);
                    values[index] = 0;
                    freeList = index;
                    freeCount++;
                    version++;
                    return true;
                }
                prevIndex = index;
            }
        }
        return false;
    }

    private int hashKey(String key) {
        // Masking the sign bit keeps hashes non-negative, so modulo gives a valid bucket and -1
        // stays free to mark removed slots.
        if (ignoreCase)
            return ObjectUtil.caseInsensitiveHashCode(key) & 0x7fffffff;
        else
            return key.hashCode() & 0x7FFFFFFF;
    }

    private boolean keysEqual(String arg1, String arg2) {
        if (ignoreCase)
            return StringUtil2.equalsIgnoreCase(arg1, arg2);
        else
            return StringUtil.areEqual(arg1, arg2, StringComparison.ORDINAL);
    }


    // properties
    public final int getCount() {
        // Slots handed out minus those freed; for example, 5 inserts and 2 removals give 3.
        return usedSlots - freeCount;
    }

    public final int get(String key) {
        int index;
        if ((index = this.findEntry(key)) >= 0) {
            return values[index];
        }
        return StringKeyDictionary.missingValue;
    }

    public final void set(String key, int value) {
        insert(key, value, false);
    }

    // Nested classes

    public static final class DictionaryEnumerator {
        // Fields
        private int index;
        private StringKeyDictionary owner;
        private int expectedVersion;


        // Constructors
        DictionaryEnumerator(StringKeyDictionary owner) {
            this.owner = owner;
            this.expectedVersion = owner.version;
            this.index = -1;
        }

        // methods

        public final boolean moveNext() {
            checkVersion();
            // Skips freed slots, marked by a negative hash; resets to -1 at the end, so getKey
            // then throws.
            while(++index < owner.usedSlots) {
                if (owner.hashCodes[index] >= 0) {
                    return true;
                }
            }
            index = -1;
            return false;
        }

        // helpers

        private void checkStarted() {
            if (index == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        private void checkVersion() {
            // Only moveNext checks the version; getKey and getValue read the current slot without
            // it.
            if (this.expectedVersion != owner.version) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
        }

        public final String getKey() {
            checkStarted();
            return owner.keys.get(index);
        }

        public final int getValue() {
            checkStarted();
            return owner.values[index];
        }
    }
}
