/*
 * Describes a window of count elements starting at offset within an array, without copying any
 * elements. The constructors validate the bounds. Equality compares the array by reference
 * together with offset and count. The copy methods all copy those three fields, so every copy
 * points at the same array.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lang.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ArraySegment<T> extends CloneableBase {
    private T[] array;
    private int offset;
    private int count;

    /**
     * Leaves array null with offset and count zero; duplicate relies on this before copyTo fills
     * the fields.
     */
    public ArraySegment() {
    }

    public ArraySegment(T[] arrayToWrap) {
        if (arrayToWrap == null) {
            throw new ArgumentNullException("array");
        }

        array = arrayToWrap;
        offset = 0;
        count = arrayToWrap.length;
    }

    public ArraySegment(T[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required");
        }
        // Written as a subtraction so offset + count cannot overflow; for length 5, offset 3 and
        // count 3, 5 - 3 = 2 is less than 3 and the call fails.
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection");
        }

        this.array = array;
        this.offset = offset;
        this.count = count;
    }

    public T[] getArray() {
        return array;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int hashCode() {
        // XOR of offset and count is symmetric, so offset 1 with count 2 and offset 2 with count 1
        // contribute the same bits.
        return BaseArray.wrapArray((Object) array).hashCode() ^ offset ^ count;
    }

    @Override
    public boolean equals(Object other) {
        return TypeHelper.isInstance(other, ArraySegment.class) && isEqualTo((ArraySegment) other);
    }

    public boolean isEqualTo(ArraySegment<T> other) {
        // Arrays are compared with ==, so two segments over different arrays with equal contents
        // are not equal; a null other throws NullPointerException.
        return other.array == array && other.offset == offset && other.count == count;
    }

    public static <T> boolean segmentsEqual(ArraySegment<T> obj, ArraySegment<T> other) {
        // Since duplicate shares other's array, offset and count, the result matches
        // obj.isEqualTo(other); a null obj or other throws NullPointerException.
        return obj.isEqualTo(other.duplicate());
    }

    public static <T> boolean segmentsNotEqual(ArraySegment<T> left, ArraySegment<T> right) {
        return !segmentsEqual(left, right);
    }

    public void copyTo(ArraySegment other) {
        // Only the reference is copied, so writes through either segment's array are seen by both.
        other.array = array;
        other.offset = offset;
        other.count = count;
    }

    public ArraySegment duplicate() {
        ArraySegment copy = new ArraySegment<>();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    public static boolean equalsRaw(ArraySegment left, ArraySegment right) {
        return left.isEqualTo(right);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((ArraySegment) target);
    }
}
