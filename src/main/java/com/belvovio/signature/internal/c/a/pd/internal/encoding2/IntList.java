/*
 * A growable list of primitive ints backed by an array. The count field says how many leading
 * slots of items are in use; the remaining slots are spare capacity. Adding and inserting call
 * ensureCapacity, which grows the array through setCapacity. Removal shifts later elements down
 * and zeroes the vacated slots. The search, zero and reverse methods check their ranges against
 * count before passing them to ArrayHelper on the wrapped array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * A lightweight growable list of int values.
 */
public class IntList {

    /**
     * Slots from count up to the array length are spare; the removal methods reset vacated slots
     * to 0.
     */
    private int[] items;
    /**
     * Number of elements in use; kept no larger than the array length.
     */
    private int count;
    private static final int DEFAULT_CAPACITY = 16;


    public IntList() {
        this.items = new int[DEFAULT_CAPACITY];
    }

    public IntList(int capacity) {
        if (capacity < 0)
            throw new ArgumentOutOfRangeException("capacity");
        // A capacity of 0 is accepted; the first add then grows the array to DEFAULT_CAPACITY.
        this.items = new int[capacity];
    }

    public int getCapacity() {
        return ArrayHelper.wrap(this.items).getLength();
    }

    public void setCapacity(int value) {
        if (value != ArrayHelper.wrap(this.items).getLength()) {
            // Shrinking below count would drop elements in use, so it is refused.
            if (value < count)
                throw new ArgumentOutOfRangeException("value");
            if (value > 0) {
                int[] newItems = new int[value];
                if (count > 0)
                    ArrayHelper.copy(ArrayHelper.wrap(this.items), 0, ArrayHelper.wrap(newItems), 0, count);
                this.items = newItems;
            } else {
                // A request for 0 does not leave an empty array but a fresh 16-slot one; count
                // must already be 0 to get here, so trimToSize on an empty list ends at capacity
                // 16.
                this.items = new int[DEFAULT_CAPACITY];
            }
        }
    }

    public int getCount() {
        return count;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this;
    }

    public int getItem(int index) {
        // Checked against count, not capacity, so spare slots cannot be read or written.
        if ((index < 0) || (index >= count))
            throw new ArgumentOutOfRangeException("index");

        return this.items[index];
    }

    public void setItem(int index, int value) {
        if ((index < 0) || (index >= count))
            throw new ArgumentOutOfRangeException("index");

        this.items[index] = value;
    }

    public int add(int item) {
        if (this.count == ArrayHelper.wrap(this.items).getLength())
            ensureCapacity(this.count + 1);
        this.items[count] = item;
        // Returns the new element's index, since the post-increment yields count before it grows.
        return (this.count++);
    }

    public int indexOfRange(int startIndex, int count, int item) {
        if ((startIndex < 0) || (count < 0))
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "index" : "count");
        // The parameter count shadows the field here; this test rejects ranges that run past the
        // elements in use, e.g. startIndex 3 with count 2 on a 4-element list.
        if (this.count - startIndex < count)
            throw new ArgumentException("index and count");
        return ArrayHelper.indexOf(ArrayHelper.wrap(this.items), Integer.valueOf(item), startIndex, count);
    }

    public int indexOf(int item) {
        return indexOfRange(0, getCount(), item);
    }

    public void clear() {
        // Only slots in use are cleared; capacity is kept.
        ArrayHelper.clear(ArrayHelper.wrap(this.items), 0, this.count);
        this.count = 0;
    }

    public IntList clone() {
        // The copy's capacity equals this.count exactly, so cloning an empty list gives capacity 0
        // until its first add.
        IntList list = new IntList(this.count);
        list.count = this.count;
        ArrayHelper.copy(ArrayHelper.wrap(this.items), 0, ArrayHelper.wrap(list.items), 0, this.count);
        return list;
    }

    public boolean contains(int item) {
        for (int i = 0; i < this.count; i++)
            if (item == this.items[i])
                return true;
        return false;
    }

    private void ensureCapacity(int min) {
        if (ArrayHelper.wrap(this.items).getLength() < min) {
            // An empty array grows to 16, otherwise the length doubles, so a full 16-slot list
            // grows to 32 on its next add; the check below covers requests larger than double.
            int num = (ArrayHelper.wrap(this.items).getLength() == 0) ? DEFAULT_CAPACITY
                    : (ArrayHelper.wrap(this.items).getLength() * 2);
            if (num < min)
                num = min;
            this.setCapacity(num);
        }
    }

    /**
     * Searches all elements in use without range checks, like indexOf.
     */
    public int indexOfValue(int value) {
        return ArrayHelper.indexOf(ArrayHelper.wrap(this.items), Integer.valueOf(value), 0, this.count);
    }

    public int indexOfFrom(int value, int startIndex) {
        // startIndex equal to count is allowed and searches an empty range.
        if (startIndex > this.count)
            throw new ArgumentOutOfRangeException("startIndex");
        return ArrayHelper.indexOf(ArrayHelper.wrap(this.items), Integer.valueOf(value), startIndex, this.count - startIndex);
    }

    public int indexOfIn(int value, int startIndex, int count) {
        // Only the end of the range is checked against count here.
        if (startIndex + count > this.count)
            throw new ArgumentOutOfRangeException("count");
        return ArrayHelper.indexOf(ArrayHelper.wrap(this.items), Integer.valueOf(value), startIndex, count);
    }

    public void insert(int index, int item) {
        if ((index < 0) || (index > this.count))
            throw new ArgumentOutOfRangeException("index");
        if (this.count == ArrayHelper.wrap(this.items).getLength())
            ensureCapacity(this.count + 1);
        // Shifts the tail right by one: inserting at 1 into [5, 6, 7] moves 6 and 7 up a slot
        // before writing the new item.
        if (index < this.count)
            ArrayHelper.copy(ArrayHelper.wrap(this.items), index, ArrayHelper.wrap(this.items), index + 1, this.count - index);
        this.items[index] = item;
        this.count++;
    }

    public int lastIndexOf(int item) {
        // On an empty list startIndex is -1, but lastIndexOfRange returns -1 before checking it.
        return lastIndexOfRange(item, this.count - 1, this.count);
    }

    public int lastIndexOfFrom(int item, int startIndex) {
        if (startIndex >= this.count)
            throw new ArgumentOutOfRangeException("startIndex");
        // Searches backward from startIndex down to index 0.
        return lastIndexOfRange(item, startIndex, startIndex + 1);
    }

    public int lastIndexOfRange(int item, int startIndex, int count) {
        // For an empty list any arguments are accepted and the result is -1.
        if (this.count == 0)
            return -1;
        if ((startIndex < 0) || (count < 0))
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "startIndex" : "count");
        // count above startIndex + 1 would reach below index 0.
        if ((startIndex >= this.count) || (count > (startIndex + 1)))
            throw new ArgumentOutOfRangeException(startIndex >= this.count ? "startIndex" : "count");
        return ArrayHelper.lastIndexOf(ArrayHelper.wrap(this.items), Integer.valueOf(item), startIndex, count);
    }

    public void remove(int item) {
        // Only the first occurrence is removed; an absent value is ignored.
        int index = indexOfValue(item);
        if (index >= 0)
            removeAt(index);
    }

    public void removeAt(int index) {
        if ((index < 0) || (index >= this.count))
            throw new ArgumentOutOfRangeException("index");
        // count is reduced first, so this.count - index below is the number of elements after the
        // removed one: removing index 1 from [5, 6, 7] copies one element down, giving [5, 7], and
        // slot 2 is zeroed.
        this.count--;
        if (index < this.count)
            ArrayHelper.copy(ArrayHelper.wrap(this.items), index + 1, ArrayHelper.wrap(this.items), index, this.count - index);
        this.items[count] = 0;
    }

    public void removeRange(int index, int count) {
        if ((index < 0) || (count < 0))
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "count");
        if (this.count - index < count)
            throw new ArgumentException("index and count");
        if (count > 0) {
            int i = this.count;
            // Example: removing 2 at index 1 from [1, 2, 3, 4, 5] copies [4, 5] down to index 1,
            // and the loop zeroes slots 4 and 3.
            this.count -= count;
            if (index < this.count)
                ArrayHelper.copy(ArrayHelper.wrap(this.items), index + count, ArrayHelper.wrap(this.items), index, this.count - index);
            while (i > this.count) this.items[--i] = 0;
        }
    }

    public void zeroAll() {
        zeroRange(0, getCount());
    }

    /**
     * Unlike removeRange and clear, this writes zeros but keeps count, so the list length is
     * unchanged.
     */
    public void zeroRange(int startIndex, int count) {
        if ((startIndex < 0) || (count < 0))
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "index" : "count");
        if (this.count - startIndex < count)
            throw new ArgumentException("index and count");
        ArrayHelper.zero(ArrayHelper.wrap(this.items), startIndex, count);
    }

    public void reverse() {
        reverseRange(0, getCount());
    }

    public void reverseRange(int startIndex, int count) {
        if ((startIndex < 0) || (count < 0))
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "index" : "count");
        if (this.count - startIndex < count)
            throw new ArgumentException("index and count");
        ArrayHelper.reverse(ArrayHelper.wrap(this.items), startIndex, count);
    }

    public int[] toArray() {
        int[] array = new int[this.count];
        ArrayHelper.copy(ArrayHelper.wrap(this.items), 0, ArrayHelper.wrap(array), 0, this.count);
        return array;
    }

    public void trimToSize() {
        // Shrinks capacity to count; an empty list gets 16 slots, as setCapacity handles 0.
        setCapacity(this.count);
    }

    @Override
    public String toString() {
        // Builds space-separated values, e.g. "1 2 3"; an empty list gives an empty string.
        TextBuilder2 ret = new TextBuilder2();
        for (int i = 0; i < getCount(); i++) {
            int n = getItem(i);
            ret.append(n);
            if (i < getCount() - 1) {
                ret.append(" ");
            }
        }
        return ret.toString();
    }
}
