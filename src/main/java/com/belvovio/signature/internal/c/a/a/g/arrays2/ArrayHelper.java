/*
 * Static array utilities: range-checked linear search, in-place reversal, zero filling, bounds
 * queries over nested arrays, reflective array creation and binary search. The public checking
 * methods validate their arguments before touching elements and throw ArgumentNullException2,
 * ArgumentOutOfRangeException2 or ArgumentException2. The bounds helpers treat a multi-level Java
 * array as rectangular: rank counts nesting levels, getLowerBound returns 0 after validation, and
 * getUpperBound and getLength read each level through its first element. Both binarySearch
 * overloads reuse these helpers for validation, then share searchSorted, which returns either a
 * match index or the complement of the insertion point.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.compat.runtime.core.system.collections.Comparers;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.InvalidStateException;
import com.belvovio.signature.internal.compat.runtime.core.system.exceptions.RankException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

@Deprecated
public final class ArrayHelper {
    /// Searches a range of an array for the first occurrence of value. If not found, returns -1.
    public static int indexOf(Object[] array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        if (startIndex < 0 || startIndex > array.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        // n is the exclusive end; with startIndex equal to array.length and count 0 the loop runs
        // zero times and -1 is returned.
        int n = startIndex + count;
        if (count < 0 || n > array.length) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // A null value matches null slots; otherwise value.equals is called with the element as
        // argument, so null slots never match and the value's own equals decides.
        if (value == null) {
            for (int i = startIndex; i < n; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = startIndex; i < n; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int lastIndexOf(Object[] array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        // An empty array returns -1 before startIndex is checked, so any startIndex is accepted in
        // that case.
        if (array.length == 0) {
            return -1;
        }
        if (startIndex < 0 || startIndex >= array.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        // count may reach startIndex + 1, which covers every element from startIndex down to 0.
        if (count < 0 || count > startIndex + 1) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // numEnd is the lowest index inspected: startIndex 4 and count 3 scan indexes 4, 3 and 2,
        // so the highest matching index is found first.
        int numEnd = startIndex - count + 1;
        for (int i = startIndex; i >= numEnd; i--) {
            // Equality here, including for null, is decided by DoubleValue.areEqual rather than by
            // the null/equals split used in indexOf.
            if (DoubleValue.areEqual(value, array[i])) {
                return i;
            }
        }
        return -1;
    }

    /// Reverses the elements of an array from the first element to the last element.
    public static void reverse(Object[] array) {
        reverse(array, 0, array.length);
    }

    /// Reverses the elements in a range of an array.
    public static void reverse(Object[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        }
        // Written as a subtraction so index + length cannot overflow: array length 5, index 3 and
        // length 3 gives 2 < 3 and throws.
        if (array.length - index < length) {
            throw new ArgumentOutOfRangeException2("length");
        }
        // Swaps from both ends toward the middle: index 2 and length 4 swap slots 2 and 5, then 3
        // and 4; a length of 0 or 1 swaps nothing.
        for (int i = index, j = index + length - 1; i < j; i++, j--) {
            Object temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    /// Reverses the elements of an array from the first element to the last element.
    public static void reverse(byte[] array) {
        reverse(array, 0, array.length);
    }

    /// Reverses the elements of an array in a range of an array.
    public static void reverse(byte[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        }
        if (array.length - index < length) {
            throw new ArgumentOutOfRangeException2("length");
        }
        // Same two-pointer swap as the Object overload, on primitive bytes.
        for (int i = index, j = index + length - 1; i < j; i++, j--) {
            byte temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    /**
     * The clear overloads do no checks of their own; Arrays.fill throws on a null array, a
     * negative length or a range past the array's end.
     */
    public static void clear(byte[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, (byte) 0);
    }

    public static void clear(char[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, (char) 0);
    }

    public static void clear(long[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, 0);
    }

    public static void clear(Object[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, null);
    }

    /**
     * Checks run in the order null, length, offset, end, so the first rule broken decides which
     * exception is thrown.
     */
    public static void checkRange(byte[] a, int off, int len) {
        if (a == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (len < 0) {
            throw new ArgumentOutOfRangeException2("length");
        }

        if (off < 0) {
            throw new ArgumentOutOfRangeException2("offset");
        }

        // Comparing against a.length - len avoids overflow in off + len: length 10 and len 4 allow
        // off up to 6, so off 7 throws.
        if (off > (a.length - len)) {
            throw new ArgumentOutOfRangeException2("offset + length");
        }
    }

    /**
     * Counts array levels from the runtime class: int[][] gives 2, Object[] gives 1 and a
     * non-array object gives 0.
     */
    public static int rank(final Object ary) {
        int n = 0;
        for (Class c = ary.getClass(); c.isArray(); c = c.getComponentType()) {
            n++;
        }
        return n;
    }

    public static int getLowerBound(final Object ary, final int dim) {
        if (ary == null) {
            throw new InvalidStateException();
        }
        // dim must lie in 0 .. rank - 1; Java arrays start at index 0, so every valid dimension
        // reports lower bound 0.
        if (dim < 0 || (rank(ary) - 1) < dim) {
            throw new ArgumentException2("invalid dimension");
        }
        return 0;
    }

    public static int getUpperBound(Object ary, final int dim) {
        if (ary == null) throw new InvalidStateException("array is null");
        if (dim < 0 || (rank(ary) - 1) < dim) {
            throw new ArgumentException2("invalid dimension");
        }

        // Descends through element 0 of each outer level, so for a jagged array the length
        // reported is that of the first sub-array at each depth; a null first sub-array yields -1,
        // and an empty outer level makes Array.get throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < dim; i++) {
            ary = Array.get(ary, 0);
            if (ary == null)
                return -1;
        }
        return Array.getLength(ary) - 1;
    }

    public static int getLength(final Object ary, final int dim) {
        if (ary == null) {
            throw new InvalidStateException("array is null");
        }
        // Length is upper bound + 1, so a null first sub-array gives 0.
        return getUpperBound(ary, dim) + 1;
    }

    public static void setValue(Object ary, final Object value, final int index) {
        if (ary == null) {
            throw new InvalidStateException();
        }
        // Array.set also works on primitive arrays by unwrapping value, and throws
        // IllegalArgumentException when value cannot be stored in the component type.
        Array.set(ary, index, value);
    }

    /**
     * Creates an array of the specified type; for TypedBase types every element is created using the default constructor.
     */
    public static <T> T[] createArray(final Class<T> type, final int length) {
        // Only TypedBase subtypes are filled; any other component type leaves null in every slot.
        final boolean shouldCreate = TypedBase.class.isAssignableFrom(type);
        final T[] result = (T[]) Array.newInstance(type, length);
        if (shouldCreate) {
            try {
                // Requires a public no-argument constructor; a missing constructor or one that
                // throws is rethrown wrapped in RuntimeException, so no partly filled array is
                // returned.
                final Constructor<T> ctor = type.getConstructor();
                for (int i = 0; i < result.length; i++) {
                    result[i] = ctor.newInstance();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * The range must be sorted consistently with the default comparer; checks run in the order
     * rank, lower bound, length, range, emptiness, Comparable.
     */
    public static int binarySearch(Object[] array, int index, int length, Object value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        // An Object[] whose runtime class is nested, such as an Object[][] passed as Object[], has
        // rank above 1 and is rejected.
        if (rank(array) > 1) {
            throw new RankException2("Only single dimension arrays are supported.");
        }

        if (index < getLowerBound(array, 0)) {
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Value has to be >= 0.");
        }

        // With lower bound 0 this demands index + length <= array length: for length 5 and index
        // 3, length may be at most 2.
        if (index > getLowerBound(array, 0) + getLength(array, 0) - length) {
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        }

        // -1 equals ~0, so the empty case still fits the insertion-point convention with an
        // insertion point of 0.
        if (array.length == 0) {
            return -1;
        }

        // A null value skips the Comparable check and is handed to the comparer.
        if (value != null && !(value instanceof java.lang.Comparable)) {
            throw new ArgumentException2("value does not support IComparable");
        }

        return searchSorted(array, index, length, value, null);
    }


    /**
     * Same validation as the overload without a comparer, except that a non-Comparable value is
     * allowed once a comparer is supplied.
     */
    public static int binarySearch(final Object[] array, final int index, final int length, final Object value, final Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (rank(array) > 1) {
            throw new RankException2("Only single dimension arrays are supported.");
        }

        if (index < getLowerBound(array, 0)) {
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Value has to be >= 0.");
        }

        if (index > getLowerBound(array, 0) + getLength(array, 0) - length) {
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        }

        if (array.length == 0) {
            return -1;
        }

        if (comparer == null && (value != null && !(value instanceof java.lang.Comparable))) {
            throw new ArgumentException2("comparer is null and " + "value does not support IComparable.");
        }

        return searchSorted(array, index, length, value, comparer);
    }


    // Returns the index of value, or the bitwise complement of the insertion point if it is not found.
    static int searchSorted(Object[] array, int index, int length, Object value, Comparator comparer) {
        // A null comparer falls back to Comparers.DefaultComparer, which lets both binarySearch
        // overloads share this loop.
        if (comparer == null)
            comparer = Comparers.DefaultComparer;

        int lo = index;
        int hi = index + length - 1;
        int res = 0;

        while (lo <= hi) {
            // Midpoint written as lo + (hi - lo) / 2 so that lo + hi cannot overflow.
            int i = lo + ((hi - lo) / 2);
            Object elem = array[i];
            try {
                // The element is the first argument: a positive result means the element sorts
                // after value, so the upper half is dropped.
                res = comparer.compare(elem, value);
            } catch (Exception e) {
                // Any exception from the comparison surfaces as InvalidOperationException2, with
                // the original kept as its cause.
                throw new InvalidOperationException2("value is not of the same type", e);
            }
            if (res == 0)
                return i;
            if (res > 0)
                hi = i - 1;
            else
                lo = i + 1;
        }

        // On a miss lo is where value would be inserted: searching 25 in {10, 20, 30} ends with lo
        // 2 and returns ~2 = -3; a caller recovers 2 with ~result.
        return ~lo;
    }

    /**
     * Adapts a Comparer2 to java.util.Comparator so it can be passed to binarySearch and
     * searchSorted; compare forwards both arguments unchanged.
     */
    public static class ComparatorAdapter<T> implements Comparator<T> {
        private final Comparer2<T> comparer;
        public ComparatorAdapter(Comparer2<T> comparer) { this.comparer = comparer; }
        @Override
        public int compare(T a, T b) {
            return comparer.compare(a, b);
        }
    }
}
