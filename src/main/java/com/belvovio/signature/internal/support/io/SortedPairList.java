/*
 * Maps int keys to object values in two parallel arrays kept sorted by key, so lookups use a
 * binary search over the first count slots. Every insertion goes through insert, which grows the
 * arrays through ensureCapacity and setCapacity and shifts the tail to keep the keys in order.
 * Slots at index count and above are unused, and the accessors reject indexes outside 0 to count -
 * 1.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.core.adapter.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.adapter.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;

public class SortedPairList {
    private static final String INDEX_PARAM_NAME = "index";
    /// <summary>
    /// The keys in the list.
    /// </summary>
    private int[] keys;

    /// <summary>
    /// The values in the list.
    /// </summary>
    private Object[] values;

    /// <summary>
    /// The number of slots used already.
    /// </summary>
    private int count;

    /// <summary>
    /// The default capacity.
    /// </summary>
    private static final int DEFAULT_CAPACITY = 16;    


    /**
     * Starts with 16 empty slots, which equals DEFAULT_CAPACITY.
     */
    public SortedPairList() {
        this.keys = new int[16];
        this.values = new Object[16];
    }

    /**
     * A capacity of 0 is allowed here; the first insert then grows the arrays to 16.
     */
    public SortedPairList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new ArgumentOutOfRangeException("initialCapacity");
        } else {
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }


    /**
     * A negative search result is the bitwise complement of the insertion point, and ~num recovers
     * it. A key that is already present throws instead of being replaced; put replaces existing
     * keys.
     */
    public void add(int key, Object value) {
        int num = ArrayUtil.binarySearch(this.keys, 0, this.count, key);
        if (num >= 0) {
            throw new ArgumentException("duplicate");
        }
        this.insert(~num, key, value);
    }

    public int getCapacity() {
        return this.keys.length;
    }

    /**
     * Asking for fewer slots than count throws. Any positive value reallocates both arrays and
     * copies the count used entries. A value of 0 (possible only when the list is empty) resets
     * the arrays to 16 slots rather than making them empty.
     */
    public void setCapacity(int value) {
        if (value != this.keys.length) {
            if (value < this.count) {
                throw new ArgumentOutOfRangeException("value");
            } else if (value > 0) {
                int[] newKeys = new int[value];
                Object[] newValues = new Object[value];
                if (this.count > 0) {
                    System.arraycopy(this.keys, 0, newKeys, 0, this.count);
                    BaseArray.copy(this.values, 0, newValues, 0, this.count);
                }
                this.keys = newKeys;
                this.values = newValues;
            } else {
                this.keys = new int[16];
                this.values = new Object[16];
            }

        }
    }

    public int size() {
        return this.count;
    }

    /**
     * Always returns to 16 slots, whatever the earlier capacity was.
     */
    public void clear() {
        this.count = 0;
        this.keys = new int[16];
        this.values = new Object[16];
    }

    /**
     * Gives the same capacity as this list but no entries.
     */
    public SortedPairList createEmptyCopy() {
        return new SortedPairList(this.keys.length);
    }

    public boolean containsKey(int key) {
        return this.indexOfKey(key) >= 0;
    }

    public boolean hasKey(int key) {
        return this.indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return this.indexOfValue(value) >= 0;
    }

    /**
     * Capacity doubles, so 16 becomes 32, and a zero-length array jumps to 16. If the request is
     * larger than that, the requested minimum is used.
     */
    private void ensureCapacity(int min) {
        int num = this.keys.length == 0 ? 16 : this.keys.length * 2;
        if (num < min) {
            num = min;
        }
        this.setCapacity(num);
    }

    public Object getValueAt(int index) {
        if (index >= 0 && index < this.count) {
            return this.values[index];
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    public int getKeyAt(int index) {
        if (index >= 0 && index < this.count) {
            return this.keys[index];
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * tells the two apart.
     */
    public Object get(int key) {
        int num = this.indexOfKey(key);
        return num >= 0 ? this.values[num] : null;
    }

    public void put(int key, Object value) {
        int num = ArrayUtil.binarySearch(this.keys, 0, this.count, key);
        if (num >= 0) {
            this.values[num] = value;
        } else {
            this.insert(~num, key, value);
        }
    }

    public int indexOfKey(int key) {
        int num = ArrayUtil.binarySearch(this.keys, 0, this.count, key);
        return num >= 0 ? num : -1;
    }

    /**
     * This is a linear scan over the used slots only, unlike the key lookups.
     */
    public int indexOfValue(Object value) {
        return BaseArray.indexOf(this.values, value, 0, this.count);
    }

    /**
     * The arrays grow first when they are full. Entries from index onward then move one slot
     * right; inserting 7 at index 2 into keys [2, 5, 9] gives [2, 5, 7, 9].
     */
    private void insert(int index, int key, Object value) {
        if (this.count == this.keys.length) {
            this.ensureCapacity(this.count + 1);
        }

        if (index < this.count) {
            System.arraycopy(this.keys, index, this.keys, index + 1, this.count - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.count - index);
        }

        this.keys[index] = key;
        this.values[index] = value;
        ++this.count;
    }

    /**
     * The entries after index move one slot left. The vacated last slot is then zeroed and nulled,
     * so it no longer holds the removed object.
     */
    public void removeAt(int index) {
        if (index >= 0 && index < this.count) {
            --this.count;
            if (index < this.count) {
                System.arraycopy(this.keys, index + 1, this.keys, index, this.count - index);
                System.arraycopy(this.values, index + 1, this.values, index, this.count - index);
            }

            this.keys[this.count] = 0;
            this.values[this.count] = null;
        } else {
            throw new ArgumentOutOfRangeException("index");
        }

    }

    /**
     * A key that is not present is ignored without an exception.
     */
    public void remove(int key) {
        int num = this.indexOfKey(key);
        if (num >= 0) {
            this.removeAt(num);
        }

    }

    public void setValueAt(int index, Object value) {
        if (index >= 0 && index < this.count) {
            this.values[index] = value;
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    /**
     * Trimming an empty list whose arrays are not already empty gives 16 slots, because
     * setCapacity treats 0 as a reset.
     */
    public void trimToSize() {
        this.setCapacity(this.count);
    }

    // Creates a copy that shares the key and value arrays with this list.
    protected Object shallowCopy() {
        // The 16-slot arrays made by the constructor are replaced at once. Element writes through
        // either list show in the other, but each keeps its own count, and growing one gives only
        // that list new arrays.
        SortedPairList list = new SortedPairList();
        list.count = this.count;
        list.keys = this.keys;
        list.values = this.values;
        return list;
    }
}
