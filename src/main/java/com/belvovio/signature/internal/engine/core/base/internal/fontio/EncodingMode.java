/*
 * A growable list of ints backed by an array plus a size counter. Only items[0..size) hold values;
 * the bounds checks in the accessors, searches and range operations use size, not the array
 * length. Storage grows through ensureCapacity, which doubles the array or starts at 16 when the
 * array is empty. removeAt and removeRange zero the slots they vacate. No member locks; syncRoot
 * is only handed out.
 */
package com.belvovio.signature.internal.engine.core.base.internal.fontio;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.ms.System.Text.StringBuilderHelper;

public class EncodingMode {
    /**
     * Used by the no-argument constructor, by ensureCapacity when the array is empty, and by
     * setCapacity(0).
     */
    private static final int DEFAULT_CAPACITY = 16;
    private int[] items;
    /**
     * Only returned by getSyncRoot; no method here synchronizes on it.
     */
    private final Object syncRoot;
    private int size;

    public EncodingMode() {
        this.syncRoot = new Object();
        this.items = new int[DEFAULT_CAPACITY];
    }

    /**
     * A capacity of 0 is allowed; the first add then grows the array to 16 slots.
     */
    public EncodingMode(int capacity) {
        this.syncRoot = new Object();
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException2("capacity");
        }
        this.items = new int[capacity];
    }

    public int getCapacity() {
        return this.items.length;
    }

    /**
     * Any value below size throws, and since size is never negative, negative values always throw.
     * A positive value reallocates and copies the live items. Zero can only reach the last step on
     * an empty list, and it resets the array to 16 slots, so setCapacity leaves it no smaller than
     * one slot.
     */
    public void setCapacity(int value) {
        if (value != this.items.length) {
            if (value < this.size) {
                throw new ArgumentOutOfRangeException2("value");
            }
            if (value > 0) {
                int[] destinationArray = new int[value];
                if (this.size > 0) {
                    DotNetArray.copy(this.items, 0, destinationArray, 0, this.size);
                }
                this.items = destinationArray;
                return;
            }
            this.items = new int[DEFAULT_CAPACITY];
        }
    }

    public int getSize() {
        return this.size;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this.syncRoot;
    }

    public int getItem(int index) {
        if ((index < 0) || (index >= this.size)) {
            throw new ArgumentOutOfRangeException2("index");
        }
        return this.items[index];
    }

    public void setItem(int index, int value) {
        if ((index < 0) || (index >= this.size)) {
            throw new ArgumentOutOfRangeException2("index");
        }
        this.items[index] = value;
    }

    /**
     * Returns the new item's index. Example: a full list of 16 calls ensureCapacity(17), which
     * doubles the array to 32.
     */
    public int add(int value) {
        if (this.size == this.items.length) {
            ensureCapacity(this.size + 1);
        }
        this.items[this.size] = value;
        this.size += 1;
        return this.size - 1;
    }

    /**
     * The range should be sorted, for example by sort, for the search result to mean anything. The
     * exception names "index" when index is negative and otherwise "count".
     */
    public int binarySearch(int index, int count, int value) {
        if ((index < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException2((index >= 0 ? "count" : "index"));
        }
        if ((this.size - index) < count) {
            throw new ArgumentException2("index and count");
        }
        return ArrayUtils.binarySearch(this.items, index, count, value);
    }

    public int binarySearch(int value) {
        return binarySearch(0, getSize(), value);
    }

    /**
     * Capacity is kept; only the count drops to zero.
     */
    public void clear() {
        DotNetArray.clear(DotNetArray.boxArray(this.items), 0, this.size);
        this.size = 0;
    }

    /**
     * The copy's array is exactly size long. An empty copy therefore starts with capacity 0 and
     * grows to 16 on its first add.
     */
    public EncodingMode copy() {
        EncodingMode list = new EncodingMode(this.size);
        list.size = this.size;
        DotNetArray.copy(this.items, 0, list.items, 0, this.size);
        return list;
    }

    public boolean contains(int item) {
        for (int i = 0; i < this.size; i++) {
            if (item == this.items[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: length 0 with min 1 gives 16. Length 10 with min 25 doubles to 20, which is still
     * short, so 25 is used.
     */
    private void ensureCapacity(int min) {
        if (this.items.length < min) {
            int num = this.items.length == 0 ? DEFAULT_CAPACITY : this.items.length * 2;
            if (num < min) {
                num = min;
            }
            setCapacity(num);
        }
    }

    public int indexOf(int value) {
        return DotNetArray.indexOf(this.items, value, 0, this.size);
    }

    /**
     * A startIndex equal to size is allowed and searches zero items.
     */
    public int indexOf(int value, int startIndex) {
        if (startIndex > this.size) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        return DotNetArray.indexOf(this.items, value, startIndex, this.size - startIndex);
    }

    public int indexOf(int value, int startIndex, int count) {
        if ((startIndex + count) > this.size) {
            throw new ArgumentOutOfRangeException2("count");
        }
        return DotNetArray.indexOf(this.items, value, startIndex, count);
    }

    /**
     * An index equal to size appends. Otherwise the tail shifts right by one before the write.
     */
    public void insert(int index, int value) {
        if ((index < 0) || (index > this.size)) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (this.size == this.items.length) {
            ensureCapacity(this.size + 1);
        }
        if (index < this.size) {
            DotNetArray.copy(this.items, index, this.items, index + 1, this.size - index);
        }
        this.items[index] = value;
        this.size += 1;
    }

    /**
     * On an empty list this passes startIndex -1, but the three-argument overload returns -1
     * before checking it.
     */
    public int lastIndexOf(int value) {
        return lastIndexOf(value, this.size - 1, this.size);
    }

    public int lastIndexOf(int value, int startIndex) {
        if (startIndex >= this.size) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        return lastIndexOf(value, startIndex, startIndex + 1);
    }

    /**
     * The window runs backwards from startIndex, so count may not exceed startIndex + 1. Example:
     * startIndex 4 with count 3 covers indexes 4, 3 and 2.
     */
    public int lastIndexOf(int value, int startIndex, int count) {
        if (this.size == 0) {
            return -1;
        }
        if ((startIndex < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException2((startIndex < 0 ? "startIndex" : "count"));
        }
        if ((startIndex >= this.size) || (count > (startIndex + 1))) {
            throw new ArgumentOutOfRangeException2((startIndex >= this.size ? "startIndex" : "count"));
        }
        return DotNetArray.lastIndexOf(DotNetArray.boxArray(this.items), (Object) value, startIndex, count);
    }

    /**
     * Removes only the first occurrence; a missing value leaves the list unchanged.
     */
    public void remove(int obj) {
        int index = indexOf(obj);
        if (index >= 0) {
            removeAt(index);
        }
    }

    /**
     * Shifts later items left and zeroes the freed last slot.
     */
    public void removeAt(int index) {
        if ((index < 0) || (index >= this.size)) {
            throw new ArgumentOutOfRangeException2("index");
        }
        this.size -= 1;
        if (index < this.size) {
            DotNetArray.copy(this.items, index + 1, this.items, index, this.size - index);
        }
        this.items[this.size] = 0;
    }

    /**
     * Example: size 5, index 1, count 2. The size becomes 3, items 3 and 4 move to 1 and 2, and
     * slots 3 and 4 are zeroed.
     */
    public void removeRange(int index, int count) {
        if ((index < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException2((index >= 0 ? "count" : "index"));
        }
        if ((this.size - index) < count) {
            throw new ArgumentException2("index and count");
        }
        if (count > 0) {
            int num = this.size;
            this.size -= count;
            if (index < this.size) {
                DotNetArray.copy(this.items, index + count, this.items, index, this.size - index);
            }
            while (num > this.size) {
                int[] numArray = this.items;
                num--;
                numArray[num] = 0;
            }
        }
    }

    public void reverse() {
        reverse(0, getSize());
    }

    /**
     * Swaps from both ends toward the middle, so a count of 0 or 1 changes nothing.
     */
    public void reverse(int index, int count) {
        if ((index < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException2((index >= 0 ? "count" : "index"));
        }
        if ((this.size - index) < count) {
            throw new ArgumentException2("index and count");
        }
        for (int i = index, j = (index + count) - 1; i < j; i++, j--) {
            int tmp = this.items[i];
            this.items[i] = this.items[j];
            this.items[j] = tmp;
        }
    }

    public void sort() {
        sort(0, getSize());
    }

    /**
     * Sorts ascending over [index, index + count).
     */
    public void sort(int index, int count) {
        if ((index < 0) || (count < 0)) {
            throw new ArgumentOutOfRangeException2((index >= 0 ? "count" : "index"));
        }
        if ((this.size - index) < count) {
            throw new ArgumentException2("index and count");
        }
        java.util.Arrays.sort(this.items, index, index + count);
    }

    /**
     * The new array holds only the live items, never the spare capacity.
     */
    public int[] toArray() {
        int[] destinationArray = new int[this.size];
        DotNetArray.copy(this.items, 0, destinationArray, 0, this.size);
        return destinationArray;
    }

    /**
     * On an empty list this yields 16 slots, not zero, through setCapacity.
     */
    public void trimToSize() {
        setCapacity(this.size);
    }

    /**
     * Items are joined by single spaces, with none after the last item. Example: 1 2 3.
     */
    @Override
    public String toString() {
        StringBuilderHelper sb = new StringBuilderHelper();
        for (int i = 0; i < getSize(); i++) {
            sb.appendInt(getItem(i));
            if (i < (getSize() - 1)) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
