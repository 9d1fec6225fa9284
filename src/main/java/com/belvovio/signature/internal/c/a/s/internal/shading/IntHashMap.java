/*
 * Maps int keys to int values using separate chaining. Each TripleNode stores the hash, the key
 * and the value, and because the hash is the key itself, both compare equal on a match. put grows
 * the table through rehash once count reaches threshold, and collectKeys and getSortedKeys read
 * the keys from every chain.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class IntHashMap {
    private TripleNode[] buckets;
    private int count;
    private int threshold;
    private float loadFactor;

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same; containsKey
     * tells them apart.
     */
    public final int getValue(int number) {
        TripleNode[] tab = buckets;
        int hash = number;
        // Masking with 0x7FFFFFFF clears the sign bit so negative keys give a non-negative index:
        // key -5 becomes 2147483643, which lands in bucket 29 of 101.
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (TripleNode e = tab[index]; e != null; e = e.getNext()) {
            if (e.getFirst() == hash && e.getSecond() == number) {
                return e.getThird();
            }
        }
        return 0;
    }

    public final void put(int key, int value) {
        TripleNode tab[] = buckets;
        int hash = key;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (TripleNode e = tab[index]; e != null; e = e.getNext()) {
            // An existing key is updated in place before the size check, so updates never trigger
            // a rehash.
            if (e.getFirst() == hash && e.getSecond() == key) {
                e.setThird(value);
                return;
            }
        }
        // When the table is full it is rehashed and put is called again, which recomputes the
        // bucket for the new capacity before inserting.
        if (count >= threshold) {
            rehash();
            put(key, value);
            return;
        }
        TripleNode e = new TripleNode();
        e.setFirst(hash);
        e.setSecond(key);
        e.setThird(value);
        // New entries go at the head of their bucket's chain.
        e.setNext(tab[index]);
        tab[index] = e;
        ++count;
    }

    public IntHashMap(int labelCount, float loadFactor) {
        if (labelCount < 0) {
            throw new ArgumentException(StringHelper.format("Illegal capacity '{0}'", labelCount));
        }
        if (loadFactor <= 0) {
            throw new ArgumentException(StringHelper.format("Illegal load '{0}'", loadFactor));
        }
        this.loadFactor = loadFactor;
        buckets = new TripleNode[labelCount];
        // The threshold is capacity times load factor, rounded; the defaults of 101 and 0.75 give
        // 75.75 before rounding.
        threshold = TypeHelper.round(Float.valueOf(labelCount * loadFactor), 13);
    }

    public IntHashMap() {
        this(101, 0.75f);
    }

    public final boolean containsKey(int number) {
        TripleNode tab[] = buckets;
        int hash = number;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (TripleNode e = tab[index]; e != null; e = e.getNext()) {
            if (e.getFirst() == hash && e.getSecond() == number) {
                return true;
            }
        }
        return false;
    }

    protected final void rehash() {
        int oldCapacity = buckets.length;
        TripleNode[] oldMap = buckets;
        // Capacity grows to twice plus one, such as 101 to 203, and every node is relinked into
        // its bucket in the new array.
        int newCapacity = (oldCapacity * 2) + 1;
        TripleNode[] newMap = new TripleNode[newCapacity];
        threshold = TypeHelper.round(Float.valueOf(newCapacity * loadFactor), 13);
        buckets = newMap;
        for (int i = oldCapacity; i-- > 0; ) {
            for (TripleNode old = oldMap[i]; old != null; ) {
                TripleNode e = old;
                old = old.getNext();
                int index = (e.getFirst() & 0x7FFFFFFF) % newCapacity;
                e.setNext(newMap[index]);
                newMap[index] = e;
            }
        }
    }

    public final int[] getSortedKeys() {
        int[] keyNumbers = collectKeys();
        // The collected keys are sorted in place through the wrapped array.
        SystemArray.sort(SystemArray.wrap(keyNumbers));
        return keyNumbers;
    }

    public final int[] collectKeys() {
        // The array is sized by count and filled by walking the buckets from last to first and
        // each chain from its head, so the keys come out in no key order.
        int[] keyNumbers = new int[count];
        int i = 0;
        int arrayIndex = buckets.length;
        // walks the buckets from the last one down, following each chain
        for (TripleNode firstNode = null; firstNode != null || arrayIndex-- > 0; ) {
            while (firstNode == null && (firstNode = buckets[arrayIndex]) == null && arrayIndex-- > 0) ;
            if (firstNode == null) {
                break;
            }
            TripleNode currentNode = firstNode;
            firstNode = currentNode.getNext();
            keyNumbers[i++] = currentNode.getSecond();
        }

        return keyNumbers;
    }
}
