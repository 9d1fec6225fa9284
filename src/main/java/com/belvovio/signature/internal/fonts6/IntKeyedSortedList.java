package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.runtime.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.bundled.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * Sorted list with int keys.
 */
public class IntKeyedSortedList implements Cloneable {
    /**
     * Keys, sorted in ascending order
     */
    private int[] keys;

    /**
     * Values
     */
    private Object[] values;

    /**
     * Number of elements inside container
     */
    private int count;

    /**
     * Initial capacity
     */
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Instantiates list with initial capacity of 16 elements.
     */
    public IntKeyedSortedList() {
        // The parallel arrays keys and values always have the same length. Entries at index count
        // and above are unused.
        this.keys = new int[DEFAULT_CAPACITY];
        this.values = new Object[DEFAULT_CAPACITY];
    }

    /**
     * Instantiates list with given capacity.
     * 
     * @param capacity List capacity to initiate
     */
    public IntKeyedSortedList(int capacity) {
        // A capacity of 0 is allowed. The first insert then grows the list to DEFAULT_CAPACITY.
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("initialCapacity");
        }

        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    /**
     * Adds an element with a provided key and value to the list.
     * 
     * @param key The key of the element to add.
     * @param value The value of the element to add, a null reference is permitted.
     */
    public final void add(int key, Object value) {
        // Only the first count keys are searched, because slots beyond count hold stale or zero
        // keys.
        int index = ArrayHelper.binarySearchInts(this.keys, 0, this.count, key);
        if (index >= 0) {
            throw new ArgumentException("duplicate");
        }

        // A miss returns the bitwise complement of the insertion point. For keys [2, 5, 9], key 7
        // gives -3, and ~(-3) = 2, which keeps the keys ascending.
        this.insert(~index, key, value);
    }

    /**
     * Gets the capacity of list
     * 
     * @return The capacity of list
     */
    public final int getCapacity() {
        return this.keys.length;
    }

    /**
     * Ensures or resizes list to a given capacity.
     * 
     * @param value The capacity to ensure or to resize to.  value must be greater than or equal to the size of the list.
     */
    public final void setCapacity(int value) {
        if (value != this.keys.length) {
            if (value < this.count) {
                throw new ArgumentOutOfRangeException("value");
            }
            // Shrinking to 0 does not give an empty array. It resets both arrays to
            // DEFAULT_CAPACITY, so trimToSize on an empty list leaves a capacity of 16.
            if (value > 0) {
                int[] keyArray = new int[value];
                Object[] valueArray = new Object[value];
                if (this.count > 0) {
                    System.arraycopy(this.keys, 0, keyArray, 0, this.count);
                    BaseArray.copy(this.values, 0, valueArray, 0, this.count);
                }
                this.keys = keyArray;
                this.values = valueArray;
                return;
            }
            this.keys = new int[DEFAULT_CAPACITY];
            this.values = new Object[DEFAULT_CAPACITY];
        }
    }

    /**
     * Gets the number of items in the list.
     * 
     * @return The number of elements contained in the list.
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * Removes all elements from the list.
     */
    public final void clear() {
        this.count = 0;
        // Clearing always returns to DEFAULT_CAPACITY, whatever capacity the list had before.
        this.keys = new int[DEFAULT_CAPACITY];
        this.values = new Object[DEFAULT_CAPACITY];
    }

    /**
     * Makes an empty list of the same capacity.
     * 
     * @return A clone of the list with no elements.
     */
    public final IntKeyedSortedList copy() {
        // Both arrays are reallocated so the copy shares no storage with this list, and only the
        // capacity carries over.
        IntKeyedSortedList list = (IntKeyedSortedList)this.cloneShallow();
        list.count = 0;
        list.keys = new int[this.keys.length];
        list.values = new Object[this.values.length];

        return list;
    }

    /**
     * Determines whether the list contains a specific key.
     * 
     * @param key The key to locate in the list.
     * @return true if the list contains an element with the specified key; otherwise, false.
     */
    public final boolean containsKey(int key) {
        return this.indexOfKey(key) >= 0;
    }

    /**
     * Determines whether the list contains a specific key.
     * 
     * @param key The key to locate in the list.
     * @return true if the list contains an element with the specified key; otherwise, false.
     */
    public final boolean hasKey(int key) {
        return this.indexOfKey(key) >= 0;
    }

    /**
     * Determines whether the list contains a element having specific value.
     * 
     * @param value The value to locate in the list. The value may be null reference.
     * @return true if the list contains an element with the specified value; otherwise, false.
     */
    public final boolean containsValue(Object value) {
        return this.indexOfValue(value) >= 0;
    }

    /**
     * Gets value of element by index.
     * 
     * @param index The zero-based index of the value to get.
     * @return The value of the element at the specified index.
     */
    public final Object getValue(int index) {
        if ((index < 0) || (index >= this.count)) {
            throw new ArgumentOutOfRangeException("index");
        }
        return this.values[index];
    }

    /**
     * Gets key of element by index.
     * 
     * @param index The zero-based index of the value to get.
     * @return The key of the element at the specified index.
     */
    public final int getKey(int index) {
        if ((index < 0) || (index >= this.count)) {
            throw new ArgumentOutOfRangeException("index");
        }
        return this.keys[index];
    }

    /**
     * Gets the value associated with the specific key.
     * 
     * @param key The key whose value to get.
     * @return The value associated with the specified key, or null if the key is not found.
     */
    public final Object get(int key) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            return this.values[index];
        }

        return null;
    }

    /**
     * Adds an element with a provided key and value to the list, if pair with a provided key is not contained, or substitute initial element value by given, if pair contains in list.
     * 
     * @param key The key of the element to add.
     * @param value The value of the element to add, a null reference is permitted.
     */
    public final void put(int key, Object value) {
        // Unlike add, an existing key is not an error. Its value is replaced in place.
        int index = ArrayHelper.binarySearchInts(this.keys, 0, this.count, key);
        if (index >= 0) {
            this.values[index] = value;
        } else {
            this.insert(~index, key, value);
        }
    }

    /**
     * Returns the index of a particular key, if it is contained in the list.
     * 
     * @param key The key to locate in the list.
     * @return The index of the key of the specified key, if found; otherwise, -1.
     */
    public final int indexOfKey(int key) {
        int index = ArrayHelper.binarySearchInts(this.keys, 0, this.count, key);
        // Any negative search result, which means an insertion point, is reported as -1.
        return (index >= 0) ? index : -1;
    }

    /**
     * Returns the index of a particular value, if it is contained in list.
     * 
     * @param value The value to locate in the list. The value may be null reference.
     * @return The index of the first occurrence of the value in list, if found; otherwise, -1.
     */
    public final int indexOfValue(Object value) {
        // A linear scan over the first count values only, finding the first match.
        return BaseArray.indexOf(BaseArray.wrapArray((Object) this.values), value, 0, this.count);
    }

    /**
     * Ensures that list has a given capacity.
     * 
     * @param min The given minimal capacity.
     */
    private void ensureCapacity(int min) {
        // Growth doubles the capacity, for example 16 -> 32. An empty backing array starts at
        // DEFAULT_CAPACITY, and min wins if it is larger.
        int num = (this.keys.length == 0) ? DEFAULT_CAPACITY : (this.keys.length * 2);
        if (num < min) {
            num = min;
        }
        this.setCapacity(num);
    }

    /**
     * Sets value of element by a given index in list.
     * 
     * @param index The zero-based index of the value to get or set.
     * @param value The value to be set.
     */
    public final void setValueAt(int index, Object value) {
        if ((index < 0) || (index >= this.count)) {
            throw new ArgumentOutOfRangeException("index");
        }
        this.values[index] = value;
    }

    /**
     * Inserts a element with given key and value into given index.
     * 
     * @param index Index to insert.
     * @param key The key of the element to insert.
     * @param value The value of the element to insert.
     */
    private void insert(int index, int key, Object value) {
        // Growth happens only when the arrays are full, so it runs before shifting to leave room
        // for index count.
        if (this.count == this.keys.length) {
            this.ensureCapacity(this.count + 1);
        }
        // Elements from index onward move right by one. Nothing moves when appending at the end.
        if (index < this.count) {
            System.arraycopy(this.keys, index, this.keys, index + 1, this.count - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.count - index);
        }
        this.keys[index] = key;
        this.values[index] = value;
        this.count++;
    }

    /**
     * Removes the element by a given index.
     * 
     * @param index The zero-based index of the element to remove.
     */
    public final void removeAt(int index) {
        if ((index < 0) || (index >= this.count)) {
            throw new ArgumentOutOfRangeException("index");
        }
        // count is decremented first so count - index is the number of elements after the removed
        // one.
        this.count--;
        if (index < this.count) {
            System.arraycopy(this.keys, index + 1, this.keys, index, this.count - index);
            System.arraycopy(this.values, index + 1, this.values, index, this.count - index);
        }
        // The vacated last slot is cleared so the list no longer holds a reference to the removed
        // value.
        this.keys[this.count] = 0;
        this.values[this.count] = null;
    }

    /**
     * Removes the element by a given key.
     * 
     * @param key The key of the element to remove.
     */
    public final void remove(int key) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            this.removeAt(index);
        }
    }

    /**
     * Sets the capacity to the actual number of elements in the list.
     */
    public final void trimToSize() {
        this.setCapacity(this.count);
    }

    /**
     * Shallow copy of current object
     * 
     * @return Shallow copy
     */
    protected Object cloneShallow() {
        // Cloneable is implemented, so the catch only guards the checked signature of clone.
        try {
            return this.clone();
        } catch (java.lang.CloneNotSupportedException e) {
            throw new java.lang.IllegalStateException(e);
        }
    }
}
