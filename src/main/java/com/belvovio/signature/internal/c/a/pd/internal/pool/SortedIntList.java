/*
 * A map from int keys to object values, kept as two parallel arrays sorted by key so that lookups
 * use binary search. add and put find the slot and hand the insertion point to insertAt. insertAt
 * grows the arrays through ensureCapacity and setCapacity before shifting the tail right, and
 * removeAt shifts it left. Entries can also be read and written by position, from 0 to size() - 1,
 * in ascending key order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public class SortedIntList implements Cloneable
{
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Only the first count slots are in use. Keys there are strictly ascending, and values[i]
     * belongs to keys[i].
     */
    private int[] keys;
    private Object[] values;
    private int count;

    public SortedIntList()
    {
        keys = new int[DEFAULT_CAPACITY];
        values = new Object[DEFAULT_CAPACITY];
    }

    public SortedIntList(int initialCapacity)
    {
        // Zero is accepted; the first insert then grows the arrays to DEFAULT_CAPACITY.
        if (initialCapacity < 0)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("initialCapacity");
        }

        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    public void add(int key, Object value)
    {
        // The code reads a negative result as the complement of the insertion point. With keys {2,
        // 5, 9}, key 7 gives -3, and ~(-3) is 2.
        int index = ArrayUtils.binarySearch(keys, 0, count, key);

        // A key already present is rejected here, whereas put overwrites it.
        if (index >= 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("duplicate");
        }

        insertAt(~index, key, value);
    }

    public int capacity()
    {
        return keys.length;
    }

    public void setCapacity(int value)
    {
        if (value == keys.length)
        {
            return;
        }

        // Shrinking below the live entries is refused. Since count is never negative, any negative
        // value is refused too.
        if (value < count)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("value");
        }

        if (value > 0)
        {
            int[] newKeys = new int[value];
            Object[] newValues = new Object[value];
            if (count > 0)
            {
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(keys), 0, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(newKeys), 0, count);
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) values), 0, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) newValues), 0, count);
            }

            keys = newKeys;
            values = newValues;
        }
        else
        {
            // Reached only for value 0 on an empty list, which gets fresh default-size arrays
            // instead of empty ones. trimToSize on an empty list therefore leaves capacity 16.
            keys = new int[DEFAULT_CAPACITY];
            values = new Object[DEFAULT_CAPACITY];
        }
    }

    public int size()
    {
        return count;
    }

    public void clear()
    {
        count = 0;
        keys = new int[DEFAULT_CAPACITY];
        values = new Object[DEFAULT_CAPACITY];

    }

    public SortedIntList copy()
    {
        // clone() copies fields only, so the clone would share this list's arrays. New arrays of
        // the same length, with count 0, give an independent list of equal capacity and no
        // entries.
        SortedIntList copy = (SortedIntList) cloneList();
        copy.count = 0;
        copy.keys = new int[keys.length];
        copy.values = new Object[values.length];
        return copy;
    }

    public boolean containsKey(int key)
    {
        return indexOfKey(key) >= 0;
    }

    public boolean containsIndex(int index)
    {
        // The argument is looked up as a key, not checked against the range of positions.
        return indexOfKey(index) >= 0;
    }

    public boolean containsValue(Object value)
    {
        return indexOfValue(value) >= 0;
    }

    private void ensureCapacity(int min)
    {
        // Capacity doubles, or starts at DEFAULT_CAPACITY when zero, and min wins if it is larger.
        // A full list of 16 grows to 32.
        int newCapacity = keys.length == 0 ? DEFAULT_CAPACITY : keys.length * 2;
        if (newCapacity < min)
        {
            newCapacity = min;
        }

        setCapacity(newCapacity);
    }

    public Object getValueAt(int index)
    {
        if (index < 0 || index >= count)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("index");
        }

        return values[index];
    }

    public int getKeyAt(int index)
    {
        if (index < 0 || index >= count)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("index");
        }
        return keys[index];
    }

    public Object get(int key)
    {
        int index = indexOfKey(key);
        // A missing key and a key stored with null both yield null; containsKey tells them apart.
        return index >= 0 ? values[index] : null;
    }

    public void put(int key, Object value)
    {
        int index = ArrayUtils.binarySearch(keys, 0, count, key);
        if (index >= 0)
        {
            values[index] = value;
        }
        else
        {
            insertAt(~index, key, value);
        }
    }

    public int indexOfKey(int key)
    {
        int index  = ArrayUtils.binarySearch(keys, 0, count, key);

        // Every negative search result becomes -1, so the insertion point is lost. This is why add
        // and put call binarySearch themselves.
        return index >= 0 ? index :  -1;
    }

    public int indexOfValue(Object value)
    {
        return com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.indexOf(values, value, 0, count);
    }

    private void insertAt(int index, int key, Object value)
    {
        // Growing must come first, because a full array has no slot for the shifted tail.
        if (count == keys.length)
        {
            ensureCapacity(count + 1);
        }

        if (index < count)
        {
            // The tail from index moves one slot right. Keys {2, 5, 9} with 7 at index 2 copy one
            // key and then become {2, 5, 7, 9}.
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(keys), index, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(keys), index + 1, count - index);
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) values), index, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) values), index + 1, count - index);
        }
        keys[index] = key;
        values[index] = value;
        ++count;
    }

    public void removeAt(int index)
    {
        if (index < 0 || index >= count)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("index");
        }

        // Decrementing first makes count - index the number of entries after the removed one:
        // removing index 1 of 4 moves 2 entries left.
        --count;
        if (index < count)
        {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(keys), index + 1, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(keys), index, count - index);
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) values), index + 1, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap((Object) values), index, count - index);
        }

        // Clearing the vacated last slot keeps the array from holding the removed value.
        keys[count] = 0;
        values[count] = null;
    }

    public void remove(int key)
    {
        int index = indexOfKey(key);
        if (index >= 0)
        {
            removeAt(index);
        }

    }

    public void setValueAt(int index, Object value)
    {
        if (index < 0 || index >= count)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2("index");
        }

        values[index] = value;
    }

    public void trimToSize()
    {
        setCapacity(count);
    }

    protected Object cloneList()
    {
        try
        {
            // The class implements Cloneable, so clone() does not throw here, and the checked
            // exception is only rethrown unchecked.
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
