package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.shared.lib.core.system.exceptions.InvalidStateException;

/**
 *
 * The <strong>AtomTable</strong> class is an implementation of the {@link NameTable} abstract class. It helps to
 * store and atomize strings given in char arrays or string containers.
 *
 *
 * @see NameTable
 */
public class AtomTable extends NameTable {
    /**
     * Always a power of two (128, then doubled), so "hash % capacity" in lookups and "hash &
     * (capacity - 1)" in rehashing pick the same bucket.
     */
    private int capacity;
    private Entry[] buckets;
    private int size;

    /**
     * Initializes a new instance of the <strong>AtomTable</strong> class.
     */
    public AtomTable() {
        this.capacity = 128;
        this.buckets = new Entry[this.capacity];
    }

    /**
     * Returns a unique atomized instance of the string located in the given char array
     *
     * @param key An array of characters that contains the string to add.
     * @param offset The zero-based index in <i>key</i> that indicates the starting point of the string.
     * @param length The number of characters, starting at <i>offset</i>, to add to the table.
     * @return An atomized string.
     */
    @Override
    public String atomizeRange(char[] key, int offset, int length) {
        // Empty input returns the shared empty string before any argument check, so a null key
        // with length 0 does not throw.
        if (length == 0) {
            return StringUtils.EMPTY;
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException2("The Len is negative");
        }
        if (key == null) {
            throw new InvalidStateException("The key is null");
        }
        if (offset < 0 || offset >= key.length || offset + length > key.length) {
            throw new IndexOutOfRangeException2("The Index is out of range.");
        }
        // Computes h * 31 + c per char, as the other lookups do: "ab" gives 97 * 31 + 98 = 3105,
        // bucket 3105 % 128 = 33. All three must stay identical, or a char range and an equal
        // string would land in different buckets.
        int hashcode = 0;
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            hashcode = (hashcode << 5) - hashcode + (key[i]);
        }
        // Clearing the sign bit keeps the bucket index non-negative after int overflow.
        hashcode = hashcode & 2147483647;
        Entry entry = buckets[hashcode % capacity];
        while (entry != null) {
            if (entry.hash == hashcode && entry.length == length && sameChars(entry.chars, entry.length, key,
                    offset)) {
                return entry.value;
            }
            entry = entry.next;
        }

        // Only a miss creates a string; a hit returns the stored instance, so equal text always
        // yields the same object.
        return addEntry(StringUtils.fromChars(key, offset, length), hashcode);
    }

    /**
     * Adds a string to the table and returns a unique atomized instance of the added string.
     * If the specified string already exists in the table, returns the existing atomized instance.
     *
     * @param str A string to atomize.
     * @return An atomized string.
     */
    @Override
    public String atomize(String str) {
        if (str == null) {
            throw new ArgumentNullException2("key");
        } else {
            int length = str.length();
            if (length == 0) {
                return StringUtils.EMPTY;
            } else {
                int hashcode = 0;

                for (int i = 0; i < length; i++) {
                    hashcode = (hashcode << 5) - hashcode + (int) str.charAt(i);
                }

                hashcode = hashcode & 2147483647;
                Entry entry = this.buckets[hashcode % this.capacity];

                while (entry != null) {
                    if (entry.hash == hashcode && entry.length == str.length() &&
                            StringUtils.areEqual(entry.value, str)) {
                        return entry.value;
                    }

                    entry = entry.next;
                }

                return addEntry(str, hashcode);
            }
        }
    }

    /**
     * Searches the table for a string that equals the specified string. If the string
     * is found, returns the atomized instance; otherwise returns null.
     *
     * @param key A string to look for in the table.
     * @return An atomized string, or null.
     */
    @Override
    public String findAtom(String key) {
        // Never adds. Returns null on a miss, except for empty input, which returns the shared
        // empty string.
        if (key == null) {
            throw new ArgumentNullException2("value");
        } else {
            int length = key.length();
            if (length == 0) {
                return StringUtils.EMPTY;
            } else {
                int hashcode = 0;
                for (int i = 0; i < length; ++i) {
                    hashcode = (hashcode << 5) - hashcode + (int) key.charAt(i);
                }
                hashcode = hashcode & Integer.MAX_VALUE;

                for (Entry entry = buckets[hashcode % capacity]; entry != null; entry = entry.next) {
                    if (entry.hash == hashcode && entry.length == key.length() &&
                            StringUtils.areEqual(entry.value, key)) {
                        return entry.value;
                    }
                }
                return null;
            }
        }
    }

    private String addEntry(String s, int hashCode) {
        int index = hashCode % capacity;
        this.buckets[index] = new Entry(s, hashCode, this.buckets[index]);

        // Increase capacity
        if ((size++) == capacity) {
            capacity = (capacity << 1);
            int mask = capacity - 1;
            Entry[] buckets = new Entry[capacity];

            // Every entry is relinked into the new array. Chain order may reverse, which lookups
            // do not depend on.
            for (int i = 0; i < this.buckets.length; ++i) {
                Entry entry = this.buckets[i];

                while (entry != null) {
                    index = entry.hash & mask;
                    Entry next = entry.next;
                    entry.next = buckets[index];
                    buckets[index] = entry;
                    entry = next;
                }
            }
            this.buckets = buckets;
        }
        return s;
    }

    /**
     * Compares backwards from the last char. The caller must ensure lenA is at least 1 and that b
     * holds lenA chars from offsetB.
     */
    static boolean sameChars(char[] a, int lenA, char[] b, int offsetB) {
        int indA = lenA - 1;
        int indB = indA + offsetB;
        while (a[indA] == b[indB]) {
            indA--;
            indB--;
            if (indA < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a char copy so range lookups can compare against a char array without building a
     * string.
     */
    private static class Entry {
        public String value;
        public char[] chars;
        public int hash;
        public int length;
        public Entry next;

        public Entry(String value, int hashcode, Entry next) {
            this.value = value;
            this.chars = value.toCharArray();
            this.length = value.length();
            this.hash = hashcode;
            this.next = next;
        }
    }
}
