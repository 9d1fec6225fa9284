/*
 * A window of length elements starting at offset inside a backing array. It offers window-relative
 * get and set with index checks, bulk copies in and out, conversion to another element type,
 * in-place reversal and enumeration. The constructor stores the given array reference, and nested
 * segments reuse it, so writes through set, copyFrom, copyIn or reverse are visible to every
 * segment over that array. duplicate is the way to get a segment over a new array.
 */
package com.belvovio.signature.internal.c.a.i.internal.interpreter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.TypeConverter;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

import java.util.Iterator;

public class ArraySegment<T> implements Iterable<T> {
    private final Class<T> elementType;
    private final T[] array;
    private final int offset;
    private final int length;

    /**
     * offset and length are stored without range checks. Only get and set check indices, and only
     * against length.
     */
    public ArraySegment(Class<T> elementType, T[] originalArray, int offset, int length) {
        this.elementType = elementType;
        if (originalArray == null) {
            throw new ArgumentNullException("originalArray");
        }
        this.array = originalArray;
        this.offset = offset;
        this.length = length;
    }

    /**
     * The offset is relative to the parent's window. Example: a parent at offset 4 with offset 2
     * gives a window starting at index 6 of the shared array. length is not checked against the
     * parent's length.
     */
    public ArraySegment(Class<T> elementType, ArraySegment<T> subArray, int offset, int length) {
        this(elementType, subArray.array, subArray.offset + offset, length);
    }

    public final T[] getArray() { return array; }
    public final int getOffset() { return this.offset; }
    public final int getLength() { return this.length; }

    public final T get(int index) {
        return getElement(index);
    }
    public final void set(int index, T value) {
        setElement(index, value);
    }

    /**
     * TypeConverter.convertArray sizes the result by the full backing array but fills only the
     * first length items. Example: with a backing length of 10, offset 2 and length 3, the result
     * has 10 slots, and slots 0 to 2 hold the converted items 2 to 4.
     */
    public final <TElementType> TElementType[] toArray(Class<TElementType>targetType) {
        return TypeConverter.convertArray(targetType, this.array, offset, length);
    }

    public final void copyTo(T[] destination, int index, int count) {
        if (destination == null) {
            throw new ArgumentNullException("destination");
        }
        // Copying starts at the window start. count is not limited to length, so it can read past
        // the window into the rest of the backing array.
        BaseArray.copy(this.array, offset, destination, index, count);
    }

    public final void copyFrom(ArraySegment<T> source, int index, int count) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }
        // index is relative to this segment's window. The source's own offset is applied by its
        // copyTo.
        source.copyTo(this.array, this.offset + index, count);
    }

    public final void copyIn(T[] source, int index, int count) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }
        // Reads the source from its index 0 and writes at the window-relative index.
        BaseArray.copy(source, 0, this.array, this.offset + index, count);
    }

    /**
     * Copies the whole backing array, not just the window, and keeps the same offset and length.
     * The new segment therefore shows the same items but shares no storage with this one.
     */
    public final ArraySegment<T> duplicate() {
        Object[] source = this.array;
        Object[] newArray = (Object[]) TypeHelper.newArray(this.elementType, new int[] {
            source.length});
        BaseArray.copy(source, newArray, newArray.length);
        return new ArraySegment<T>(elementType, (T[]) newArray, this.offset, length);
    }

    public final void reverse() {
        // Only the length items starting at offset are reversed, in the backing array itself.
        BaseArray.reverseRange(BaseArray.wrapArray((Object) this.array), this.offset, length);
    }


    public final IGenericEnumerator<T> getEnumerator() {
        return new ArraySegmentEnumerator<T>(this);
    }

    // private implementation
    private void checkIndex(int index) {
        // Valid indices are 0 to length - 1 within the window. Example: with length 3, index 3
        // throws.
        if ((index < 0) || (index >= length)) {
            throw new IndexOutOfRangeException(StringFormatter.format("Index must be greater than or equal to 0 and less than {0}", new Object[] {length}));
        }
    }

    private T getElement(int index) {
        checkIndex(index);
        return this.array[offset + index];
    }

    private void setElement(int index, T value) {
        checkIndex(index);
        this.array[offset + index] = value;
    }

    // Iterable implementation
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
