/*
 * Keeps a growable array of distinct ints in ascending order, with binary search for lookup and
 * insertion. The capacity starts at 8 and doubles when the array is full.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

class SortedIntSet {
    private int[] values = new int[8];
    private int size;

    public SortedIntSet() {}

    public int size() {
        return size;
    }

    public int valueAt(int index) {
        return values[index];
    }

    /**
     * A value already present is rejected with false. Otherwise the binary-search result
     * -(insertion point) - 1 is converted back to an index. Larger values are shifted right by
     * one, into a doubled array if the current one is full.
     */
    public boolean insert(int value) {
        int index = Arrays.binarySearch(values, 0, 0 + size, value);
        if (index > -1)
            return false;
        int newIndex = -index - 1;
        if (newIndex == size) {
            if (values.length == size) {
                int[] newValues = new int[size << 1];
                System.arraycopy(values, 0, newValues, 0, size);
                values = newValues;
            }
        } else if (values.length == size) {
            int[] newValues = new int[size << 1];
            if (newIndex > 0)
                System.arraycopy(values, 0, newValues, 0, newIndex);
            System.arraycopy(values, newIndex, newValues, newIndex + 1, size - newIndex);
            values = newValues;
        } else
            System.arraycopy(values, newIndex, values, newIndex + 1, size - newIndex);

        values[newIndex] = value;
        size++;
        return true;
    }

    public boolean contains(int value) {
        if (size < 1)
            return false;
        return Arrays.binarySearch(values, 0, 0 + size, value) > -1;
    }

    /**
     * A new array of exactly size elements is returned, unless trim is true and the array is
     * exactly full. In that case the internal array itself is returned, so writes to it change the
     * set.
     */
    public int[] toArray(boolean trim) {
        if (!trim || size != values.length) {
            final int[] result = new int[size];
            System.arraycopy(values, 0, result, 0, size);
            return result;
        }
        return values;
    }
}
