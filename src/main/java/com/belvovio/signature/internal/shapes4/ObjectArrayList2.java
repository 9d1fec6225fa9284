package com.belvovio.signature.internal.shapes4;

/**
 * ObjectArrayList2 base class.
 */
abstract class ObjectArrayList2 implements Indexable {
    
    int size;
    
    protected abstract Object[] getElements();
    protected abstract void setElements(Object[] newElements);
    protected abstract Object[] allocateElements(int capacity);
    
    @Override
    public int size() {
        return size;
    }
    
    /**
     * Performs a binary search for the specified element
     * @param key            The value to be searched for
     * @param offset       The first index to be searched (inclusive)
     * @param extent       The last index to be searched (inclusive)
     * @return                 Index of the search key, if it is contained 
     *                         in the list; otherwise, (-(insertion point) -
     *                          1). The insertion point is defined as
     *                         the index of the first element larger than the
     *                         key, or the list size, if all elements in the list
     *                         are smaller than the key. Note that this
     *                         guarantees that the return value will be >= 0
     *                         if and only if the key is found
     */
    public int searchRange(int key, int offset, int extent) {
        // An empty list returns -1, which encodes insertion point 0.
        if (size < 1)
            return -1;

        // A negative offset starts at 0, and an offset at or past size reports insertion at size.
        // A negative extent searches through the last element.
        if (offset < 0) {
            offset = 0;
        } else if (offset >= size) {
            return -this.size - 1;
        }

        if (extent < 0) {
            extent = this.size - 1;
        }

        return BinarySearch.search(this, key, offset, extent);
    }
    
    public void shiftRange(int origin, int amount) {
        // Both branches remove |amount| elements and shrink size by the same count. A negative
        // amount removes the elements ending at origin; a positive amount removes those starting
        // at origin. For example, size 10, origin 2, amount 3 removes indices 2 to 4 and leaves
        // size 7.
        if (amount < 0) {
            origin++;
            if (size > origin) {
                System.arraycopy(this.getElements(), origin, this.getElements(), origin + amount, size - origin);
            }
            size += amount;
        } else {
            size -= amount;
            if (size > origin) {
                System.arraycopy(this.getElements(), origin + amount, this.getElements(), origin, size - origin);
            }
        }
    }
    
    public int removeRange(int offset, int extent) {
        if (offset < 0)
            offset = 0;

        // Extent is inclusive, and a negative extent means through the end. For example, offset 2
        // and extent 4 remove 3 elements and return 3.
        if (extent < 0) {
            extent = this.size;
        } else {
            extent++;
            if (size > extent)
                System.arraycopy(this.getElements(), extent, this.getElements(), offset, size - extent);
        }

        int num = extent - offset;
        size -= num;
        return num;
    }
    
    /**
     * Counts exactly as removeRange does, without changing the list.
     */
    public int countRange(int offset, int extent) {
        if (offset < 0)
            offset = 0;

        if (extent < 0) {
            extent = this.size;
        } else {
            extent++;
        }

        return extent - offset;
    }
    
    public void resetCapacity(int capacity) {
        this.size = 0;
        // Always empties the list. The array is replaced only when a non-negative capacity smaller
        // than the current one is requested.
        if (capacity > -1 && capacity < getElements().length) {
            this.setElements(this.allocateElements(capacity));
        }
    }
    
    
    public boolean growAt(int index, int count) {
        Object[] elements = this.getElements();
        // An index below -1 is read as a percentage of current capacity; for example, -11 with
        // capacity 200 gives 20.
        if (index < -1) {
            index = (int) (elements.length / 100.0f * (-index - 1));
        } else if (index < 0) {
            return false;
        }
        if (elements.length <= this.size + index) {
            return false;
        }
        if (count < 0) {
            return false;
        }
        int newCapacity = count + this.size;
        if (elements.length <= newCapacity) {
            return false;
        }
        Object[] newArray = this.allocateElements(newCapacity);
        System.arraycopy(elements, 0, newArray, 0, this.size);
        this.setElements(newArray);
        return true;
    }
    
    public int insert(int index, Object item) {
        // A negative index appends.
        if (index < 0) {
            index = this.size;
        }
        Object[] elements = this.getElements();
        if (this.size == elements.length) {
            // A full array doubles, or starts at 16 when empty. The gap at index is opened while
            // copying into the new array.
            Object[] newArray = this.allocateElements(this.size > 0 ? this.size << 1 : 16);
            if (index > 0) {
                System.arraycopy(elements, 0, newArray, 0, index);
            }
            if (index < this.size) {
                System.arraycopy(elements, index, newArray, index + 1, this.size - index);
            }
            this.setElements(newArray);
            elements = newArray;
        } else if (index < this.size) {
            System.arraycopy(elements, index, elements, index + 1, this.size - index);
        }
        elements[index] = item;
        this.size++;
        return index;
    }
    
    public int insertAll(int pos, Object[] src, int off, int len) {
        if (pos < 0) {
            pos = this.size;
        }
        Object[] elements = this.getElements();
        if (this.size + len > elements.length) {
            // Grows to the larger of the needed size and double the capacity. For example, size
            // 10, capacity 12 and len 5 give 24.
            Object[] newArray = this.allocateElements(Math.max(this.size + len, elements.length << 1));
            if (pos > 0) {
                System.arraycopy(elements, 0, newArray, 0, pos);
            }
            if (pos < this.size) {
                System.arraycopy(elements, pos, newArray, pos + len, this.size - pos);
            }
            this.setElements(newArray);
            elements = newArray;
        } else if (pos < this.size) {
            System.arraycopy(elements, pos, elements, pos + len, this.size - pos);
        }
        System.arraycopy(src, off, elements, pos, len);
        this.size += len;
        return pos;
    }
}
