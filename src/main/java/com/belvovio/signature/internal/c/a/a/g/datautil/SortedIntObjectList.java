package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.bundled.libs.common.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.bundled.libs.common.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Map from int keys to objects, held as parallel arrays sorted ascending by key, so lookups are
 * binary searches and indices follow key order.
 */
public class SortedIntObjectList {
    private int[] keys;
    private Object[] values;
    private int count;

    /**
     * Both arrays start with 16 slots and must always stay the same length.
     */
    public SortedIntObjectList() {
        keys = new int[16];
        values = new Object[16];
    }

    /**
     * Adds a key and value to the {@link SortedIntObjectList}
     *
     * @param key   The key in the key-value pair
     * @param value The value in the key-value pair
     */
    public void add(final int key, final Object value) {
        // A negative result is the complement of the insertion point, which keeps the keys sorted.
        int i = IntBinarySearch.binarySearch(keys, 0, count, key);
        // Each key may appear only once.
        if (i >= 0)
            throw new ArgumentException2("duplicate");
        insert(~i, key, value);
    }

    /**
     * Sets the capacity of the key and value arrays; a non-positive value
     * resets it to the default (16).
     */
    public void setCapacity(final int value) {
        if (value != keys.length) {
            // Shrinking below the stored pairs is rejected, so a non-positive value only resets to
            // 16 when the list is empty.
            if (value < count)
                throw new ArgumentOutOfRangeException2("value");
            final int[] newKeys;
            final Object[] newValues;
            if (value > 0) {
                newKeys = new int[value];
                newValues = new Object[value];
                if (count > 0) {
                    System.arraycopy(keys, 0, newKeys, 0, count);
                    SystemArray.copyRaw(values, 0, newValues, 0, count);
                }
            } else {
                newKeys = new int[16];
                newValues = new Object[16];
            }
            keys = newKeys;
            values = newValues;
        }
    }

    /**
     * Gets the number of key/value pairs contained in the {@link SortedIntObjectList}
     */
    public int size() {
        return count;
    }

    /**
     * Removes all elements from the {@link SortedIntObjectList},
     * resets capacity to default (16)
     */
    public void clear() {
        count = 0;
        keys = new int[16];
        values = new Object[16];
    }

    private void ensureCapacity(int min) {
        // Doubles the capacity, for example 16 to 32, but never goes below the requested minimum.
        int newCapacity = keys.length == 0 ? 16 : keys.length * 2;
        if (newCapacity < min) newCapacity = min;
        setCapacity(newCapacity);
    }

    /**
     * Gets the value at the specified index of the {@link SortedIntObjectList}
     *
     * @param index Index into sorted list
     */
    public Object getValue(int index) {
        if (index < 0 || index >= count)
            throw new ArgumentOutOfRangeException2("index");

        return values[index];
    }

    /**
     * Gets the key at the specified index of the {@link SortedIntObjectList}
     *
     * @param index Index into sorted list
     */
    public int getKey(int index) {
        if (index < 0 || index >= count)
            throw new ArgumentOutOfRangeException2("index");

        return keys[index];
    }

    /**
     * Gets the value corresponding to the supplied key
     *
     * @param key Key to search for
     * @return Found value
     */
    public Object get(int key) {
        int i = indexOfKey(key);
        // A missing key and a stored null value both give null; use indexOfKey to tell them apart.
        return i >= 0 ? values[i] : null;
    }

    /**
     * Gets the zero-based index of the specified key in the {@link SortedIntObjectList}
     *
     * @param key Key to search for
     * @return Found index
     */
    public int indexOfKey(int key) {
        int i = IntBinarySearch.binarySearch(keys, 0, count, key);
        // Returns plain -1, not the insertion point that the search gives.
        return i >= 0 ? i : -1;
    }

    private void insert(int index, int key, Object value) {
        // The capacity must grow before the shift, or the last slot would fall off the end.
        if (count == keys.length) {
            ensureCapacity(count + 1);
        }
        if (index < count) {
            // Moves the tail right by one to open the slot at index, in both arrays alike.
            System.arraycopy(keys, index, keys, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }
        keys[index] = key;
        values[index] = value;
        count++;
    }
}
