package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.compat.shared.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.shared.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.TextBuilder2;

import java.util.Arrays;

/**
 * Growable list of primitive ints backed by an array. Slots at index count and beyond are kept at
 * zero by clear, removeAt and removeRange.
 */
public class IntList {

    private static final String INDEX_PARAM = "index";
    private static final String COUNT_PARAM = "count";
    private static final String INDEX_AND_COUNT_PARAM = "index and count";
    private static final String START_INDEX_PARAM = "startIndex";

    private int[] elements;
    private int count;

    /**
     * Default initial capacity.
     */
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Constructor – uses default capacity.
     */
    public IntList() {
        elements = new int[DEFAULT_CAPACITY];
    }

    /**
     * Constructor – uses the specified initial capacity.
     *
     * @param capacity Initial capacity.
     */
    public IntList(int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        elements = new int[capacity];
    }

    /**
     * Gets the current capacity of the list.
     */
    public int getCapacity() {
        return elements.length;
    }

    /**
     * Sets the current capacity of the list.
     */
    public void setCapacity(int value) {
        // Setting the current capacity again does nothing. A value below count throws, and so does
        // any negative value.
        if (value != elements.length) {
            if (value < count)
                throw new ArgumentOutOfRangeException("value");

            // Zero resets to DEFAULT_CAPACITY rather than an empty array, so trimToSize on an
            // empty list leaves 16 slots.
            if (value > 0) {
                int[] dst = new int[value];
                if (count > 0) {
                    System.arraycopy(elements, 0, dst, 0, count);
                }

                elements = dst;
            } else {
                elements = new int[DEFAULT_CAPACITY];
            }
        }
    }

    /**
     * Gets the current count of elements in the list.
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets an element from the list.
     */
    public int get(int index) {
        if (index < 0 || index >= count)
            throw new ArgumentOutOfRangeException(INDEX_PARAM);

        return elements[index];
    }

    /**
     * Sets an element in the list.
     */
    public void set(int index, int value) {
        if (index < 0 || index >= count)
            throw new ArgumentOutOfRangeException(INDEX_PARAM);

        elements[index] = value;
    }

    /**
     * Adds an item to the end of the list.
     */
    public int add(int item) {
        if (count == elements.length)
            ensureCapacity(count + 1);

        elements[count] = item;
        // Returns the index the item was stored at, i.e. the count before the add.
        return count++;
    }

    /**
     * Searches a range of elements in the list for an item and returns its index.
     */
    public int indexOfRange(int index, int count, int item) {
        if (index < 0 || count < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? INDEX_PARAM : COUNT_PARAM);

        if (this.count - index < count)
            throw new ArgumentException(INDEX_AND_COUNT_PARAM);

        // Linear search, so the range need not be sorted. Returns the first match or -1.
        for (int i = index; i < index + count; i++) {
            if (elements[i] == item)
                return i;
        }

        return -1;
    }

    /**
     * Searches the entire list for an item and returns its index.
     */
    public int indexOf(int item) {
        return indexOfRange(0, count, item);
    }

    /**
     * Removes all items from the list.
     */
    public void clear() {
        // Capacity is kept; only the contents and count are reset.
        Arrays.fill(elements, 0);
        count = 0;
    }

    /**
     * Creates a copy of the list.
     */
    public IntList copy() {
        // The copy's capacity is exactly count, so its first add grows it.
        IntList intListPdfRender = new IntList(count);
        intListPdfRender.count = count;
        System.arraycopy(elements, 0, intListPdfRender.elements, 0, count);

        return intListPdfRender;
    }

    /**
     * Determines whether an item belongs to the list.
     */
    public boolean contains(int item) {
        for (int i = 0; i < count; i++) {
            if (item == elements[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks and increases capacity of the list.
     */
    private void ensureCapacity(int value) {
        if (elements.length < value) {
            // Grows by doubling, e.g. 16 to 32. A zero-length array from IntList(0) jumps to 16.
            // If doubling is still short, the requested size is used.
            int newCapacity = elements.length == 0 ? DEFAULT_CAPACITY : elements.length * 2;
            if (newCapacity < value)
                newCapacity = value;
            setCapacity(newCapacity);
        }
    }

    /**
     * Searches the entire sorted list for a specific element using binary search.
     *
     * @param value The value to search for.
     */
    public int binarySearch(int value) {
        // The list must be sorted ascending. When absent, the result is -(insertionPoint) - 1, and
        // with duplicates any matching index may be returned.
        return Arrays.binarySearch(elements, 0, count, value);
    }

    /**
     * Searches the sorted list from the specified index to the end for a specific element using binary search.
     *
     * @param value      The value to search for.
     * @param startIndex The starting index of the range to search.
     */
    public int binarySearch(int value, int startIndex) {
        if (startIndex > count) {
            throw new ArgumentOutOfRangeException(START_INDEX_PARAM);
        }
        return Arrays.binarySearch(elements, startIndex, count, value);
    }

    /**
     * Searches a range of the sorted list for a specific element using binary search.
     *
     * @param value      The value to search for.
     * @param startIndex The starting index of the range to search.
     * @param length     The length of the range to search.
     */
    public int binarySearch(int value, int startIndex, int length) {
        if (startIndex + length > count) {
            throw new ArgumentOutOfRangeException(COUNT_PARAM);
        }
        // The end is exclusive. The insertion point in a negative result is an index into the
        // whole list, not relative to startIndex.
        return Arrays.binarySearch(elements, startIndex, startIndex + length, value);
    }

    /**
     * Inserts an element into the list at a specified index.
     */
    public void insert(int index, int value) {
        if (index < 0 || index > count)
            throw new ArgumentOutOfRangeException(INDEX_PARAM);

        // Capacity must be ensured before shifting, since the shift writes one slot past the last
        // element.
        if (count == elements.length)
            ensureCapacity(count + 1);

        // An index equal to count appends, and nothing is shifted.
        if (index < count) {
            System.arraycopy(elements, index, elements, index + 1, count - index);
        }

        elements[index] = value;
        ++count;
    }

    /**
     * Searches for the specified object and returns the index of the last occurrence within the entire list.
     */
    public int lastIndexOf(int value) {
        // On an empty list this passes startIndex -1, which relies on the early return in
        // lastIndexOfRange.
        return lastIndexOfRange(value, count - 1, count);
    }

    /**
     * Searches for the specified object and returns the index of the last occurrence within the range of elements
     * in the list that extends from the first element to the specified index.
     */
    public int lastIndexOf(int value, int startIndex) {
        if (startIndex >= count)
            throw new ArgumentOutOfRangeException(START_INDEX_PARAM);

        return lastIndexOfRange(value, startIndex, startIndex + 1);
    }

    /**
     * Searches for the specified object and returns the index of the last occurrence within the
     * range of elements in the list
     */
    public int lastIndexOfRange(int value, int startIndex, int count) {
        // Returns -1 on an empty list before any argument check, so invalid arguments do not throw
        // here.
        if (this.count == 0) {
            // Special case for 0 length List
            return -1;
        }

        // Verify args
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? START_INDEX_PARAM : COUNT_PARAM);
        }
        // The range runs backward from startIndex, so count may not exceed startIndex + 1. For
        // example, startIndex 5 and count 3 search indices 5, 4 and 3.
        if (startIndex >= this.count || count > startIndex + 1) {
            throw new ArgumentOutOfRangeException(startIndex >= this.count ? START_INDEX_PARAM : COUNT_PARAM);
        }

        // Linear search from the end
        for (int i = startIndex; i >= startIndex - count + 1; --i) {
            if (elements[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removes an occurrence of a specific value, located by binary search, from the list.
     */
    public void remove(int item) {
        // Found by binary search, so the list must be sorted. If the value occurs more than once,
        // any one of its occurrences is removed.
        int index = binarySearch(item);
        if (index >= 0)
            removeAt(index);
    }

    /**
     * Removes the element at the specified index of the list.
     */
    public void removeAt(int index) {
        if (index < 0 || index >= count)
            throw new ArgumentOutOfRangeException(INDEX_PARAM);

        --count;
        if (index < count) {
            System.arraycopy(elements, index + 1, elements, index, count - index);
        }
        // Clears the vacated last slot to keep unused slots at zero.
        elements[count] = 0;
    }

    /**
     * Removes a range of elements from the list.
     */
    public void removeRange(int index, int count) {
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? INDEX_PARAM : COUNT_PARAM);
        }
        // Also rejects an index past count, because the left side goes negative.
        if (this.count - index < count) {
            throw new ArgumentException(INDEX_AND_COUNT_PARAM);
        }

        if (count > 0) {
            // i holds the old count so the vacated tail can be zeroed. For example, count 10 with
            // index 2 and count 3 moves 5..9 down to 2..6 and zeroes 7..9.
            int i = this.count;
            this.count -= count;
            if (index < this.count) {
                System.arraycopy(this.elements, index + count, this.elements, index, this.count - index);
            }
            while (i > this.count) this.elements[--i] = 0;
        }
    }

    /**
     * Reverses the order of the elements in the entire list.
     */
    public void reverse() {
        reverse(0, count);
    }

    /**
     * Reverses the order of the elements in the specified range.
     */
    public void reverse(int index, int count) {
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? INDEX_PARAM : COUNT_PARAM);
        }
        if (this.count - index < count) {
            throw new ArgumentException(INDEX_AND_COUNT_PARAM);
        }
        BaseArray.reverseRange(BaseArray.wrapArray(elements), index, count);
    }

    /**
     * Sorts the elements in the entire list in ascending order.
     */
    public void sort() {
        sort(0, count);
    }

    /**
     * Sorts the elements in a range of the list in ascending order.
     */
    public void sort(int index, int count) {
        if (index < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? INDEX_PARAM : COUNT_PARAM);
        }
        if (this.count - index < count) {
            throw new ArgumentException(INDEX_AND_COUNT_PARAM);
        }
        Arrays.sort(elements, index, index + count);
    }

    /**
     * Copies the elements of the list to a new array.
     */
    public int[] toArray() {
        int[] result = new int[count];
        System.arraycopy(elements, 0, result, 0, count);

        return result;
    }

    /**
     * Sets the capacity to the actual number of elements
     */
    public void trimToSize() {
        // On an empty list this leaves DEFAULT_CAPACITY, not zero (see setCapacity).
        setCapacity(count);
    }

    @Override
    public String toString() {
        // Elements are separated by single spaces, e.g. "1 2 3".
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0, size = count; i < size; ++i) {
            builder.appendInt(get(i));

            if (i < size - 1)
                builder.append(" ");
        }

        return builder.toString();
    }
}
