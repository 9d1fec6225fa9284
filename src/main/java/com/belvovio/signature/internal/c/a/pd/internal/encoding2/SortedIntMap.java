package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/** A Map like class keeping int keys sorted */
public class SortedIntMap implements Cloneable {

    /**
     * keys and values are parallel arrays. The first size slots hold entries sorted ascending by
     * key with no duplicates, and the slots beyond size are unused.
     */
    public SortedIntMap() {
        keys = new int[DEFAULT_CAPACITY];
        values = new Object[DEFAULT_CAPACITY];
    }

    public SortedIntMap(int initialCapacity) {
        // Zero is allowed, and the first insert then grows the arrays to DEFAULT_CAPACITY.
        if (initialCapacity < 0) throw new ArgumentOutOfRangeException2("initialCapacity");

        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Adds the specified key and value to the dictionary.
     *
     * @param key   key to add.
     * @param value value to add.
     */
    public void add(int key, Object value) {
        // A negative result is the complement of the insertion point, so ~index recovers the slot
        // where the key belongs; for example, -3 gives 2.
        int index = ArrayUtils.binarySearch(keys, 0, size, key);
        if (index >= 0)
            throw new ArgumentException3("duplicate");

        insertAt(~index, key, value);
    }

    /**
     * Gets the number of elements the SortedList can contain.
     */
    public int getCapacity() {
        return keys.length;
    }

    public void setCapacity(int value) {
        if (value != keys.length) {
            // The capacity cannot drop below size. A value of 0 (possible only when empty) resets
            // to DEFAULT_CAPACITY, so trimToSize on an empty map leaves 16 slots.
            if (value < size)
                throw new ArgumentOutOfRangeException2("value");

            if (value > 0) {
                int[] newKeys = new int[value];
                Object[] newValues = new Object[value];
                if (size > 0) {
                    // Only the first size slots hold entries, so only they are copied.
                    ArrayHelper.copy(ArrayHelper.asArray(keys), 0, ArrayHelper.asArray(newKeys), 0, size);
                    ArrayHelper.copy(ArrayHelper.asArray((Object) values), 0, ArrayHelper.asArray((Object) newValues), 0, size);
                }
                keys = newKeys;
                values = newValues;
            } else {
                keys = new int[DEFAULT_CAPACITY];
                values = new Object[DEFAULT_CAPACITY];
            }
        }
    }

    /**
     * {@code getSize()} returns the number of elements contained
     * in this {@code SortedList}.
     *
     * @return Returns the number of elements contained in this {@code SortedList}.
     */
    public int getSize() {
        return size;
    }

    /**
     * Removes all elements from the SortedList.
     */
    public void clear() {
        // Fresh arrays replace the old ones, which drops every stored reference and resets
        // capacity to 16.
        this.size = 0;
        keys = new int[DEFAULT_CAPACITY];
        values = new Object[DEFAULT_CAPACITY];
    }

    /**
     * Creates a field-by-field copy of the SortedList.
     *
     * @return Returns the SortedList cloned with empty keys and values arrays
     */
    public SortedIntMap emptyCopy() {
        // Object.clone copies fields shallowly, so the arrays are replaced below to keep the copy
        // from sharing storage with this map.
        SortedIntMap clone = (SortedIntMap) cloneChecked();
        clone.size = 0;
        clone.keys = new int[keys.length];
        clone.values = new Object[values.length];

        return clone;
    }

    /**
     * Returns whether the SortedList contains a given key.
     *
     * @param key The key to locate in the SortedList.
     *
     * @return {@code true} if the SortedList contains an element with
     * the specified key; otherwise, {@code false}.
     */
    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }


    /**
     * Determines whether the SortedList contains a specific
     * key.
     *
     * @return {@code true} if the SortedList contains an element with
     * the specified key; otherwise, {@code false}.
     */
    public boolean hasKey(int key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Determines whether the SortedList contains a specific
     * value.
     *
     * @return {@code true} if the SortedList contains an element with
     * the specified value; otherwise, {@code false}.
     */
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    private void ensureCapacity(int min) {
        // Capacity doubles, for example 16 to 32 to 64. A zero-length array jumps straight to 16,
        // and min wins if it is larger.
        int newCapacity = ((keys.length == 0) ? DEFAULT_CAPACITY : keys.length * 2);

        if (newCapacity < min)
            newCapacity = min;

        setCapacity(newCapacity);
    }

    /**
     * Gets the value at a specified {@code index} in the
     * {@code SortedList}.
     *
     * @param index The index of the value that will be returned.
     *
     * @return Returns the value of the element at a specified {@code index}.
     */
    public Object getValueAt(int index) {
        if (index < 0 || index >= size)
            throw new ArgumentOutOfRangeException2("index");
        return values[index];
    }

    /**
     * Gets the key at {@code index} in the SortedList.
     *
     * @param index The index of the key that will be returned
     *
     * @return Returns the key of the element at {@code index}.
     */
    public int getKeyAt(int index) {
        if (index < 0 || index >= size)
            throw new ArgumentOutOfRangeException2("index");
        return keys[index];
    }

    /**
     * Gets the value with the specified key.
     *
     * @param key The key of the value to retrieve
     *
     * @return Returns the value with the specified key.
     */
    public Object getValue(int key) {
        int i = indexOfKey(key);
        // Returns null for a missing key, which cannot be told apart from a stored null.
        return i >= 0 ? values[i] : null;
    }

    /**
     * Sets the value with the specified key.
     *
     * @param key The key of the value to set
     * @param value The value
     */
    public void put(int key, Object value) {
        // Unlike add, an existing key has its value overwritten instead of throwing.
        int index = ArrayUtils.binarySearch(keys, 0, size, key);
        if (index >= 0) {
            values[index] = value;
        } else {
            insertAt(~index, key, value);
        }
    }

    /**
     * Searches for the specified key and returns the index of the key.
     *
     * @param key The key to locate in the SortedList.
     *
     * @return The index of the key in the SortedList, if key is found;
     * otherwise, -1.
     */
    public int indexOfKey(int key) {
        int i = ArrayUtils.binarySearch(keys, 0, size, key);
        // Any negative result becomes -1, discarding the insertion point.
        return i >= 0 ? i : -1;
    }

    /**
     * Determines the index of a specific value in the SortedList.
     *
     * @param value The value to locate in the SortedList.
     *
     * @return The index of the value in the SortedList, if value is found;
     * otherwise, -1.
     */
    public int indexOfValue(Object value) {
        // Linear search, limited to the occupied slots.
        return ArrayHelper.indexOf(values, value, 0, size);
    }

    private void insertAt(int index, int key, Object value) {
        // Grows before shifting, so the slot at size exists for the shifted tail.
        if (size == keys.length) ensureCapacity(size + 1);
        if (index < size) {
            // Shifts the entries from index to size-1 one slot right to open a gap. For example,
            // size 3 and index 1 move two entries.
            ArrayHelper.copy(ArrayHelper.asArray(keys), index, ArrayHelper.asArray(keys), index + 1, size - index);
            ArrayHelper.copy(ArrayHelper.asArray((Object) values), index, ArrayHelper.asArray((Object) values), index + 1, size - index);
        }
        keys[index] = key;
        values[index] = value;
        size++;
    }

    /**
     * Removes the element at the specified {@code index} from a
     * SortedList.
     *
     * @param index The index of the element to be removed.
     */
    public void removeAt(int index) {
        if (index < 0 || index >= size)
            throw new ArgumentOutOfRangeException2("index");
        // size is decremented first so that size - index is the count of entries after the removed
        // one.
        size--;
        if (index < size) {
            ArrayHelper.copy(ArrayHelper.asArray(keys), index + 1, ArrayHelper.asArray(keys), index, size - index);
            ArrayHelper.copy(ArrayHelper.asArray((Object) values), index + 1, ArrayHelper.asArray((Object) values), index, size - index);
        }
        // The vacated last slot is cleared so it holds no stale reference.
        keys[size] = 0;
        values[size] = null;
    }

    /**
     * Removes the element with the specified key from the SortedList.
     *
     * @param key The key of the element to remove.
     */
    public void remove(int key) {
        int i = indexOfKey(key);
        if (i >= 0)
            removeAt(i);
    }

    /**
     * Only the value changes, so key order is unaffected.
     */
    public void setValueAt(int index, Object value) {
        if (index < 0 || index >= size)
            throw new ArgumentOutOfRangeException2("index");
        this.values[index] = value;
    }

    /**
     * Sets the capacity to the actual number of elements.
     */
    public void trimToSize() {
        setCapacity(size);
    }

    protected Object cloneChecked() {
        try {
            return clone();
        }
        catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so Object.clone does not throw here.
            throw new IllegalStateException(e);       // should never happen
        }
    }

    private static final int DEFAULT_CAPACITY = 16;

    private int[] keys;
    private Object[] values;
    private int size;
}
