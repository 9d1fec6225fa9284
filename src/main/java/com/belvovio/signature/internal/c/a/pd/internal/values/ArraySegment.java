package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents a segment of a array. It provides methods to define array itself and allows modification of this segment.
 * Commonly, reallocation of array elements should be very costly, but this class allows to operate with part of the
 * array without any copying.
 */
public class ArraySegment<T> implements Cloneable {
    /**
     * The array.
     */
    private GenericList<T> array;

    /**
     * The offset.
     */
    private int offset;

    /**
     * The count.
     */
    private int count;

    /**
     * Initializes a new instance of the ArraySegment class.
     *
     * @param array The array.
     */
    public ArraySegment(GenericList<T> array) {
        // The array is required because every bound check reads its size.
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        this.array = array;
        // The offset is set first because setCount clamps against it. With offset 0 the whole list
        // is in view.
        this.setOffset(0);
        this.setCount(array.size());
    }

    /**
     * Indexer, returns item relative to the offset.
     *
     * @param index Index, relative to offset.
     * @return Found item.
     */
    public T get(int index) {
        // The index is checked against count, not the list size, so items outside the view cannot
        // be read.
        if (index < 0 || index >= this.getCount()) {
            throw new ArgumentOutOfRangeException2("index");
        }

        return this.getArray().get_Item(this.getOffset() + index);
    }

    /**
     * Changes the offset value, saving the end of the view in the same position.
     *
     * @param value Delta to add (negative value is allowed).
     */
    public void skip(int value) {
        // Start moves by value and the end stays put; with offset 2, count 5, skip(3) gives offset
        // 5 and count 2.
        this.setOffset(this.getOffset() + value);
    }

    /**
     * Changes the view's end, saving the view's beginning in the same position.
     *
     * @param value Delta to add (negative value is allowed).
     */
    public void trimEnd(int value) {
        // A cut past the start leaves an empty view at the same offset.
        this.setEnd(this.getEnd() - value);
    }

    /**
     * Creates a copy of the segment, without any copying of array data.
     *
     * @return Copy of the current segment.
     */
    public ArraySegment<T> copy() {
        // The clone is shallow. Both segments share the same list, so changes to its items show in
        // both, while offset and count stay independent.
        return this.copySegment();
    }

    /**
     * Gets the first item of the segment.
     *
     * @return First element.
     */
    public T getFirst() {
        return this.get(0);
    }

    /**
     * Determines whether there is any item within segment.
     *
     * @return Whether segment has items; otherwise it should be empty.
     */
    public boolean isNotEmpty() {
        return this.getCount() > 0;
    }

    /**
     * Gets the last item of the segment.
     *
     * @return Last element.
     */
    public T getLast() {
        return this.get(this.getCount() - 1);
    }

    /**
     * Gets or sets the offset relative to the beginning of the array.
     */
    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        // End is captured before offset changes, because getEnd depends on offset.
        int end = this.getEnd();

        // Offset cannot pass the old end. With end 7, setOffset(9) gives offset 7 and count 0.
        if (value <= this.getEnd()) {
            this.offset = value;
        } else {
            this.offset = this.getEnd();
        }

        this.setCount(end - this.offset);
    }

    /**
     * Gets or sets ending symbol of the segment.
     */
    public int getEnd() {
        return this.offset + this.getCount();
    }

    public void setEnd(int value) {
        // An end before the start empties the view instead of making count negative.
        if (value < this.getOffset()) {
            this.setCount(0);
        } else {
            this.setCount(value - this.offset);
        }
    }

    /**
     * Gets or sets size of the view.
     */
    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        // The view is clamped to the list. For size 10 and offset 4, setCount(8) stores 6.
        if (this.getOffset() + value > this.getArray().size()) {
            this.count = this.getArray().size() - this.getOffset();
        } else {
            this.count = value;
        }
    }

    /**
     * Gets the array.
     */
    public GenericList<T> getArray() {
        return array;
    }

    /**
     * Replacing the list does not recompute offset or count.
     */
    public void setArray(GenericList<T> value) {
        this.array = value;
    }

    /**
     * Creates a copy of the segment, without any copying of array data.
     *
     * @return Copy of the current segment.
     */
    protected ArraySegment<T> copySegment() {
        try {
            return (ArraySegment<T>) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
