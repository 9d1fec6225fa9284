package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.components.common.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.common.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.array.BaseArray;

/**
 * Growable list of ints backed by an array. Only items[0..count) hold values, and removals reset
 * vacated slots to zero.
 */
public class IntArrayList  {
    /**
     * The list never locks itself; callers that share it must synchronize on this object.
     */
    private final Object syncRoot = new Object();
    private int[] items;
    private int count;

    private static final int DEFAULT_CAPACITY = 16;

    /// <summary>
    /// Initializes a new instance of the list that is empty and has the default initial capacity.
    /// </summary>
    public IntArrayList() {
        items = new int[DEFAULT_CAPACITY];
    }

    /// <summary>
    /// Initializes a new instance of the list that has the specified initial capacity.
    /// </summary>
    /// <param name="capacity">The number of elements that the new list can initially store.</param>
    public IntArrayList(int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }
        // A capacity of 0 is allowed. The first add then grows the array to DEFAULT_CAPACITY.
        items = new int[capacity];
    }

    /// <summary>
    /// Gets or sets the number of elements that the list can contain.
    /// </summary>
    public int getCapacity() {
        return items.length;
    }

    /**
     * A value below count throws, so negative values always throw. A value of 0, possible only on
     * an empty list, allocates DEFAULT_CAPACITY rather than an empty array.
     */
    public void setCapacity(int value) {
        if (value != items.length) {
            if (value < count) {
                throw new ArgumentOutOfRangeException("value");
            }
            if (value > 0) {
                int[] array = new int[value];
                if (count > 0) {
                    System.arraycopy(items, 0, array, 0, count);
                }
                items = array;
            } else {
                items = new int[DEFAULT_CAPACITY];
            }
        }
    }

    /// <summary>
    /// Gets the number of elements actually contained in the list.
    /// </summary>
    public int getCount() {
        return count;
    }

    /// <summary>
    /// Gets a value indicating whether the list has a fixed size.
    /// </summary>
    public boolean isFixedSize() {
        return false;
    }

    /// <summary>
    /// Gets a value indicating whether the list is read-only.
    /// </summary>
    public boolean isReadOnly() {
        return false;
    }

    /// <summary>
    /// Gets a value indicating whether access to the list is synchronized (thread-safe).
    /// </summary>
    public boolean isSynchronized() {
        return false;
    }

    /// <summary>
    /// Gets an object that can be used to synchronize access to the list.
    /// </summary>
    public Object getSyncRoot() {
        return syncRoot;
    }

    /// <summary>
    /// Gets or sets the value at the specified index.
    /// </summary>
    /// <value>
    /// The value at specified index.
    /// </value>
    /// <param name="index">The index.</param>
    public int getItem(int index) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        return items[index];
    }

    public void setItem(int index, int value) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        items[index] = value;
    }

    /// <summary>
    /// Adds the specified value.
    /// </summary>
    /// <param name="value">The value.</param>
    public int add(int value) {
        if (count == items.length) {
            ensureCapacity(count + 1);
        }
        items[count] = value;
        // Returns the index of the new element, since count is read before the increment.
        return count++;
    }

    public int indexOfInRange(int startIndex, int count, int value) {
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index" : "count");
        }

        // Written as a subtraction so that a large startIndex plus count cannot overflow past the
        // check. The same form is used in removeRange, clearRange and reverseRange.
        if (this.count - startIndex < count) {
            throw new ArgumentException("index and count");
        }

        // This is a binary search, so the result is only meaningful when the range is sorted in
        // ascending order.
        return ArrayHelper.binarySearchInts(items, startIndex, count, value);
    }

    public int indexOfAll(int value) {
        return indexOfInRange(0, getCount(), value);
    }

    public void clearItems() {
        // Only the used part is reset. Slots past count are already zero.
        BaseArray.setValueTwo(BaseArray.wrapArray(items), 0, count);
        count = 0;
    }

    public IntArrayList copy() {
        // The copy's capacity equals count, so copying an empty list gives capacity 0.
        IntArrayList list = new IntArrayList(count);
        list.count = count;
        System.arraycopy(items, 0, list.items, 0, count);
        return list;
    }

    /// <summary>
    /// Determines whether a value is in the list.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    /// <returns><c>true</c> if the value is found in the list; otherwise, <c>false</c>.</returns>
    public boolean contains(int value) {
        for (int i = 0; i < count; i++) {
            if (value == items[i]) {
                return true;
            }
        }
        return false;
    }

    private void ensureCapacity(int min) {
        if (items.length < min) {
            // Capacity doubles: 16 becomes 32, and 0 becomes 16. If doubling is still short of
            // min, min is used.
            int newCapacity = items.length == 0 ? DEFAULT_CAPACITY : items.length * 2;
            if (newCapacity < min) {
                newCapacity = min;
            }
            setCapacity(newCapacity);
        }
    }

    /// <summary>
    /// Searches for the specified value and returns the zero-based index of the first occurrence within the entire list.
    /// </summary>
    /// <param name="value">The value.</param>
    public int indexOf(int value) {
        return BaseArray.indexOf(BaseArray.wrapArray(items), value, 0, count);
    }

    /// <summary>
    /// Searches for the value and returns the zero-based index of the first occurrence within the range of elements in the list
    /// that extends from <paramref name="startIndex"/> to the last element.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    /// <param name="startIndex">The zero-based starting index of the search.</param>
    public int indexOfFrom(int value, int startIndex) {
        // startIndex equal to count is accepted and searches an empty range.
        if (startIndex > count) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        return BaseArray.indexOf(BaseArray.wrapArray(items), value, startIndex, count - startIndex);
    }

    /// <summary>
    /// Searches for the value and returns the zero-based index of the first occurrence within the range of elements in the list
    /// that starts at <paramref name="startIndex"/> and contains count items.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    /// <param name="startIndex">The zero-based starting index of the search.</param>
    /// <param name="count">The number of items in the section to search.</param>
    public int indexOfSection(int value, int startIndex, int count) {
        if (startIndex + count > this.count) {
            throw new ArgumentOutOfRangeException("count");
        }

        return BaseArray.indexOf(BaseArray.wrapArray(items), value, startIndex, count);
    }

    /// <summary>
    /// Inserts a value into the list.
    /// </summary>
    /// <param name="index">The zero-based index at which the value should be inserted.</param>
    /// <param name="value">The value to insert.</param>
    public void insert(int index, int value) {
        if (index < 0 || index > count) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (count == items.length) {
            ensureCapacity(count + 1);
        }
        if (index < count) {
            // Capacity is ensured first, so shifting the tail right by one cannot run past the
            // array.
            System.arraycopy(items, index, items, index + 1, count - index);
        }
        items[index] = value;
        count++;
    }


    /// <summary>
    /// Searches for the specified value and returns the zero-based index of the
    /// last occurrence within the entire list.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    public int lastIndexOf(int value) {
        // On an empty list this passes startIndex -1. lastIndexOfRange returns -1 before
        // validating it.
        return lastIndexOfRange(value, count - 1, count);
    }

    /// <summary>
    /// Searches for the value and returns the zero-based index of the last occurrence within the range of elements in
    /// the list that extends from the first element to <paramref name="startIndex"/>.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    /// <param name="startIndex">The zero-based starting index of the backward search.</param>
    public int lastIndexOfFrom(int value, int startIndex) {
        if (startIndex >= count) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        return lastIndexOfRange(value, startIndex, startIndex + 1);
    }

    /// <summary>
    /// Searches for the value and returns the zero-based index of the last occurrence within the range of elements in the list
    /// that contains the number of elements specified in count and ends at startIndex.
    /// </summary>
    /// <param name="value">The value to locate in the list.</param>
    /// <param name="startIndex">The zero-based starting index of the backward search.</param>
    /// <param name="count">The number of elements in the section to search.</param>
    /// <returns>-1 if the list is empty.</returns>
    public int lastIndexOfRange(int value, int startIndex, int count) {
        if (this.count == 0) {
            return -1;
        }

        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "startIndex" : "count");
        }

        // The search runs backwards and ends at startIndex, so at most startIndex + 1 elements
        // exist. For example, startIndex 4 allows count up to 5, covering indices 4 down to 0.
        if (startIndex >= this.count || count > startIndex + 1) {
            throw new ArgumentOutOfRangeException(startIndex >= this.count ? "startIndex" : "count");
        }

        return BaseArray.lastIndexOf(BaseArray.wrapArray(items), value, startIndex, count);
    }

    /// <summary>
    /// Removes the first occurrence of a specific value from the list.
    /// </summary>
    /// <param name="value">The value to remove from the list.</param>
    public void remove(int value) {
        int index = indexOf(value);
        if (index >= 0) {
            removeAt(index);
        }
    }

    /// <summary>
    /// Removes the element at the specified index of the list.
    /// </summary>
    /// <param name="index">The zero-based index of the element to remove.</param>
    public void removeAt(int index) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        // Decrementing first makes count the index of the slot vacated by the shift.
        count--;
        if (index < count) {
            System.arraycopy(items, index + 1, items, index, count - index);
        }
        // Keeps the rule that slots past count are zero.
        items[count] = (int) 0;
    }

    /// <summary>
    /// Removes a range of elements from the list.
    /// </summary>
    /// <param name="startIndex">Index of the first element.</param>
    /// <param name="count">The number of elements.</param>
    public void removeRange(int startIndex, int count) {
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index" : "count");
        }

        if (this.count - startIndex < count) {
            throw new ArgumentException("index and count");
        }

        if (count > 0) {
            // i keeps the old count so the loop below can zero the whole vacated tail.
            int i = this.count;
            this.count -= count;
            if (startIndex < this.count) {
                // Example: count 10, startIndex 2, count 3. The new count is 7, items[5..10) moves
                // to [2..7), and slots 7 to 9 are zeroed.
                System.arraycopy(items, startIndex + count, items, startIndex, this.count - startIndex);
            }
            while (i > this.count) {
                items[--i] = (int) 0;
            }
        }
    }

    public void clear() {
        clearRange(0, getCount());
    }

    public void clearRange(int startIndex, int count) {
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index" : "count");
        }

        if (this.count - startIndex < count) {
            throw new ArgumentException("index and count");
        }

        BaseArray.sort(BaseArray.wrapArray(items), startIndex, count);
    }

    public void reverse() {
        reverseRange(0, getCount());
    }

    public void reverseRange(int startIndex, int count) {
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index" : "count");
        }

        if (this.count - startIndex < count) {
            throw new ArgumentException("index and count");
        }

        BaseArray.reverse(BaseArray.wrapArray(items), startIndex, count);
    }

    /// <summary>
    /// Copies the elements of the list to a new array.
    /// </summary>
    /// <returns>An int array containing copies of the elements of the list.</returns>
    public int[] toArray() {
        int[] array = new int[count];
        System.arraycopy(items, 0, array, 0, count);
        return array;
    }

    /// <summary>
    /// Sets the capacity to the actual number of elements in the list.
    /// </summary>
    public void trimToSize() {
        // On an empty list this sets capacity to DEFAULT_CAPACITY, not 0.
        setCapacity(count);
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        final int length = getCount();
        for (int i = 0; i < length; i++) {
            // Values are separated by single spaces, as in "1 2 3". An empty list gives an empty
            // string.
            sb.appendInt(getItem(i));
            if (i < length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
