package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.compat.runtime.shared.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Sorted map {@code int -> Object}
 */
public class GlyphIndexMap implements Cloneable {
    /**
     * keys stays sorted ascending in its first count slots, and values[i] belongs to keys[i]. Both
     * arrays always have equal length, and slots from count upward are unused.
     */
    private int[] keys = new int[16];
    private Object[] values = new Object[16];
    private int count = 0;

    // 
    // Summary:
    // Adds an element with the provided key and value to the map. If an element exists
    // already it is not added.
    // 
    // Parameters:
    // key
    // The object to use as the key of the element to add.
    // 
    // value
    // The object to use as the value of the element to add.
    // 
    // Exceptions:
    // System.ArgumentException:
    // An element with the same key already exists in the map.
    public final void add(int key, Object value) {
        // A negative result is the complement of the insertion point that keeps keys sorted.
        int i = ArrayHelper.binarySearch(keys, 0, count, key);
        if (i >= 0) {
            throw new ArgumentException("duplicate");
        }
        insertAt(~i, key, value);
    }

    // 
    // Summary:
    // Sets the capacity for this generic dictionary. If the default constructor was
    // called, the default size is 16.
    // 
    // Exceptions:
    // System.ArgumentOutOfRangeException:
    // Passing a capacity that is smaller than the current dictionary size.
    public final void setCapacity(int value) {
        // Nothing happens when the capacity already matches. A value of 0 or less is accepted only
        // when the map is empty, and then both arrays are reset to 16 slots.
        if (value != keys.length) {
            if (value < count)
                throw new ArgumentOutOfRangeException("value");
            if (value > 0) {
                int[] newKeys = new int[value];
                Object[] newValues = new Object[value];
                // Only the first count entries are copied. The remaining slots of the new arrays
                // stay empty.
                if (count > 0) {
                    SystemArray.copyFastPath(SystemArray.wrap(keys), 0, SystemArray.wrap(newKeys), 0, count);
                    SystemArray.copyFastPath(SystemArray.wrap((Object) values), 0, SystemArray.wrap((Object) newValues), 0, count);
                }
                this.keys = newKeys;
                this.values = newValues;
            } else {
                this.keys = new int[16];
                this.values = new Object[16];
            }
        }
    }

    // 
    // Summary:
    // Gets the count of entries the map contains.
    // 
    // Returns:
    // Returns the number of elements the map contains.
    public final int getCount() {
        return count;
    }

    // 
    // Summary:
    // Returns a value indicating whether the dictionary contains the specified key.
    // 
    // Parameters:
    // key
    // Key
    // 
    // Returns:
    // True - if the key exists, false if the key does not exist in dictionary.
    public final boolean containsKey(int key) {
        return (indexOfKey(key) >= 0);
    }

    // 
    // Summary:
    // Ensures the capacity of the dictionary.
    // 
    // Parameters:
    // min
    // The min.
    private void ensureCapacity(int min) {
        // Doubles the capacity, so 16 becomes 32, unless min demands more.
        int num = (this.keys.length == 0) ? 16 : (this.keys.length * 2);
        if (num < min) {
            num = min;
        }
        setCapacity(num);
    }

    // 
    // Summary:
    // Gets the value identified by the specified index.
    // 
    // Parameters:
    // index
    // Index
    // 
    // Returns:
    // Value, identified by the specified index.
    // 
    // Exceptions:
    // System.ArgumentOutOfRangeException:
    // Thrown if index is out of range.
    public final Object getValueAt(int index) {
        if (index >= 0 && index < count) {
            return values[index];
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    // 
    // Summary:
    // Gets the key identified by the specified index.
    // 
    // Parameters:
    // index
    // Index
    // 
    // Returns:
    // Key, identified by the specified index.
    // 
    // Exceptions:
    // System.ArgumentOutOfRangeException:
    // Throws if index is out of range.
    public final int getKeyAt(int index) {
        if (index >= 0 && index < count) {
            return keys[index];
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    // 
    // Summary:
    // Gets the value.
    // 
    // Parameters:
    // key
    // Key
    // 
    // Returns:
    // Value, identifier by the specified key, or null, if key not found.
    public final Object getValue(int key) {
        // A stored null cannot be told apart from a missing key here; use containsKey for that.
        int i = indexOfKey(key);
        return i >= 0 ? values[i] : null;
    }

    // 
    // Sets the value identified by the specified key. If a value with the specified
    // key does not exist, it will be added, otherwise - updated.
    // 
    // Parameters:
    // key
    // Key
    public final void set(int key, Object value) {
        // Unlike add, which throws on a duplicate key, this replaces the existing value.
        int i = ArrayHelper.binarySearch(keys, 0, count, key);
        if (i >= 0)
            values[i] = value;
        else
            insertAt(~i, key, value);
    }

    // 
    // Summary:
    // Checks if the key exists in the dictionary.
    // 
    // Parameters:
    // key
    // Key to search.
    // 
    // Returns:
    // Index of the key in map or -1, if key not found.
    public final int indexOfKey(int key) {
        int i = ArrayHelper.binarySearch(keys, 0, count, key);
        return i >= 0 ? i : -1;
    }

    // 
    // Summary:
    // Return an index of a value in map or -1, if not found.
    // 
    // Parameters:
    // value
    // Value to search.
    // 
    // Returns:
    // Returns an index of a value in map or -1, if not found.
    public final int indexOfValue(Object value) {
        // Searches only the used slots and returns the first matching index.
        return SystemArray.indexOfValue(values, value, 0, count);
    }

    // 
    // Summary:
    // Inserts the key and value at a specified index.
    // 
    // Parameters:
    // index
    // Index in the array to insert.
    // 
    // key
    // The key.
    // 
    // value
    // The value.
    private void insertAt(int index, int key, Object value) {
        // The array must grow before the shift so that index and count+1 both fit.
        if (count == keys.length)
            ensureCapacity(count + 1);

        // Shifts the entries from index one place to the right to open a slot; inserting 5 into
        // {1,3,7} moves 7 to position 3.
        if (index < count) {
            SystemArray.copyFastPath(SystemArray.wrap(keys), index, SystemArray.wrap(keys), index + 1, count - index);
            SystemArray.copyFastPath(SystemArray.wrap((Object) values), index, SystemArray.wrap((Object) values), index + 1, count - index);
        }
        keys[index] = key;
        values[index] = value;
        count++;
    }

}
