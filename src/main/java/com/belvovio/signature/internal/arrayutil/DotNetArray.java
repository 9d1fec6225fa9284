/*
 * Wraps plain Java arrays (one-dimensional, rectangular nested, or jagged) in a DotNetArray that
 * exposes rank, bounds, flat and per-dimension element access, enumeration and list-style views.
 * It also provides static helpers over both raw Java arrays and wrappers: binary search, clearing,
 * copying, linear and predicate search, reversal, sorting, conversion and creation. wrap picks
 * SingleDimArray or MultiDimArray. Their shared ArrayBase computes an ArrayInfo once (rank,
 * element type, per-dimension upper bounds, total length) and a typed ElementAccessor that every
 * innermost element read and write goes through. Flat positions map to per-dimension indices in
 * row-major order, and every lower bound is zero, so for rank one the flat position and the
 * logical index coincide. Enumerators start before their first element, move forward on each
 * hasNext call and can overwrite the current element, which clearing, default filling and factory
 * filling rely on.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArrayRankException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArrayTypeMismatchException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.TypeLoadException2;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.IList2;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.collections4.ObjectComparer;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.DefaultComparers;
import com.belvovio.signature.internal.common.shared.runtime.internal.collections2.DefaultComparer;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.base.internal.runtime.TypeMatcher;
import com.belvovio.signature.internal.common.shared.runtime.internal.arrays.ElementAccessor;
import com.belvovio.signature.internal.c.a.b.internal.objectmodel.ReadOnlyList;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

/**
 Basic array wrapper to provide both common .NET array facilities and java collection wrappers

 */
@FormatInfoMarker
public abstract class DotNetArray implements DeepCloneable, IEnumerable2, IList2, SizedCollection {
    /**
     * The constructor is private, so only the classes nested in this file (ArrayBase and its two
     * subclasses) can extend DotNetArray; callers obtain instances through wrap or createArray.
     */
    private DotNetArray() {
    }

    /**
     * Returns the wrapped Java array object itself; the static helpers reach it through
     * getRawArray for System.arraycopy, identity checks and the Object[] fast paths in reversing
     * and sorting.
     */
    protected abstract Object getArray();

    /**
     * Shape data computed once per wrapper; rank, element type, upper bounds and total length are
     * all read from here rather than recomputed from the raw array.
     */
    protected abstract ArrayInfo getInfo();

    /**
     * Accessor typed to the element type, used for the innermost read or write of every element;
     * outer levels of nested arrays use an untyped accessor instead.
     */
    protected abstract ElementAccessor getAccessor();

    /**
     * Creates a writable enumerator over elementCount elements starting at the zero-based flat
     * position index. It is positioned before its first element, so hasNext must be called before
     * next or setValue.
     */
    protected abstract SettableEnumerator createEnumerator(int index, int elementCount);

    /**
     * Treats the array as one-dimensional and non-jagged; a null array gives null rather than an
     * exception.
     */
    public static DotNetArray wrap(Object array) {
        return createWrapper(array, 1, false);
    }

    /**
     * rank says how many nested levels are exposed as dimensions. In non-jagged mode every
     * sub-array down to that rank must be present, or ArrayInfo rejects it.
     */
    public static DotNetArray wrap(Object array, int rank) {
        return createWrapper(array, rank, false);
    }

    /**
     * With jagged true, ArrayInfo stops walking component types at the requested rank, so an
     * int[][] wrapped with rank 1 gets element type int[] and its rows are handled as whole
     * elements; null rows are also tolerated.
     */
    public static DotNetArray wrap(Object array, int rank, boolean jagged) {
        return createWrapper(array, rank, jagged);
    }

    /**
     * Rank 1 yields SingleDimArray, which indexes the raw array directly; any larger rank yields
     * MultiDimArray, which walks nested arrays. A rank below 1 is rejected here before any
     * ArrayInfo is built, and the ArrayInfo constructor still rejects a rank deeper than the array
     * or a non-array object.
     */
    private static ArrayBase createWrapper(Object array, int rank, boolean jagged) {
        if (array == null)
            return null;
        if (rank < 1)
            throw new ArgumentException2("Incorrect dimension of array", "rank");
        switch (rank) {
            case 1:
                return new SingleDimArray(array, jagged);
            default:
                return new MultiDimArray(array, rank, jagged);
        }
    }

    /**
     * Unlike wrap, a null argument here throws rather than returning null.
     */
    public static Object getRawArray(DotNetArray a) {
        if (a == null)
            throw new ArgumentNullException2("array is null");
        return a.getArray();
    }

    /**
     * The list is a live view: reads and writes go to the same Java array and its size cannot
     * change. Returns null when array is null.
     */
    public static <T> BufferList<T> asBufferList(T[] array) {
        DotNetArray wrapped = wrap((Object) array);
        if (wrapped == null)
            return null;
        return toBufferList(wrapped);
    }

    /**
     * No copy is made; ArrayListWrapper forwards element access to the wrapper and throws on every
     * operation that would change the size.
     */
    public static <T> BufferList<T> toBufferList(DotNetArray array) {
        return new ArrayListWrapper<T>(array);
    }


    /**
     * Null is rejected here with an exception, although asBufferList alone would quietly return
     * null for it.
     */
    public static <T> ReadOnlyList<T> asReadOnlyList(T[] array) {
        if (array == null)
            throw new ArgumentNullException2("array");
        return new ReadOnlyList<T>(asBufferList(array));
    }

    /**
     * Binary search with the default comparer over the whole one-dimensional array, which must
     * already be sorted. A null value returns -1 before the rank is checked. The result comes from
     * binarySearchRange: the index when found, otherwise the bitwise complement of the insertion
     * point.
     */
    public static int indexOfItem(DotNetArray array, Object value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (value == null) {
            return -1;
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (array.getLength() == 0) {
            return -1;
        }

        // Checked only after the empty-array shortcut, so an empty array returns -1 even for a
        // value that is not Comparable.
        if (!(value instanceof Comparable)) {
            throw new InvalidOperationException2("Failed to compare two elements in the array.");
        }

        return binarySearchRange(array, array.getLowerBound(0), array.getItemCount(0), value, null);
    }

    /**
     * Same search with a caller-supplied comparer. A null value is passed to the comparer rather
     * than short-circuited, and only when comparer is null must the value be Comparable.
     */
    public static int indexOfItem(DotNetArray array, Object value, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (array.getLength() == 0) {
            return -1;
        }

        if (comparer == null && value != null && !(value instanceof Comparable)) {
            throw new ArgumentException2("comparer is null and value does not support IComparable.");
        }

        return binarySearchRange(array, array.getLowerBound(0), array.getItemCount(0), value, comparer);
    }

    /**
     * Range version: lowerBound is the first index searched and length the number of elements. The
     * range must lie inside the array: for a 5-element array, lowerBound 3 with length 3 fails
     * because 3 > 0 + 5 - 3 = 2.
     */
    public static int indexOfItem(DotNetArray array, int lowerBound, int length, Object value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (lowerBound < array.getLowerBound(0)) {
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (lowerBound > array.getLowerBound(0) + array.getItemCount(0) - length) {
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        }

        // The emptiness shortcut comes after the range checks, so an invalid range on an empty
        // array still throws.
        if (array.getLength() == 0) {
            return -1;
        }

        // A null value skips this check and is compared by the default comparer as is.
        if (value != null && !(value instanceof Comparable)) {
            throw new ArgumentException2("value does not support IComparable");
        }

        return binarySearchRange(array, lowerBound, length, value, null);
    }


    /**
     * As the range overload above but with an optional comparer; a null comparer combined with a
     * non-Comparable value is rejected before searching.
     */
    public static int indexOfItem(DotNetArray array, int lowerBound, int length, Object value, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (lowerBound < array.getLowerBound(0)) {
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (lowerBound > array.getLowerBound(0) + array.getItemCount(0) - length) {
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        }

        if (array.getLength() == 0) {
            return -1;
        }

        if (comparer == null && value != null && !(value instanceof Comparable)) {
            throw new ArgumentException2("comparer is null and value does not support IComparable.");
        }

        return binarySearchRange(array, lowerBound, length, value, comparer);
    }

    /**
     * Binary search on the closed interval [l, u]. Comparisons are element versus value, so a
     * positive result means the element is too big and the upper half is dropped. On a miss l is
     * the insertion point and ~l is returned. Example: elements 1, 3, 5 searching 4: m=1 gives 3<4
     * so l=2; m=2 gives 5>4 so u=1; the loop ends and ~2 = -3 is returned, from which ~(-3)
     * recovers 2.
     */
    static int binarySearchRange(DotNetArray array, int lowerBound, int length, Object value, Comparator comparer) {
        if (comparer == null) {
            // A null comparer falls back to the shared ObjectComparer instance, which is why the
            // public overloads demand Comparable values when no comparer is given.
            comparer = ObjectComparer.currentComparer;
        }

        int l = lowerBound;
        int u = lowerBound + length - 1;

        int m = 0;

        while (l <= u) {
            // Computing the midpoint as l + (u - l) / 2 keeps the sum from overflowing int for
            // large indices.
            m = l + (u - l) / 2;

            Object obj = array.getItemRaw(m);

            int cmpResult;
            try {
                // Any exception from the comparer, such as an element and value of unrelated
                // types, is reported as ArgumentException2 with the original as its cause.
                cmpResult = comparer.compare(obj, value);
            } catch (Exception e) {
                throw new ArgumentException2("value is not of the same type", e);
            }

            if (cmpResult == 0) {
                return m;
            }

            if (cmpResult > 0) {
                u = m - 1;
            } else {
                l = m + 1;
            }
        }

        return ~l;
    }

    /**
     * Searches the whole sorted object array from index 0 with the default comparer; the array
     * must already be sorted by that ordering.
     */
    public static <T> int indexOfItem(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return binarySearchGeneric(array, 0, array.length, value, null);
    }

    public static <T> int indexOfItem(T[] array, T value, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return binarySearchGeneric(array, 0, array.length, value, comparer);
    }

    /**
     * No null check here; binarySearchGeneric performs it before touching the array.
     */
    public static <T> int indexOfItem(T[] array, int lowerBound, int length, T value) {
        return binarySearchGeneric(array, lowerBound, length, value, null);
    }

    /**
     * Binary search over array[index .. index+length-1]. Unlike binarySearchRange, the comparer is
     * called as compare(value, element), so a negative result drops the upper half. Returns the
     * found index or the complement of the insertion point; for an empty range l stays at index
     * and ~index is returned.
     */
    public static <T> int binarySearchGeneric(T[] array, int index, int length, T value, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index", "Non-negative number required.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        // Written as index > array.length - length rather than index + length > array.length, so
        // the check cannot overflow int.
        if (index > array.length - length) {
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        // DefaultComparer.getDefault supplies the ordering when the caller gives none.
        if (comparer == null)
            comparer = DefaultComparer.getDefault();

        int l = index;
        int u = index + length - 1;

        int m = 0;

        try {
            while (l <= u) {
                m = l + (u - l) / 2;

                int cmpResult = comparer.compare(value, array[m]);

                if (cmpResult == 0) {
                    return m;
                }

                if (cmpResult < 0) {
                    u = m - 1;
                } else {
                    l = m + 1;
                }
            }
        } catch (SystemException3 e) {
            // Only SystemException3 from the comparer is wrapped; exceptions not of that type pass
            // through unchanged.
            throw new InvalidOperationException2("Comparer threw an exception.", e);
        }

        return ~l;
    }

    /**
     * Resets a range of a wrapper's elements to the value TypeHelper.defaultValueOf gives for the
     * element type. index is logical and is converted to a zero-based flat position before the
     * enumerator is created.
     */
    public static void clearRange(DotNetArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        // The length check comes first, so a negative length is reported even when index is also
        // invalid.
        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }

        int arrayLowerBound = array.getLowerBound(0);
        if (index < arrayLowerBound) {
            throw new IndexOutOfRangeException2("index < lower bound");
        }

        // Converting here matters because createEnumerator works on flat positions; with the zero
        // lower bound the value does not change.
        index = index - arrayLowerBound;

        // After conversion, index + length must not exceed getLength(); the subtraction form
        // avoids int overflow.
        if (index > array.getLength() - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }


        // Each hasNext call moves the enumerator one element, so setValue writes exactly the
        // length elements of the range. The default is requested per element, so each slot
        // receives its own value from TypeHelper.
        SettableEnumerator enumr = array.createEnumerator(index, length);
        // For a jagged wrapper the element type is the row type, so rows are reset to the default
        // TypeHelper gives for that type.
        Class type = array.getInfo().elementType;
        while (enumr.hasNext()) {
            enumr.setValue(TypeHelper.defaultValueOf(type));
        }
    }

    /**
     * Zeroes array[index .. index+length-1]; a zero length leaves the array untouched. Failures
     * are reported as IndexOutOfRangeException2 rather than as argument exceptions.
     */
    public static void clearRange(byte[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and loop as the byte overload, writing zero into short elements.
     */
    public static void clearRange(short[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and loop, writing the zero character into each char element.
     */
    public static void clearRange(char[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = '\0';
        }
    }

    /**
     * Same checks and loop for int elements.
     */
    public static void clearRange(int[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and loop for float elements; the stored value is positive zero.
     */
    public static void clearRange(float[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and loop for long elements.
     */
    public static void clearRange(long[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and loop for double elements; the stored value is positive zero.
     */
    public static void clearRange(double[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * The reference overload writes null, so the cleared slots no longer hold the old objects.
     */
    public static <T> void clearRange(T[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException2("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException2("index + length > size");
        }

        for (int i = index; i < index + length; i++) {
            array[i] = null;
        }
    }

    /**
     * Builds a new one-dimensional array of the same element type and total length, then copies
     * this array's elements into it through copyFrom. Elements whose type extends CloneBase are
     * cloned on the way; all others are shared between the two arrays. Arrays of rank above one
     * are not handled.
     */
    public Object deepClone() {
        if (getRank() > 1)
            throw new NotImplementedException2();

        ArrayInfo info = getInfo();
        DotNetArray result = createArray(TypeHelper.getClass(info.elementType), (int) info.totalLength);
        copyFrom(result, 0);
        return result;
    }

    /**
     * Thin alias of copyElements, which holds all the checks and the choice of copy strategy.
     */
    public static void copyArray(DotNetArray sourceArray, int sourceIndex, DotNetArray destinationArray, int destinationIndex, int length) {
        copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Validates nulls, a non-negative length and indices, and that both ranges fit, then copies
     * with System.arraycopy, which gives the correct result even when source and destination are
     * the same array and the ranges overlap. The same pattern repeats for each primitive element
     * type below.
     */
    public static void copyArray(byte[] sourceArray, int sourceIndex, byte[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        // The subtraction form avoids overflow; for a 10-element source, sourceIndex 8 with length
        // 3 fails because 8 > 10 - 3.
        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy as the byte overload, for char arrays.
     */
    public static void copyArray(char[] sourceArray, int sourceIndex, char[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy, for short arrays.
     */
    public static void copyArray(short[] sourceArray, int sourceIndex, short[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy, for int arrays.
     */
    public static void copyArray(int[] sourceArray, int sourceIndex, int[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy, for float arrays.
     */
    public static void copyArray(float[] sourceArray, int sourceIndex, float[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy, for long arrays.
     */
    public static void copyArray(long[] sourceArray, int sourceIndex, long[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same validation and System.arraycopy, for double arrays.
     */
    public static void copyArray(double[] sourceArray, int sourceIndex, double[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Reference overload: an element that does not fit the destination's runtime component type
     * makes System.arraycopy throw ArrayStoreException, rethrown as InvalidCastException2.
     * Elements copied before the failing one remain in the destination.
     */
    public static <T> void copyArray(T[] sourceArray, int sourceIndex, T[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        try {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        } catch (ArrayStoreException e) {
            throw new InvalidCastException2(e.getMessage());
        }
    }

    /**
     * Copies row by row: for each row i of the source, the whole row sourceArray[i] is copied into
     * destinationArray[i], starting at sourceIndex in the source row and destinationIndex in the
     * destination row. Each destination row must therefore exist and have room for the source row,
     * or System.arraycopy throws.
     */
    public static <T> void copyArray(T[][] sourceArray, int sourceIndex, T[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * sourceArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Same row-by-row copy for byte rows; each row's own length decides how many elements move.
     */
    public static void copyArray(byte[][] sourceArray, int sourceIndex, byte[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Convenience form copying the first length elements from index 0 to index 0 after null
     * checks.
     */
    public static void copyArray(byte[] sourceArray, byte[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for char rows.
     */
    public static void copyArray(char[][] sourceArray, int sourceIndex, char[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length chars from index 0 to index 0 through the five-argument overload.
     */
    public static void copyArray(char[] sourceArray, char[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for short rows.
     */
    public static void copyArray(short[][] sourceArray, int sourceIndex, short[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length shorts from index 0 to index 0.
     */
    public static void copyArray(short[] sourceArray, short[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for int rows.
     */
    public static void copyArray(int[][] sourceArray, int sourceIndex, int[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length ints from index 0 to index 0.
     */
    public static void copyArray(int[] sourceArray, int[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for float rows.
     */
    public static void copyArray(float[][] sourceArray, int sourceIndex, float[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length floats from index 0 to index 0.
     */
    public static void copyArray(float[] sourceArray, float[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for double rows.
     */
    public static void copyArray(double[][] sourceArray, int sourceIndex, double[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length doubles from index 0 to index 0.
     */
    public static void copyArray(double[] sourceArray, double[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Same row-by-row copy for long rows.
     */
    public static void copyArray(long[][] sourceArray, int sourceIndex, long[][] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.length * sourceArray.length - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.length * destinationArray.length - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        for (int i = 0; i < sourceArray.length; i++) {
            System.arraycopy(sourceArray[i], sourceIndex, destinationArray[i], destinationIndex, sourceArray[i].length);
        }
    }

    /**
     * Copies the first length longs from index 0 to index 0.
     */
    public static void copyArray(long[] sourceArray, long[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Reference form starting both sides at index 0; a store of the wrong type surfaces as
     * InvalidCastException2 from the five-argument overload.
     */
    public static <T> void copyArray(T[] sourceArray, T[] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Row-by-row form starting at 0 in every row.
     */
    public static <T> void copyArray(T[][] sourceArray, T[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(byte[][] sourceArray, byte[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(char[][] sourceArray, char[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(short[][] sourceArray, short[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(int[][] sourceArray, int[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(float[][] sourceArray, float[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copyArray(long[][] sourceArray, long[][] destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyArray(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Starts both sides at their lower bounds, which are zero, and delegates to copyElements.
     */
    public static void copyArray(DotNetArray sourceArray, DotNetArray destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        copyElements(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * General copy between wrappers. After validation it takes one of three paths: a direct
     * System.arraycopy when rank is one, the element types match and elements are not CloneBase; a
     * two-pass copy through a temporary array when both wrappers share one raw array and the
     * ranges overlap; otherwise a single element-by-element pass that clones CloneBase elements.
     */
    public static void copyElements(DotNetArray sourceArray, int sourceIndex, DotNetArray destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        // Lengths here are total element counts across all dimensions, and indices are zero-based
        // flat positions.
        if (sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.getLength() - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        // Rank is compared only after the length checks, so a length problem is reported first.
        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new ArrayRankException("Arrays must be of same size.");
        }

        Class srcElementType = sourceArray.getInfo().elementType;
        Class dstElementType = destinationArray.getInfo().elementType;

        // Elements whose type extends CloneBase must be cloned rather than shared, so the direct
        // copy is skipped for them even when element types match.
        boolean src_is_clone = CloneBase.class.isAssignableFrom(srcElementType);

        // One-dimensional arrays of the same element type are copied directly
        if (!src_is_clone && sourceArray.getRank() == 1 && copyPrimitive(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
            return;

        // Forward element-by-element copying within one array would overwrite source elements
        // before they are read when the destination range starts inside the source range. Example:
        // src 0, dst 2, length 4 writes index 2 before reading it. Copying to a temporary first
        // avoids that; the second pass passes false so already cloned elements are not cloned
        // twice.
        if (TypeResolver.referenceEquals(getRawArray(sourceArray), getRawArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            DotNetArray tmp_arr = createArray(TypeHelper.getClass(srcElementType), length);
            copyWithClone(sourceArray, sourceIndex, tmp_arr, 0, length, src_is_clone);
            copyWithClone(tmp_arr, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyWithClone(sourceArray, sourceIndex, destinationArray, destinationIndex, length, src_is_clone);
        }
    }

    /**
     * Same as the other copyElements, except that any temporary array is created through the
     * factory, so its null slots are filled with factory-made elements before being overwritten by
     * the copy.
     */
    @SuppressWarnings("unchecked")
    public static <T> void copyElements(DotNetArray sourceArray, int sourceIndex, DotNetArray destinationArray, int destinationIndex, int length, ElementFactory<T> factory) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Non-negative number required.");
        }

        if (sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException2("length");
        }

        if (destinationIndex > destinationArray.getLength() - length) {
            String message = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException2(message, StringHelper.EMPTY);
        }

        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new ArrayRankException("Arrays must be of same size.");
        }

        Class srcElementType = sourceArray.getInfo().elementType;
        Class dstElementType = destinationArray.getInfo().elementType;

        boolean src_is_clone = CloneBase.class.isAssignableFrom(srcElementType);

        // One-dimensional arrays of the same element type are copied directly
        if (!src_is_clone && sourceArray.getRank() == 1 && copyPrimitive(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
            return;

        if (TypeResolver.referenceEquals(getRawArray(sourceArray), getRawArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            DotNetArray tmp_arr = createArray((Class<T>) TypeHelper.getClass(srcElementType).getRuntimeClass(), length, factory);
            copyWithClone(sourceArray, sourceIndex, tmp_arr, 0, length, src_is_clone);
            copyWithClone(tmp_arr, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyWithClone(sourceArray, sourceIndex, destinationArray, destinationIndex, length, src_is_clone);
        }
    }

    /**
     * True only when the ranges intersect and start at different positions. Example: src 0, dst 2,
     * length 4 gives 0<2 and 4>2, so true; src 0, dst 4, length 4 gives 4>4 false. Equal starts
     * give false, so such a copy writes each element onto itself.
     */
    private static boolean overlaps(int src, int dst, int length) {
        return (src < dst && src + length > dst) || (dst < src && dst + length > src);
    }

    /**
     * Copies through getItemRaw and setItemRaw, so values are boxed and pass the element-type
     * rules of the subclasses' setItemMulti. Null elements stay null when cloning. Any exception
     * is replaced: an Object source type gives InvalidCastException2, anything else an
     * ArrayTypeMismatchException2 naming both types; elements already copied remain written.
     */
    private static void copyWithClone(DotNetArray srcArray, int srcIndex, DotNetArray dstArray, int dstIndex, int length, boolean cloneValues) {
        try {
            if (!cloneValues) {
                for (int i = 0; i < length; i++) {
                    dstArray.setItemRaw(srcArray.getItemRaw(srcIndex + i), dstIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    Object item = srcArray.getItemRaw(srcIndex + i);
                    dstArray.setItemRaw(item == null ? null : ((CloneBase) item).Clone(), dstIndex + i);
                }
            }
        } catch (Exception e) {
            Class srcElementType = srcArray.getInfo().elementType;
            Class dstElementType = dstArray.getInfo().elementType;
            if (srcElementType.equals(Object.class))
                throw new InvalidCastException2();

            ManagedType typeFrom = TypeHelper.getClass(srcElementType);
            ManagedType typeTo = TypeHelper.getClass(dstElementType);
            throw new ArrayTypeMismatchException2(StringHelper.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})", new Object[]{typeFrom.getFullName(), typeTo.getFullName()}));

        }
    }

    /**
     * Long-index form: each argument is range-checked against int before narrowing, so the casts
     * cannot wrap around; negative indices pass this check and are rejected by the int overload
     * instead.
     */
    public static <T> void copyArray(T[] sourceArray, long sourceIndex, T[] destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Must be in the Int32 range.");
        }

        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Must be in the Int32 range.");
        }

        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Only length is checked here; null arrays are caught by the int overload.
     */
    public static <T> void copyArray(T[] sourceArray, T[] destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, destinationArray, (int) length);
    }

    /**
     * Same length check before narrowing, for arrays of arrays.
     */
    public static <T> void copyArray(T[][] sourceArray, T[][] destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, destinationArray, (int) length);
    }

    /**
     * Long-index row-by-row form; all three values are checked against int before narrowing.
     */
    public static <T> void copyArray(T[][] sourceArray, long sourceIndex, T[][] destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Must be in the Int32 range.");
        }

        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Must be in the Int32 range.");
        }

        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Length check before narrowing, for byte rows.
     */
    public static void copyArray(byte[][] sourceArray, byte[][] destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, destinationArray, (int) length);
    }

    /**
     * Long-index row-by-row form for byte rows.
     */
    public static void copyArray(byte[][] sourceArray, long sourceIndex, byte[][] destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Must be in the Int32 range.");
        }

        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Must be in the Int32 range.");
        }

        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Same narrowing pattern for wrappers, delegating to copyElements and its strategy choice.
     */
    public static void copyArray(DotNetArray sourceArray, long sourceIndex, DotNetArray destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException2("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException2("destinationArray");
        }

        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("sourceIndex", "Must be in the Int32 range.");
        }

        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("destinationIndex", "Must be in the Int32 range.");
        }

        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyElements(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Length check before narrowing; nulls are caught by the int overload.
     */
    public static void copyArray(DotNetArray sourceArray, DotNetArray destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyArray(sourceArray, destinationArray, (int) length);
    }

    /**
     * Returns false without copying when the element types differ, letting the caller fall back to
     * element-wise copying. Raw arrays are addressed with the given indices directly, which
     * matches the zero lower bounds.
     */
    private static boolean copyPrimitive(DotNetArray src, int src_idx, DotNetArray dest, int dest_idx, int len) {
        Class src_etype = src.getInfo().elementType;
        Class dest_etype = dest.getInfo().elementType;

        if (TypeMatcher.isSameType(src_etype, dest_etype)) {
            System.arraycopy(getRawArray(src), src_idx, getRawArray(dest), dest_idx, len);
            return true;
        }

        return false;
    }

    /**
     * Copies every element of this array into the given destination, starting at position index
     * there; this array is the source. Example: a 3-element array fits into a 5-element
     * destination at index 2 (2 + 3 ≤ 5) but not at index 3.
     */
    public void copyFrom(DotNetArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (index + getItemCount(0) > array.getLowerBound(0) + array.getItemCount(0)) {
            throw new ArgumentException2(StringHelper.concat(new String[]{"Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."}));
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index", "Non-negative number required.");
        }

        copyElements(this, getLowerBound(0), array, index, getItemCount(0));
    }

    /**
     * Long form: index is range-checked before narrowing to int.
     */
    public void copyFrom(DotNetArray array, long index) {
        if (index < 0 || index > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyFrom(array, (int) index);
    }

    /**
     * Linear search of the whole array using TypeResolver.areEqual; returns lowerBound - 1, that
     * is -1, when not found.
     */
    public static int indexOfValue(DotNetArray array, Object value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.getLength());
    }

    /**
     * Searches from startIndex to the end; the count is derived as length - startIndex.
     */
    public static int indexOfValue(DotNetArray array, Object value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.getLength() - startIndex);
    }

    /**
     * Range check: startIndex must be at least the lower bound and startIndex + count must not
     * pass the end, written as startIndex - 1 > upperBound - count. For five elements (upper bound
     * 4), startIndex 3 with count 2 passes (2 > 2 is false) and count 3 fails (2 > 1). The
     * reported name is count when count is negative, otherwise startIndex.
     */
    public static int indexOfValue(DotNetArray array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (count < 0 || startIndex < array.getLowerBound(0) || ((startIndex - 1) > (array.getUpperBound(0) - count))) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (TypeResolver.areEqual(array.getItemRaw(i), value))
                return i;
        }

        // The miss value is derived from the lower bound, which makes it -1 here.
        return array.getLowerBound(0) - 1;
    }

    /**
     * Whole-array search delegating to the four-argument overload; the same pattern repeats for
     * each element type below.
     */
    public static int indexOfValue(byte[] array, byte value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(short[] array, short value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(char[] array, char value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(int[] array, int value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(float[] array, float value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(long[] array, long value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static int indexOfValue(double[] array, double value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    public static <T> int indexOfValue(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, 0, array.length);
    }

    /**
     * Searches from startIndex to the end; a startIndex past the length makes the derived count
     * negative, which the four-argument overload rejects.
     */
    public static int indexOfValue(byte[] array, byte value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(short[] array, short value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(char[] array, char value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(int[] array, int value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(float[] array, float value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(long[] array, long value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static int indexOfValue(double[] array, double value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    public static <T> int indexOfValue(T[] array, T value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfValue(array, value, startIndex, array.length - startIndex);
    }

    /**
     * Linear scan with ==; returns -1 on a miss. The checks ensure startIndex + count ≤
     * array.length without overflow.
     */
    public static int indexOfValue(byte[] array, byte value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    public static int indexOfValue(short[] array, short value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    /**
     * For char, == compares UTF-16 code units, so no normalisation of characters takes place.
     */
    public static int indexOfValue(char[] array, char value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    public static int indexOfValue(int[] array, int value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    /**
     * float comparison uses ==, so NaN is never found and 0.0f matches -0.0f.
     */
    public static int indexOfValue(float[] array, float value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    public static int indexOfValue(long[] array, long value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    /**
     * double comparison uses ==, so NaN is never found and 0.0 matches -0.0.
     */
    public static int indexOfValue(double[] array, double value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        for (int i = startIndex; i < end; ++i) {
            if (array[i] == value)
                return i;
        }

        return -1;
    }

    /**
     * Generic scan comparing each element with value through a DefaultComparers.EqualityComparer
     * created for this call, rather than with ==.
     */
    public static <T> int indexOfValue(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if ((count < 0) || (startIndex < 0) || (startIndex > array.length - count)) {
            throw new ArgumentOutOfRangeException2(((count < 0)
              ? "count"
              : "startIndex"),
              ((count < 0)
                ?
                "Count must be positive and count must refer to a location within the string/array/collection."
                : "Index was out of range. Must be non-negative and less than the size of the collection."));
        }

        int end = startIndex + count;
        DefaultComparers c = new DefaultComparers.EqualityComparer<>();
        for (int i = startIndex; i < end; ++i) {
            if (c.equals(array[i], value))
                return i;
        }

        return -1;
    }

    /**
     * Backward search from the last element; an empty array returns lowerBound - 1 without further
     * checks.
     */
    public static int lastIndexOfValue(DotNetArray array, Object value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getLength() == 0) {
            return array.getLowerBound(0) - 1;
        }

        return lastIndexOfValue(array, value, array.getLength() - 1);
    }

    /**
     * The count covers everything from startIndex down to the lower bound; startIndex 4 gives
     * count 5 and scans 4, 3, 2, 1, 0.
     */
    public static int lastIndexOfValue(DotNetArray array, Object value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return lastIndexOfValue(array, value, startIndex, startIndex - array.getLowerBound(0) + 1);
    }

    /**
     * Scans from startIndex downward over count elements; startIndex must be a valid index and the
     * range must not go below the lower bound. Empty arrays return before these checks, so any
     * startIndex is accepted for them.
     */
    public static int lastIndexOfValue(DotNetArray array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        int lowerBound = array.getLowerBound(0);

        if (array.getLength() == 0) {
            return lowerBound - 1;
        }

        if (startIndex < lowerBound || startIndex > array.getUpperBound(0)) {
            throw new ArgumentOutOfRangeException2("startIndex", "Index was out of range. Must be " + "non-negative and less than the size of the collection.");
        }

        if (count < 0 || startIndex - count + 1 < lowerBound) {
            throw new ArgumentOutOfRangeException2("count", "Count must be positive and count must " + "refer to a location within the string/array/collection.");
        }

        // Example: startIndex 4 with count 2 checks indices 4 and 3.
        for (int i = startIndex; i >= startIndex - count + 1; i--) {
            if (TypeResolver.areEqual(array.getItemRaw(i), value))
                return i;
        }

        return lowerBound - 1;
    }

    /**
     * Generic backward search; an empty array returns -1 before startIndex is validated.
     */
    public static <T> int lastIndexOfValue(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.length == 0) {
            return -1;
        }

        return lastIndexOfValue(array, value, array.length - 1);
    }

    public static <T> int lastIndexOfValue(T[] array, T value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        return lastIndexOfValue(array, value, startIndex, startIndex + 1);
    }

    /**
     * Bounds come from a temporary wrapper of the array, created for each check; for a plain Java
     * array they are 0 and length - 1.
     */
    public static <T> int lastIndexOfValue(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (startIndex < wrap((Object) array).getLowerBound(0) || startIndex > wrap((Object) array).getUpperBound(0)) {
            throw new ArgumentOutOfRangeException2("startIndex", "Index was out of range. Must be " + "non-negative and less than the size of the collection.");
        }

        if (count < 0 || startIndex - count + 1 < wrap((Object) array).getLowerBound(0)) {
            throw new ArgumentOutOfRangeException2("count", "Count must be positive and count must " + "refer to a location within the string/array/collection.");
        }

        DefaultComparers c = new DefaultComparers.EqualityComparer<>();

        for (int i = startIndex; i >= startIndex - count + 1; i--) {
            if (c.equals(array[i], value))
                return i;
        }

        return -1;
    }

    /**
     * Swaps two elements by zero-based flat position; reverseRange uses it for arrays that are not
     * Object[].
     */
    interface ElementSwapper {
        void swap(int i, int j);
    }

    /**
     * Chooses direct Object[] swapping when the raw array holds references, otherwise a boxed swap
     * through getItemRaw and setItemRaw.
     */
    static ElementSwapper createSwapper(final DotNetArray array) {
        if (getRawArray(array) instanceof Object[]) {
            return new ElementSwapper() {
                @Override
                public void swap(int i, int j) {
                    array.swapObjects(i, j);
                }
            };
        }
        return new ElementSwapper() {
            @Override
            public void swap(int i, int j) {
                array.swapPrimitive(i, j);
            }
        };
    }


    /**
     * The raw array is re-read on each call; this path is reached only through the swapper built
     * for Object[] arrays.
     */
    private void swapObjects(int i, int j) {
        Object raw = getRawArray(this);
        Object[] obj = raw instanceof Object[] ? (Object[]) raw : null;
        Object tmp = obj[i];
        obj[i] = obj[j];
        obj[j] = tmp;
    }

    /**
     * Boxes both values; the read of j goes through getItemAt1, which also enforces rank one and
     * the index bounds.
     */
    private void swapPrimitive(int i, int j) {
        Object tmp = getItemRaw(i);
        setItemRaw(getItemAt1(j), i);
        setItemRaw(tmp, j);
    }

    /**
     * Reverses the whole array; an empty array gives a count of 0 and nothing is swapped.
     */
    public static void reverseArray(DotNetArray array) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        reverseRange(array, array.getLowerBound(0), array.getItemCount(0));
    }

    /**
     * Reverses array[index .. index+length-1] in place by swapping from both ends inward until the
     * indices meet. For a 5-element array, index 2 with length 4 is rejected because 2 > 4 + 1 -
     * 4.
     */
    public static void reverseRange(DotNetArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (array.getRank() > 1) {
            throw new ArrayRankException("Only single dimension arrays are supported.");
        }

        if (index < array.getLowerBound(0) || length < 0) {
            // With a zero lower bound, a negative index reports index and any other failure here
            // reports length.
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length", "Non-negative number required.");
        }

        if (index > array.getUpperBound(0) + 1 - length) {
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        int i = index;
        int j = index + length - 1;
        // Object[] arrays are swapped directly on the raw array; primitive arrays cannot be cast
        // to Object[] and go through the boxed swapper.
        Object raw = getRawArray(array);
        Object[] obj = raw instanceof Object[] ? (Object[]) raw : null;
        if (obj != null) {
            while (i < j) {
                Object tmp = obj[i];
                obj[i++] = obj[j];
                obj[j--] = tmp;
            }
        }
        else {
            // In this branch the raw array is not Object[], so createSwapper returns the boxing
            // swapper.
            ElementSwapper swapper = createSwapper(array);
            while (i < j) {
                swapper.swap(i++, j--);
            }
        }
    }

    /**
     * Fills every element of a freshly created array with the default value of a non-primitive
     * element type. Primitive arrays are skipped because Java already zero-fills them, and element
     * types whose default is null need no work. Boxed primitive types share one default instance;
     * for other types the first element reuses the instance already obtained and each remaining
     * element asks TypeHelper for its own.
     */
    private void initializeDefaults() {
        Class<?> et = getInfo().elementType;
        if (et.isPrimitive()) {
            return;
        }
        // hasNext advances before each setValue, so every position from 0 to getLength() - 1 is
        // written once.
        SettableEnumerator e = createEnumerator(0, getLength());
        Object item = TypeHelper.defaultValueOf(et);
        if (item == null) {
            return;
        }
        if (TypeMatcher.toPrimitive(et) != null) {
            // boxed primitive defaults can be shared by all elements
            while (e.hasNext()) {
                e.setValue(item);
            }
        } else {
            if (e.hasNext())
                e.setValue(item);
            // the remaining elements each get their own default instance
            while (e.hasNext()) {
                e.setValue(TypeHelper.defaultValueOf(et));
            }
        }
    }

    public void clearAll() {
    }

    /**
     * Wrappers are fixed size: append, insertCopyOfSelf, insertItem and removeAt all throw.
     */
    public boolean isFixedSizeValue() {
        return true;
    }

    /**
     * Elements can be overwritten, so the wrapper is fixed-size but not read-only.
     */
    public boolean isReadOnlyValue() {
        return false;
    }


    /**
     * index is a zero-based flat position checked against the total length; the rank check
     * follows, so on a multi-dimensional array an out-of-range index reports the range error
     * first.
     */
    public Object getItemAt(int index) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }

        if (getRank() > 1) {
            throw new ArgumentException2("Only single dimension arrays are supported.");
        }

        return getItemRaw(index);
    }

    /**
     * Same checks as getItemAt; the write goes through setItemRaw and its element-type conversion
     * rules.
     */
    public void setItemAt(int index, Object value) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }

        if (getRank() > 1) {
            throw new ArgumentException2("Only single dimension arrays are supported.");
        }

        setItemRaw(value, index);
    }

    /**
     * Structural changes throw NotSupportedException2 because the underlying Java array cannot
     * grow or shrink.
     */
    public int append(Object value) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }

    public void insertCopyOfSelf(Object value) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }

    public void insertItem(int index, Object value) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }

    public void removeAt(int index) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }


    /**
     * Resets every element to its default through clearRange; unlike ArrayListWrapper.clear, this
     * does not throw.
     */
    public void clear() {
        clearRange(this, getLowerBound(0), getLength());
    }

    /**
     * Linear scan with TypeResolver.areEqual over flat positions; only rank-one arrays are
     * accepted.
     */
    public boolean contains(Object value) {
        if (getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");

        int length = getLength();
        for (int i = 0; i < length; i++) {
            if (TypeResolver.areEqual(getItemRaw(i), value))
                return true;
        }

        return false;
    }

    /**
     * Returns the logical index (flat position plus the lower bound), or the lower bound minus
     * one, that is -1, on a miss.
     */
    public int indexOf(Object value) {
        if (getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");

        int length = getLength();
        for (int i = 0; i < length; i++) {
            if (TypeResolver.areEqual(getItemRaw(i), value))
                return i + getLowerBound(0);
        }

        return getLowerBound(0) - 1;
    }


    /**
     * The size is the total element count across all dimensions.
     */
    public int size() {
        return getLength();
    }

    /**
     * The wrapper itself performs no locking.
     */
    public boolean isSynchronized() {
        return false;
    }

    /**
     * The raw array serves as the synchronisation object, so two wrappers of one Java array return
     * the same object.
     */
    public Object getSyncRoot() {
        return getArray();
    }

    /**
     * Enumerates all elements in flat row-major order; the returned enumerator can also write
     * through setValue.
     */
    public IEnumerator2 getEnumerator() {
        return createEnumerator(0, getLength());
    }

    /**
     * Builds a new array of cls through TypeHelper.newArray and fills it by calling converter on
     * each input element in order; the input array itself is not changed.
     */
    @SuppressWarnings("unchecked")
    public static <TInput, TOutput> TOutput[] convertArray(Class<TOutput> cls, TInput[] array, AsyncFunction<TInput, TOutput> converter) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (converter == null) {
            throw new ArgumentNullException2("converter");
        }

        TOutput[] result = (TOutput[]) TypeHelper.newArray(cls, array.length);

        for (int i = 0; i < array.length; i++)
            result[i] = converter.convert(array[i]);

        return result;
    }

    /**
     * Wrapper version: elements are read through getItemAt and cast to TInput without a runtime
     * check before reaching the converter.
     */
    @SuppressWarnings("unchecked")
    public static <TInput, TOutput> TOutput[] convertArray(Class<TOutput> cls, DotNetArray array, AsyncFunction<TInput, TOutput> converter) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (converter == null) {
            throw new ArgumentNullException2("converter");
        }

        TOutput[] result = (TOutput[]) TypeHelper.newArray(cls, array.size());

        for (int i = 0; i < array.size(); i++)
            result[i] = converter.convert((TInput) array.getItemAt(i));

        return result;
    }

    /**
     * True when indexOfMatch finds an element satisfying match; the search runs over the whole
     * array from index 0.
     */
    public static <T> boolean exists(T[] array, AnnotationFilter<T> match) {
        if (match == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfMatch(array, match) != -1;
    }

    /**
     * Wrapper version, delegating to the wrapper form of indexOfMatch.
     */
    public static <T> boolean exists(DotNetArray array, AnnotationFilter<T> match) {
        if (match == null) {
            throw new ArgumentNullException2("array");
        }

        return indexOfMatch(array, match) != -1;
    }

    /**
     * Two passes: matching elements are collected into a GenericList in order, then copied into a
     * new array of exactly that size created for cls; no match yields a zero-length array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] findAll(Class<T> cls, T[] array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        GenericList<T> list = new GenericList<T>();

        for (int i = 0; i < array.length; i++) {
            if (match.matches(array[i]))
                list.append(array[i]);
        }

        T[] result = (T[]) TypeHelper.newArray(cls, list.size());

        for (int i = 0; i < list.size(); i++)
            result[i] = list.getItem(i);

        return result;
    }

    /**
     * Wrapper version; elements are read through getItemAt and cast to T without a runtime check.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] findAll(Class<T> cls, DotNetArray array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        GenericList<T> list = new GenericList<T>();

        for (int i = 0; i < array.size(); i++) {
            Object elem = array.getItemAt(i);

            if (match.matches((T) elem))
                list.append((T) elem);
        }

        T[] result = (T[]) TypeHelper.newArray(cls, list.size());

        for (int i = 0; i < list.size(); i++)
            result[i] = list.getItem(i);

        return result;
    }

    /**
     * Returns the first matching element, or TypeHelper's default for cls when none matches, so a
     * result equal to that default does not show whether anything matched.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> cls, T[] array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = 0; i < array.length; i++) {
            if (match.matches(array[i]))
                return array[i];
        }

        return (T) TypeHelper.defaultValueOf(cls);
    }

    /**
     * Wrapper version of find with the same default-on-miss rule.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> cls, DotNetArray array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = 0; i < array.size(); i++) {
            Object elem = array.getItemAt(i);

            if (match.matches((T) elem))
                return (T) elem;
        }

        return (T) TypeHelper.defaultValueOf(cls);
    }

    /**
     * Searches the whole array starting at index 0.
     */
    public static <T> int indexOfMatch(T[] array, AnnotationFilter<T> match) {
        return indexOfMatch(array, 0, array.length, match);
    }

    public static <T> int indexOfMatch(T[] array, int startIndex, AnnotationFilter<T> match) {
        return indexOfMatch(array, startIndex, array.length - startIndex, match);
    }

    /**
     * startIndex may equal the length when count is 0, in which case the loop does not run and -1
     * is returned. match is checked after the range, so when both are wrong the range error is
     * reported.
     */
    public static <T> int indexOfMatch(T[] array, int startIndex, int count, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (startIndex < 0 || startIndex > array.length) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }

        // Written as startIndex > length - count to avoid int overflow.
        if (count < 0 || startIndex > (array.length - count)) {
            throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        int endIndex = startIndex + count;

        for (int i = startIndex; i < endIndex; i++) {
            if (match.matches(array[i]))
                return i;
        }

        return -1;
    }

    public static <T> int indexOfMatch(DotNetArray array, AnnotationFilter<T> match) {
        return indexOfMatch(array, 0, array.size(), match);
    }

    public static <T> int indexOfMatch(DotNetArray array, int startIndex, AnnotationFilter<T> match) {
        return indexOfMatch(array, startIndex, array.size() - startIndex, match);
    }

    /**
     * Wrapper version, using size() and zero-based positions through getItemAt.
     */
    @SuppressWarnings("unchecked")
    public static <T> int indexOfMatch(DotNetArray array, int startIndex, int count, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (startIndex < 0 || startIndex > array.size()) {
            throw new ArgumentOutOfRangeException2("startIndex");
        }


        if (count < 0 || startIndex > (array.size() - count)) {
            throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        int endIndex = startIndex + count;

        for (int i = startIndex; i < endIndex; i++) {
            if (match.matches((T) array.getItemAt(i)))
                return i;
        }

        return -1;
    }

    /**
     * Scans from the last element backward and returns the first match found, which is the last in
     * array order; otherwise TypeHelper's default for cls.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findLast(Class<T> cls, T[] array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = array.length - 1; i >= 0; i--) {
            if (match.matches(array[i]))
                return array[i];
        }

        return (T) TypeHelper.defaultValueOf(cls);
    }

    /**
     * Wrapper version of findLast, scanning positions size() - 1 down to 0.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findLast(Class<T> cls, DotNetArray array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = array.size() - 1; i >= 0; i--) {
            Object elem = array.getItemAt(i);

            if (match.matches((T) elem))
                return (T) elem;
        }

        return (T) TypeHelper.defaultValueOf(cls);
    }

    /**
     * startIndex defaults to length - 1, which is -1 for an empty array, the one startIndex the
     * three-argument check accepts there.
     */
    public static <T> int lastIndexOfMatch(T[] array, AnnotationFilter<T> match) {
        return lastIndexOfMatch(array, array.length - 1, match);
    }

    public static <T> int lastIndexOfMatch(T[] array, int startIndex, AnnotationFilter<T> match) {
        return lastIndexOfMatch(array, startIndex, startIndex + 1, match);
    }

    /**
     * Scans indices startIndex down to startIndex - count + 1. For an empty array startIndex must
     * be -1: with the defaults count becomes 0, the checks pass since -1 - 0 + 1 = 0, and the loop
     * from -1 down to above -1 does not run, giving -1. For a non-empty array startIndex must be a
     * valid index.
     */
    public static <T> int lastIndexOfMatch(T[] array, int startIndex, int count, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        if (array.length == 0) {
            if (startIndex != -1) {
                throw new ArgumentOutOfRangeException2("startIndex");
            }
        } else {
            if (startIndex < 0 || startIndex >= array.length) {
                throw new ArgumentOutOfRangeException2("startIndex");
            }
        }

        // The second condition keeps the lowest scanned index, startIndex - count + 1, at or above
        // 0; startIndex 2 with count 4 fails because -1 < 0.
        if (count < 0 || startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
        }

        int endIndex = startIndex - count;

        for (int i = startIndex; i > endIndex; i--) {
            if (match.matches(array[i]))
                return i;
        }

        return -1;
    }

    public static <T> int lastIndexOfMatch(DotNetArray array, AnnotationFilter<T> match) {
        return lastIndexOfMatch(array, array.size() - 1, match);
    }

    public static <T> int lastIndexOfMatch(DotNetArray array, int startIndex, AnnotationFilter<T> match) {
        return lastIndexOfMatch(array, startIndex, startIndex + 1, match);
    }

    /**
     * Wrapper version with the same empty-array and range rules, reading through getItemAt.
     */
    @SuppressWarnings("unchecked")
    public static <T> int lastIndexOfMatch(DotNetArray array, int startIndex, int count, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        if (array.size() == 0) {
            if (startIndex != -1) {
                throw new ArgumentOutOfRangeException2("startIndex");
            }
        } else {
            if (startIndex < 0 || startIndex >= array.size()) {
                throw new ArgumentOutOfRangeException2("startIndex");
            }
        }

        if (count < 0 || startIndex - count + 1 < 0) {
            throw new ArgumentOutOfRangeException2("count", "index and count exceed length of list");
        }

        int endIndex = startIndex - count;

        for (int i = startIndex; i > endIndex; i--) {
            if (match.matches((T) array.getItemAt(i)))
                return i;
        }

        return -1;
    }

    /**
     * Calls action on each element in index order; an exception from action propagates and stops
     * the loop.
     */
    public static <T> void forEach(T[] array, Action<T> action) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (action == null) {
            throw new ArgumentNullException2("action");
        }

        for (int i = 0; i < array.length; i++)
            action.invoke(array[i]);
    }

    /**
     * Wrapper version; each element is cast to T without a runtime check before being passed on.
     */
    public static <T> void forEach(DotNetArray array, Action<T> action) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (action == null) {
            throw new ArgumentNullException2("action");
        }

        for (int i = 0; i < array.size(); i++) {
            //noinspection unchecked
            action.invoke((T) array.getItemAt(i));
        }
    }

    /**
     * Stops at the first failing element; an empty array returns true because no element fails.
     */
    public static <T> boolean all(T[] array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = 0; i < array.length; i++) {
            if (!match.matches(array[i]))
                return false;
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> boolean all(DotNetArray array, AnnotationFilter<T> match) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (match == null) {
            throw new ArgumentNullException2("match");
        }

        for (int i = 0; i < array.size(); i++) {
            Object elem = array.getItemAt(i);

            if (!match.matches((T) elem))
                return false;
        }

        return true;
    }


    /**
     * Converts Java's array exceptions: an out-of-range index becomes ArgumentOutOfRangeException2
     * and a store of the wrong runtime type becomes InvalidCastException2.
     */
    private static void setElementChecked(ElementAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.setElement(array, index, value);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes for the current Array", ex);
        } catch (ArrayStoreException ex) {
            throw new InvalidCastException2(ex.getMessage());
        }
    }

    /**
     * Reads convert an out-of-range index to IndexOutOfRangeException2, unlike writes, which
     * report ArgumentOutOfRangeException2.
     */
    private static Object getElementChecked(ElementAccessor accessor, Object array, int index) {
        try {
            return accessor.getElement(array, index);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array", ex);
        }
    }

    /**
     * Default flat read straight from the top-level raw array; both nested subclasses override it.
     */
    protected Object getItemRaw(int flat_index) {
        return getElementChecked(getAccessor(), getArray(), flat_index);
    }

    /**
     * Writes are not provided at this level; SingleDimArray and MultiDimArray override this with
     * real stores.
     */
    protected void setItemRaw(Object value, int flat_index) {
        throw new InvalidOperationException2("Array was not a one-dimensional array.");
    }

    /**
     * Walks the outer dimensions with the untyped accessor and reads the final element with the
     * typed one. Example: indices {1, 2} read raw[1] and then element 2 of that row.
     */
    protected Object getItemMulti(int... indices) {
        Object index = getArray();
        // outer dimensions hold nested arrays and are read with the object accessor
        int end = indices.length - 1;
        for (int i = 0; i < end; i++) {
            index = getElementChecked(ElementAccessor.create(), index, indices[i]);
        }
        return getElementChecked(getAccessor(), index, indices[end]);
    }


    /**
     * Write counterpart of getItemMulti. A null stored into a primitive array becomes the type's
     * default value. A value whose class is not convertible to a primitive or boxed-primitive
     * element type is rejected with ArgumentException2; other mismatches are left to the store
     * itself.
     */
    protected void setItemMulti(Object value, int... indices) {
        Class<?> elemType = getInfo().elementType;
        if (value == null && elemType.isPrimitive()) {
            value = TypeHelper.defaultValueOf(elemType);
        }

        // Mismatched values for reference element types that are not boxed primitives pass this
        // check; the store then reports them as InvalidCastException2.
        if (value != null && !TypeMatcher.isConvertible(value.getClass(), elemType)) {
            if (elemType.isPrimitive() || TypeMatcher.toPrimitive(elemType) != null)
                throw new ArgumentException2("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }

        Object index = getArray();
        // outer dimensions hold nested arrays and are read with the object accessor
        int end = indices.length - 1;
        for (int i = 0; i < end; i++) {
            index = getElementChecked(ElementAccessor.create(), index, indices[i]);
        }

        // ArgumentOutOfRangeException2 is caught first and rethrown unchanged, so the generic
        // handler below does not turn an index error into InvalidCastException2.
        try {
            setElementChecked(getAccessor(), index, indices[end], value);
        } catch (ArgumentOutOfRangeException2 e) {
            throw e;
        } catch (Exception e) {
            throw new InvalidCastException2("Cannot save value in this array");
        }

    }


    /**
     * The number of indices must equal the rank; each index is then checked only when its level is
     * accessed.
     */
    public Object getItemAtIndices(int... indices) {
        if (indices == null) {
            throw new ArgumentNullException2("indices");
        }

        if (getRank() != indices.length) {
            throw new ArgumentException2("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }

        return getItemMulti(indices);
    }

    public void setItemAtIndices(Object value, int... indices) {
        if (indices == null) {
            throw new ArgumentNullException2("indices");
        }

        if (getRank() != indices.length) {
            throw new ArgumentException2("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }

        setItemMulti(value, indices);
    }


    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Returns zero for every valid dimension; the dimension is still validated so a bad dimension
     * fails as it does in getUpperBound.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException2("dimension is less than zero");
        }

        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
        }

        return 0;
    }

    /**
     * Creates a one-dimensional Java array through reflection and replaces every null slot with a
     * fresh element from factory, so no two slots share one factory-made object.
     */
    public static <T> DotNetArray createArray(Class<T> elemType, int length, ElementFactory<T> factory) {
        Object arr = Array.newInstance(elemType, length);
        DotNetArray array = DotNetArray.wrap(arr);
        SettableEnumerator it = array.createEnumerator(0, length);
        while (it.hasNext()) {
            Object value = it.next();
            if (value == null)
                it.setValue(factory.create());
        }
        return array;
    }

    /**
     * Convenience forms packing the lengths into an int array for the varargs overload.
     */
    public static DotNetArray createArray(ManagedType elemType, int length) {
        return createArray(elemType, new int[]{
                length
        });
    }

    public static DotNetArray createArray(ManagedType elemType, int length1, int length2) {
        return createArray(elemType, new int[]{
                length1, length2
        });
    }

    public static DotNetArray createArray(ManagedType elemType, int length1, int length2, int length3) {
        return createArray(elemType, new int[]{
                length1, length2, length3
        });
    }

    /**
     * Validates the element type, lengths and dimension count (at most 32), rejects void, then
     * builds the array with zero lower bounds through createArrayInternal.
     */
    public static DotNetArray createArray(ManagedType type, int... lengths) {
        if (type == null) {
            throw new ArgumentNullException2("elementType");
        }

        if (lengths == null) {
            throw new ArgumentNullException2("lengths");
        }

        if (lengths.length > 32) {
            throw new TypeLoadException2("Array has too many dimensions.");
        }

        if (type.equalsType(TypeHelper.getClass(void.class))) {
            throw new NotSupportedException2("Array type can not be void");
        }

        return createArrayInternal(type, lengths, null);
    }

    /**
     * Validates lengths against lowerBounds. The sum of bound and length is checked in long
     * arithmetic so it cannot overflow int unnoticed; a bound of Integer.MAX_VALUE - 10 with
     * length 20 is rejected.
     */
    public static DotNetArray createArray(ManagedType type, int[] lengths, int[] lowerBounds) {
        if (type == null) {
            throw new ArgumentNullException2("elementType");
        }

        if (lengths == null) {
            throw new ArgumentNullException2("lengths");
        }

        if (lowerBounds == null) {
            throw new ArgumentNullException2("lowerBounds");
        }

        if (type.equalsType(TypeHelper.getClass(void.class))) {
            throw new NotSupportedException2("Array type can not be void");
        }

        if (lengths.length < 1) {
            throw new ArgumentException2("Must provide at least one rank.");
        }

        if (lengths.length != lowerBounds.length) {
            throw new ArgumentException2("Number of lengths and lowerBounds must match.");
        }

        for (int i = 0; i < lowerBounds.length; i++) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException2("lengths[" + i + "]", "Non-negative number required.");
            }
            if ((long) lowerBounds[i] + (long) lengths[i] > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException2("lengths", "Length + bound must not exceed Int32.MaxValue.");
            }
        }

        if (lengths.length > 32) {
            throw new TypeLoadException2("Array has too many dimensions.");
        }

        return createArrayInternal(type, lengths, lowerBounds);
    }

    /**
     * Builds a nested Java array whose shape is lengths, with the element type taken from type. If
     * that element type is itself an array type, the result is wrapped in jagged mode so inner
     * arrays are handled as whole elements. Example: type int[] with lengths {3} creates int[3][]
     * and wraps it with rank 1, jagged, element type int[]. Non-primitive elements are then given
     * default values.
     */
    private static DotNetArray createArrayInternal(ManagedType type, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotImplementedException2("Not implemented yet");
        }

        if (lengths == null) {
            throw new ArgumentNullException2("lengths");
        }

        if (lengths.length < 1) {
            throw new ArgumentException2("Arrays must contain >= 1 elements.");
        }

        if (lengths.length > 32) {
            throw new TypeLoadException2("Array has too many dimensions.");
        }

        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException2("lengths[" + i + ']', "Non-negative number required.");
            }
        }
        Class<?> c = type.getRuntimeClass();
        int rank = 0;
        // Counts array levels in the element type itself; any positive count selects jagged
        // wrapping below.
        for (Class<?> tmp = c.getComponentType(); tmp != null; tmp = tmp.getComponentType()) {
            ++rank;
        }
        Object arr = null;
        final DotNetArray out;
        if (lengths.length > 1) {
            // With several lengths, Array.newInstance allocates every level, giving a rectangular
            // array of nested Java arrays.
            arr = Array.newInstance(c, lengths);
        } else {
            arr = Array.newInstance(c, lengths[0]);
        }
        out = DotNetArray.wrap(arr, lengths.length, rank > 0);
        // Runs after wrapping because it fills elements through the wrapper's own enumerator.
        out.initializeDefaults();
        return out;
    }

    /**
     * Counts the leading '[' characters of a JVM type descriptor; "[[I" gives 2 and "I" gives 0.
     */
    private static int countArrayRank(String type) {
        if (type.charAt(0) != '[')
            return 0;
        int rank = 1;
        while (type.charAt(rank) == '[')
            ++rank;
        return rank;

    }

    /**
     * Emulates a by-reference parameter: array[0] holds the array to resize and is replaced by a
     * new array of newSize. A null array[0] gets a fresh array and an unchanged size returns
     * early. Otherwise the first min(newSize, currentSize) elements are copied: shrinking 5 to 3
     * keeps elements 0 to 2, and growing 3 to 5 keeps 0 to 2 while the rest get createArray's
     * defaults.
     */
    @SuppressWarnings("unchecked")
    public static <T> void resizeArray(T[][] array, int newSize) {
        if (newSize < 0) {
            throw new ArgumentOutOfRangeException2("Non-negative number required.");
        }

        Object[] newArray0;
        // For a null array[0], the element type is the component type of the holder's component
        // type; for a String[][] holder that is String.
        if (array[0] == null) {
            newArray0 = (Object[]) getRawArray(createArray(TypeHelper.getClass(array.getClass().getComponentType().getComponentType()), newSize));
            array[0] = (T[]) newArray0;
            return;
        }

        int currentSize = array[0].length;
        if (currentSize == newSize)
            return;

        // A positive rank means the elements are themselves arrays, so the old array is wrapped in
        // jagged mode to keep them as whole elements.
        int rank = 0;
        Class<?> arrayClass = array[0].getClass();
        for (Class<?> tmp = arrayClass.getComponentType(); tmp != null; tmp = tmp.getComponentType()) {
            ++rank;
        }
        DotNetArray newArray = createArray(TypeHelper.getClass(arrayClass.getComponentType()), newSize);
        // An empty old array has nothing to copy.
        if (currentSize != 0)
            copyPrimitive(DotNetArray.wrap(array[0], 1, rank > 0), 0, newArray, 0, MathUtil.min(newSize, currentSize));
        newArray0 = (Object[]) getRawArray(newArray);
        array[0] = (T[]) newArray0;
    }

    /**
     * totalLength is a long but is narrowed to int here; getLongLength returns it unchanged.
     */
    public int getLength() {
        return (int) getInfo().totalLength;
    }

    public long getLongLength() {
        return getInfo().totalLength;
    }

    /**
     * Rank-one read by logical index; the bound check uses getUpperBound, so an empty array, with
     * upper bound -1, rejects every index.
     */
    public Object getItemAt1(int index) {
        if (getRank() != 1) {
            throw new ArgumentException2("Array was not a one-dimensional array.");
        }
        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array");
        }

        return getItemRaw(index);
    }

    /**
     * Each index is checked against its own dimension, with messages numbering dimensions from 1.
     */
    public Object getItemAt2(int index0, int index1) {
        if (getRank() != 2) {
            throw new ArgumentException2("The current Array does not have exactly two dimensions.");
        }

        if (index0 < getLowerBound(0) || index0 > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index1 < getLowerBound(1) || index1 > getUpperBound(1)) {
            throw new IndexOutOfRangeException2("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        return getItemMulti(index0, index1);
    }

    public Object getItemAt3(int index0, int index1, int index2) {
        if (getRank() != 3) {
            throw new ArgumentException2("The current Array does not have exactly three dimensions.");
        }

        if (index0 < getLowerBound(0) || index0 > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index1 < getLowerBound(1) || index1 > getUpperBound(1)) {
            throw new IndexOutOfRangeException2("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index2 < getLowerBound(2) || index2 > getUpperBound(2)) {
            throw new IndexOutOfRangeException2("Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        return getItemMulti(index0, index1, index2);
    }

    /**
     * Range-checks the long index against int before narrowing; the argument names in these
     * overloads count from 1.
     */
    public Object getItemAtLong(long index) {
        if (index < 0 || index > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        return getItemAt1((int) index);
    }

    public Object getItemAtLong(long index0, long index1) {
        if (index0 < 0 || index0 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        return getItemAt2((int) index0, (int) index1);
    }

    public Object getItemAtLong(long index0, long index1, long index2) {
        if (index0 < 0 || index0 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index3", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        return getItemAt3((int) index0, (int) index1, (int) index2);
    }

    /**
     * The logical index is converted by subtracting the lower bound before setItemRaw.
     */
    public void setItemAt1(Object value, int index) {
        if (getRank() != 1) {
            throw new ArgumentException2("Array was not a one-dimensional array.");
        }

        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("index is outside the range of valid indexes for the current Array");
        }

        setItemRaw(value, index - getLowerBound(0));
    }

    /**
     * Each index is checked against its own dimension before setItemMulti walks the nested arrays.
     */
    public void setItemAt2(Object value, int index0, int index1) {
        if (getRank() != 2) {
            throw new ArgumentException2("The current Array does not have exactly two dimensions.");
        }

        if (index0 < getLowerBound(0) || index0 > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index1 < getLowerBound(1) || index1 > getUpperBound(1)) {
            throw new IndexOutOfRangeException2("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        setItemMulti(value, index0, index1);
    }

    public void setItemAt3(Object value, int index0, int index1, int index2) {
        if (getRank() != 3) {
            throw new ArgumentException2("The current Array does not have exactly three dimensions.");
        }

        if (index0 < getLowerBound(0) || index0 > getUpperBound(0)) {
            throw new IndexOutOfRangeException2("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index1 < getLowerBound(1) || index1 > getUpperBound(1)) {
            throw new IndexOutOfRangeException2("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        if (index2 < getLowerBound(2) || index2 > getUpperBound(2)) {
            throw new IndexOutOfRangeException2("Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }

        setItemMulti(value, index0, index1, index2);
    }

    public void setItemAtLong(Object value, long index) {
        if (index < 0 || index > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        setItemAt1(value, (int) index);
    }

    /**
     * Unlike the int overloads, these go through setItemAtIndices, so indices are not checked
     * against bounds up front; an out-of-range index fails during element access instead.
     */
    public void setItemAtLong(Object value, long index0, long index1) {
        if (index0 < 0 || index0 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        setItemAtIndices(value, (int) index0, (int) index1);
    }

    public void setItemAtLong(Object value, long index0, long index1, long index2) {
        if (index0 < 0 || index0 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("index3", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        setItemAtIndices(value, (int) index0, (int) index1, (int) index2);
    }


    /**
     * Upper bound per dimension as recorded by ArrayInfo; -1 for an empty dimension and for every
     * dimension after the first empty one.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException2("dimension is less than zero");
        }

        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
        }

        return getInfo().upperBounds[dimension];
    }

    /**
     * The element count is the upper bound plus one. Example int[2][0]: ArrayInfo records upper
     * bounds 1 and -1, giving counts 2 and 0. For int[0][5] it stops at the first dimension, so
     * both counts are 0.
     */
    public int getItemCount(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException2("dimension is less than zero");
        }

        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException2("dimension is equal to or greater than Rank");
        }

        return getInfo().upperBounds[dimension] + 1;
    }

    /**
     * Sorts the whole array in place with the default comparer.
     */
    public static void sortArray(DotNetArray array) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        sortPair(array, null, array.getLowerBound(0), array.getLength(), null);
    }

    /**
     * Passes the wrapper's lower bound, zero, as the start.
     */
    public static <T> void sortArray(T[] array) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        sortRange(array, wrap((Object) array).getLowerBound(0), array.length, (Comparator<T>) null);
    }

    public static <T> void sortArray(T[] array, Comparator<T> comparator) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        sortRange(array, 0, array.length, comparator);
    }

    /**
     * Adapts the comparison delegate to a Comparator through ComparisonComparer.
     */
    public static <T> void sortArray(T[] array, GenericComparer<T> comparison) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (comparison == null) {
            throw new ArgumentNullException2("comparison");
        }

        sortArray(array, new ComparisonComparer<T>(comparison));
    }

    /**
     * Sorts array1 and applies the same permutation to array2, which may be null.
     */
    public static void sortArray(DotNetArray array1, DotNetArray array2) {
        if (array1 == null) {
            throw new ArgumentNullException2("keys");
        }

        sortPair(array1, array2, array1.getLowerBound(0), array1.getLength(), null);
    }

    /**
     * A null comparator falls back to the default comparer inside sortPair.
     */
    public static void sortArray(DotNetArray array, Comparator comparator) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        sortPair(array, null, array.getLowerBound(0), array.getLength(), comparator);
    }

    /**
     * items may be null, in which case only keys are sorted.
     */
    public static <TKey, TValue> void sortArray(TKey[] keys, TValue[] items) {
        if (keys == null) {
            throw new ArgumentNullException2("keys");
        }

        sortPair(keys, items, 0, keys.length, null);
    }

    /**
     * Uses the default comparer for the range.
     */
    public static <T> void sortRangeSimple(T[] array, int index, int length) {
        sortRange(array, index, length, (Comparator<T>) null);
    }

    public static <TKey, TValue> void sortArray(TKey[] keys, TValue[] items, Comparator<TKey> comparator) {
        if (keys == null) {
            throw new ArgumentNullException2("keys");
        }

        sortPair(keys, items, 0, keys.length, comparator);
    }

    /**
     * keys are sorted and items, when present, follow the same swaps.
     */
    public static void sortArray(DotNetArray keys, DotNetArray items, Comparator comparator) {
        if (keys == null) {
            throw new ArgumentNullException2("keys");
        }

        sortPair(keys, items, keys.getLowerBound(0), keys.getLength(), comparator);
    }

    public static void sortRangeNoComparer(DotNetArray array, int index, int length) {
        sortPair(array, null, index, length, null);
    }

    public static void sortRange(DotNetArray array, int index, int length, Comparator comparator) {
        sortPair(array, null, index, length, comparator);
    }

    /**
     * Ranges of fewer than two elements are left unchanged. A null or default comparator leads to
     * the default comparer.
     */
    public static <T> void sortRange(T[] array, int index, int length, Comparator<T> comparator) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2((length < 0) ? "length" : "index", "Non-negative number required");
        }

        if ((array.length - index) < length) {
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {

            if ((comparator == null)
                    || (comparator == DefaultComparer.getDefault())) {
                sortPair(array, null, index, length, DefaultComparer.getDefault());
            } else {
                sortPair(array, null, index, length, comparator);
            }
        }
    }

    public static void sortRange(DotNetArray keys, DotNetArray items, int index, int length) {
        sortPair(keys, items, index, length, null);
    }

    public static <TKey, TValue> void sortRange(TKey[] keys, TValue[] items, int index, int length) {
        sortPair(keys, items, index, length, null);
    }

    /**
     * Sorts keys[index .. index+length-1] with quickSortGeneric, swapping items in step with keys
     * when items is not null. items must cover the same range.
     */
    public static <TKey, TValue> void sortPair(TKey[] keys, TValue[] items, int index, int length, Comparator<TKey> comparator) {
        if (keys == null) {
            throw new ArgumentNullException2("keys");
        }

        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2((length < 0) ? "length" : "index", "Non-negative number required");
        }

        // The items check index > items.length - length rejects an items array shorter than the
        // sorted range.
        if (((keys.length - index) < length) || ((items != null) && (index > (items.length - length)))) {
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (comparator == null) {
            comparator = DefaultComparer.getDefault();
        }

        if (length > 1) {

            if ((comparator == null)
                    || (comparator == DefaultComparer.getDefault())) {
                quickSortGeneric(keys, items, index, index + length - 1, DefaultComparer.getDefault());
            } else {
                quickSortGeneric(keys, items, index, index + length - 1, comparator);
            }
        }
    }


    /**
     * Hoare-style quicksort using the middle key's value as pivot; the value is copied before
     * swapping, so moving its slot does not change it. Example: keys 3, 1, 2 with pivot 1: i stops
     * at 0, j moves to 1, the swap gives 1, 3, 2; then the right part 3, 2 with pivot 3 swaps to
     * 2, 3, giving 1, 2, 3.
     */
    private static <TKey, TValue> void quickSortGeneric(TKey[] keys, TValue[] values, int left, int right, Comparator<TKey> comparer) {

        int i = left, j = right;
        TKey pivot = keys[(i + j) / 2];

        while (true) {
            // Each scan stops at the pivot or at an element swapped on an earlier pass, which
            // keeps both indices within left and right.
            while (comparer.compare(keys[i], pivot) < 0) {
                i++;
            }

            while (comparer.compare(keys[j], pivot) > 0) {
                j--;
            }

            if (i <= j) {
                TKey tmp = keys[i];
                keys[i] = keys[j];
                keys[j] = tmp;

                if (values != null) {
                    TValue tmpValue = values[i];
                    values[i] = values[j];
                    values[j] = tmpValue;
                }

                i++;
                j--;
            }

            if (i >= j)
                break;
        }

        // After at least one swap j is below right and i above left, so each recursive call
        // handles a strictly smaller range.
        if (left < j)
            quickSortGeneric(keys, values, left, j, comparer);
        if (i < right)
            quickSortGeneric(keys, values, i, right, comparer);
    }


    /**
     * Wrapper sort: keys and items must be rank one with equal lower bounds and cover the range.
     * When the raw keys are Object[] and items is null or also Object[], the raw arrays are sorted
     * directly; otherwise sorting goes through getItemAt1 and setItemAt1, boxing primitives.
     */
    public static void sortPair(DotNetArray keys, DotNetArray items, int index, int length, Comparator comparator) {
        if (keys == null) {
            throw new ArgumentNullException2("keys");
        }

        if ((keys.getRank() != 1) || ((items != null) && (items.getRank() != 1))) {
            throw new ArrayRankException("Only single dimension arrays are supported");
        }

        if ((items != null) && (keys.getLowerBound(0) != items.getLowerBound(0))) {
            throw new ArgumentException2("Lower bounds must match");
        }

        if (index < keys.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException2((length < 0) ? "length" : "index", "Non-negative number required");
        }

        // index is converted to a zero-based offset before being compared with each array's
        // length.
        if (((keys.getLength() - (index - keys.getLowerBound(0))) < length) || ((items != null) && ((index - items.getLowerBound(0)) > (items.getLength() - length)))) {
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }


        if (length > 1) {
            Object keysvar = getRawArray(keys);
            Object itemsvar = items != null ? getRawArray(items) : null;
            Object[] keysArr = keysvar instanceof Object[] ? (Object[]) keysvar : null;
            Object[] valuesArr = null;

            // Values are used as raw arrays only when keys are Object[] too.
            if (keysArr != null)
                valuesArr = itemsvar instanceof Object[] ? (Object[]) itemsvar : null;

            if (comparator == null)
                comparator = DefaultComparer.getDefault();

            // If items is present but not Object[], the wrapper path is taken for both arrays so
            // they are permuted in step.
            if ((keysArr != null) && ((items == null) || (valuesArr != null))) {
                introSortObjects(keysArr, valuesArr, comparator, index, index + length - 1);
            } else {
                introSortArrays(keys, items, comparator, index, index + length - 1);
            }
        }
    }

    /**
     * Shifting the difference avoids overflowing left + right; left 2 and right 7 give 2 + (5 >>
     * 1) = 4.
     */
    private static int middleIndex(int left, int right) {
        return left + ((right - left) >> 1);
    }


    /**
     * Swaps positions a and b, together with the matching values, when keys[a] sorts after
     * keys[b]. Comparer failures become ArgumentOutOfRangeException2 or InvalidOperationException2
     * depending on their type.
     */
    private static void orderPair(Object[] keys, Object[] values, Comparator comparer, int a, int b) {
        try {
            if ((a != b) && (comparer.compare(keys[a], keys[b]) > 0)) {
                Object key = keys[a];
                keys[a] = keys[b];
                keys[b] = key;
                if (values != null) {
                    Object value = values[a];
                    values[a] = values[b];
                    values[b] = value;
                }
            }
        } catch (IndexOutOfRangeException2 e) {
            throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", e);
        } catch (SystemException3 e) {
            throw new InvalidOperationException2("Unexpected exception during the sorting operation", e);
        }
    }


    /**
     * Same as orderPair through wrapper accessors, each read bounds-checked by getItemAt1.
     */
    private static void orderPairArrays(DotNetArray keys, DotNetArray values, Comparator comparer, int a, int b) {
        try {
            if ((a != b) && (comparer.compare(keys.getItemAt1(a), keys.getItemAt1(b)) > 0)) {
                Object key = keys.getItemAt1(a);
                keys.setItemAt1(keys.getItemAt1(b), a);
                keys.setItemAt1(key, b);

                if (values != null) {
                    Object value = values.getItemAt1(a);
                    values.setItemAt1(values.getItemAt1(b), a);
                    values.setItemAt1(value, b);
                }
            }
        } catch (IndexOutOfRangeException2 e) {
            throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", e);
        } catch (SystemException3 e) {
            throw new InvalidOperationException2("Unexpected exception during the sorting operation", e);
        }
    }


    /**
     * Quicksort with a median-of-three pivot. After the three orderPair calls keys[left] ≤
     * keys[mid] ≤ keys[right], so the scans cannot run past either end. After partitioning it
     * recurses into the smaller part and loops on the larger one, which keeps recursion depth
     * logarithmic in the range length.
     */
    private static void introSortObjects(Object[] keysArr, Object[] itemsArr, Comparator comparer, int left, int right) {
        while (left < right) {
            int i = left, j = right;
            int mIndex = middleIndex(left, right);

            orderPair(keysArr, itemsArr, comparer, i, mIndex); // Sort the first, middle and
            orderPair(keysArr, itemsArr, comparer, i, j); // last element, so that the
            orderPair(keysArr, itemsArr, comparer, mIndex, j); // middle will contain the median
            // The pivot value is copied so later swaps do not move it.
            Object pivot = keysArr[mIndex];

            do {
                try {
                    while (comparer.compare(keysArr[i], pivot) < 0) {
                        i++;
                    }

                    while (comparer.compare(pivot, keysArr[j]) < 0) {
                        j--;
                    }
                } catch (IndexOutOfRangeException2 e) {
                    throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", e);
                } catch (SystemException3 e) {
                    throw new InvalidOperationException2("Unexpected exception during the sorting operation", e);
                }

                // i passing j means the partition is complete.
                if (i > j)
                    break;

                if (i < j) {
                    Object key = keysArr[i];
                    keysArr[i] = keysArr[j];
                    keysArr[j] = key;
                    if (itemsArr != null) {
                        Object value = itemsArr[i];
                        itemsArr[i] = itemsArr[j];
                        itemsArr[j] = value;
                    }
                }

                // i and j move past the just-swapped pair; the loop continues while they have not
                // crossed.
                i++;
            } while (i <= --j);

            // Example: left 0, right 9, i 3, j 2: j - left = 2 ≤ right - i = 6, so [0..2] is
            // sorted by recursion and the loop continues on [3..9].
            if (j - left <= right - i) {
                if (left < j)
                    introSortObjects(keysArr, itemsArr, comparer, left, j);
                left = i;
            } else {
                if (i < right)
                    introSortObjects(keysArr, itemsArr, comparer, i, right);
                right = j;
            }
        }

    }


    /**
     * Same algorithm as introSortObjects, reading and writing through the wrappers so primitive
     * arrays can be sorted too.
     */
    private static <T> void introSortArrays(DotNetArray keys, DotNetArray items, Comparator comparer, int left, int right) {
        while (left < right) {
            int i = left, j = right;
            int mIndex = middleIndex(left, right);

            orderPairArrays(keys, items, comparer, i, mIndex); // Sort the first, middle and last
            orderPairArrays(keys, items, comparer, i, j); // element, so that the middle will
            orderPairArrays(keys, items, comparer, mIndex, j); // contain the median
            // The pivot is read once through getItemAt1; later swaps do not change it.
            Object pivot = keys.getItemAt1(mIndex);

            do {
                try {
                    while (comparer.compare(keys.getItemAt1(i), pivot) < 0) {
                        i++;
                    }

                    while (comparer.compare(pivot, keys.getItemAt1(j)) < 0) {
                        j--;
                    }
                } catch (IndexOutOfRangeException2 e) {
                    throw new ArgumentOutOfRangeException2("index is outside the range of valid indexes during the sorting operation", e);
                } catch (SystemException3 e) {
                    throw new InvalidOperationException2("Unexpected exception during the sorting operation", e);
                }

                if (i > j)
                    break;

                if (i < j) {
                    Object key = keys.getItemAt1(i);
                    keys.setItemAt1(keys.getItemAt1(j), i);
                    keys.setItemAt1(key, j);

                    if (items != null) {
                        Object value = items.getItemAt1(i);
                        items.setItemAt1(items.getItemAt1(j), i);
                        items.setItemAt1(value, j);
                    }
                }

                // These guards stop i and j from wrapping around at the int extremes.
                if (i != Integer.MAX_VALUE)
                    i++;
                if (j != Integer.MIN_VALUE)
                    j--;
            } while (i <= j);

            if (j - left <= right - i) {
                if (left < j)
                    introSortArrays(keys, items, comparer, left, j);
                left = i;
            } else {
                if (i < right)
                    introSortArrays(keys, items, comparer, i, right);
                right = j;
            }
        }
    }

    /**
     * Java arrays do not override hashCode, so this is the identity hash of the raw array.
     */
    @Override
    public int hashCode() {
        return getArray().hashCode();
    }

    /**
     * Compares the two raw arrays with TypeResolver.areEqual.
     */
    protected final boolean sameContents(DotNetArray otherArray) {
        return TypeResolver.areEqual(getArray(), otherArray.getArray());
    }

    /**
     * null gives false, the same object gives true, differing TypeResolver types give false;
     * otherwise the raw arrays are compared, wrapping a non-wrapper argument as one-dimensional
     * first.
     */
    @Override
    public boolean equals(Object other) {
        if (TypeResolver.referenceEquals(null, other)) {
            return false;
        }
        if (TypeResolver.referenceEquals(this, other)) {
            return true;
        }
        if (TypeResolver.typeOf(other) != TypeResolver.typeOf(this)) {
            return false;
        }
        if (other instanceof DotNetArray)
            return sameContents((DotNetArray) other);
        else
            return sameContents(wrap(other));
    }

    /**
     * Iteration uses the same settable enumerator as getEnumerator, so hasNext also advances here.
     */
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Supplies new elements for null slots when createArray(Class, int, ElementFactory) or the
     * factory form of copyElements allocates an array.
     */
    public abstract static class ElementFactory<T> {
        public abstract T create();
    }

    /**
     * An enumerator that can also overwrite the element it is positioned on; clearRange,
     * initializeDefaults and createArray write through it.
     */
    private interface SettableEnumerator extends DeepCloneable, IEnumerator2, Cloneable {
        void setValue(Object value);
    }

    /**
     * Rank-one wrapper: each flat position is used directly as the index into the raw array.
     */
    private static final class SingleDimArray extends ArrayBase {
        private SingleDimArray(Object array, boolean isJagged) {
            super(array, 1, isJagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(int index, int elementCount) {
            return new SingleDimEnumerator(this, index, elementCount);
        }

        /**
         * For rank one the flat position equals the raw index.
         */
        @Override
        protected Object getItemRaw(int flat_index) {
            return getItemMulti(flat_index);
        }

        @Override
        protected Object getItemMulti(int... indices) {
            int index = indices[0];
            return getElementChecked(getAccessor(), getArray(), index);
        }

        @Override
        protected void setItemRaw(Object value, int flat_index) {
            setItemMulti(value, flat_index);
        }

        /**
         * Same conversion and exception rules as the base setItemMulti without walking nested
         * levels; only indices[0] is used.
         */
        @Override
        protected void setItemMulti(Object value, int... indices) {
            int index = indices[0];
            Class<?> elemType = getInfo().elementType;

            if (value == null && elemType.isPrimitive()) {
                value = TypeHelper.defaultValueOf(elemType);
            }

            if (value != null && !TypeMatcher.isConvertible(value.getClass(), elemType)) {
                if (elemType.isPrimitive() || TypeMatcher.toPrimitive(elemType) != null)
                    throw new ArgumentException2("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
            try {
                setElementChecked(getAccessor(), getArray(), index, value);
            } catch (ArgumentOutOfRangeException2 e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidCastException2("Cannot save value in this array");
            }

        }
    }

    /**
     * Wrapper for rank two and above: flat positions are converted to per-dimension indices, and
     * elements are reached by walking the nested Java arrays.
     */
    private static final class MultiDimArray extends ArrayBase {

        private MultiDimArray(Object array, int rank, boolean isJagged) {
            super(array, rank, isJagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(int index, int elementCount) {
            return new MultiDimEnumerator(this, index, elementCount);
        }

        @Override
        protected Object getItemRaw(int flat_index) {
            return getItemMulti(unflatten(flat_index));
        }

        /**
         * Row-major decomposition from the last dimension outward. Example: dimensions 2 by 3,
         * flat 4: 4 % 3 = 1 for the last dimension, leaving 1, then 1 % 2 = 1, giving indices (1,
         * 1).
         */
        private int[] unflatten(int flat) {
            ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            for (int i = info.rank - 1; i >= 0; --i) {
                int count = getItemCount(i);
                indices[i] = flat % count;
                flat /= count;
            }
            return indices;
        }

        @Override
        protected void setItemRaw(Object value, int flat_index) {
            setItemMulti(value, unflatten(flat_index));
        }

        /**
         * Requires exactly one index per dimension; every level except the last is read untyped
         * and the last with the typed accessor, e.g. for rank 3 levels 0 and 1 untyped and level 2
         * typed.
         */
        @Override
        protected Object getItemMulti(int... indices) {
            if (getInfo().rank != indices.length)
                throw new ArgumentException2("Indices length does not match the array rank.");

            Object index = getArray();
            for (int i = 0; i < indices.length; ++i) {
                index = getElementChecked((i == indices.length - 1 ? getAccessor() : ElementAccessor.create()), index, indices[i]);
            }
            return index;
        }
    }

    /**
     * Shape of a wrapped array, computed once when the wrapper is built.
     */
    private static final class ArrayInfo {
        /**
         * Number of dimensions the wrapper exposes, as requested in wrap.
         */
        private final int rank;
        /**
         * Type stored at the innermost exposed level; primitive for primitive arrays, an array
         * type in jagged mode.
         */
        private final Class<?> elementType;
        /**
         * Largest valid index per dimension; -1 for an empty dimension or one not reached during
         * measuring.
         */
        private final int[] upperBounds;
        private final boolean jagged;
        /**
         * Product of the dimension lengths, or 0 when any measured dimension is empty.
         */
        private final long totalLength;

        /**
         * First walks the component types to count nesting depth and find the element type; in
         * jagged mode the walk stops at the requested rank. Then it measures each dimension by
         * descending into element 0 of each level, so it takes every sub-array to have the length
         * of the first. Example int[2][3] with rank 2: counts 2 and 3, upper bounds 1 and 2, total
         * 6.
         */
        private ArrayInfo(Object array, int rank, boolean isJagged) {
            int realRank = 0;
            Class<?> last = null;
            Class<?> tmp = array.getClass().getComponentType();
            while (tmp != null) {
                last = tmp;
                ++realRank;
                tmp = last.getComponentType();
                // In jagged mode walking stops at rank: int[][] with rank 1 gives element type
                // int[].
                if (isJagged && realRank == rank) {
                    break;
                }
            }

            // A non-array object has no component type, so realRank stays 0.
            if (realRank == 0) {
                throw new ArgumentException2("Array required");
            }

            if (rank > realRank) {
                throw new ArgumentException2("Required arrays dimension doesn't match to actual", "rank");
            }

            this.rank = rank;
            this.elementType = last;
            this.upperBounds = new int[this.rank];

            // Starting at -1 means dimensions not reached while measuring report zero elements.
            for (int i = 0; i < rank; ++i)
                this.upperBounds[i] = -1;

            this.jagged = isJagged;
            int pos = 0;
            Object sub_array = array;
            boolean canBeLast = true;

            // l accumulates the product of dimension lengths as each level is measured.
            int l = 1;
            ElementAccessor objectAccessor = ElementAccessor.create();
            ElementAccessor typedAccessor = ElementAccessor.create(elementType);
            while (true) {
                // Outside jagged mode a null sub-array cannot be measured and is rejected.
                if (sub_array == null && !isJagged) {
                    throw new ArgumentException2("Jagged array not expected", "array");
                }

                // Levels before the last are measured with the untyped accessor and the last with
                // the typed one.
                canBeLast = pos >= rank - 1;
                int newSize = !canBeLast ? objectAccessor.getLength(sub_array) : typedAccessor.getLength(sub_array);

                l *= newSize;
                // Measuring stops as soon as a length is zero; later upper bounds remain -1.
                if (l == 0) // an empty dimension leaves the whole array empty
                    break;

                this.upperBounds[pos] = newSize - 1;

                if (canBeLast)
                    break;

                // descend into the first element of this dimension
                sub_array = getElementChecked(objectAccessor, sub_array, 0);
                ++pos;
            }
            this.totalLength = l;
        }

        final boolean isFixed() {
            return false;
        }

        final boolean isJaggedFlag() {
            return false;
        }
    }

    /**
     * Holds the raw array, its ArrayInfo and the typed accessor; all are final, so a wrapper stays
     * bound to one Java array.
     */
    private abstract static class ArrayBase extends DotNetArray {

        private final Object array;
        private final ArrayInfo info;
        private final ElementAccessor accessor;

        ArrayBase(Object array, ArrayInfo info) {
            super();
            this.array = array;
            this.info = info;
            this.accessor = ElementAccessor.create(info.elementType);
        }

        /**
         * ArrayInfo is built before the accessor, since the accessor needs the element type it
         * determines.
         */
        ArrayBase(Object array, int rank, boolean isJagged) {
            this(array, new ArrayInfo(array, rank, isJagged));
        }

        @Override
        protected Object getArray() {
            return array;
        }

        @Override
        protected ArrayInfo getInfo() {
            return info;
        }

        @Override
        protected ElementAccessor getAccessor() {
            return accessor;
        }

        @Override
        public Iterator iterator() {
            return super.getEnumerator();
        }
    }

    /**
     * Enumerator for multi-dimensional wrappers. It tracks the flat position in current together
     * with the matching index vector, advancing the last index and carrying into earlier ones like
     * an odometer. hasNext performs the advance, so next and setValue act on the element reached
     * by the last hasNext.
     */
    private static final class MultiDimEnumerator implements DeepCloneable, SettableEnumerator, IEnumerator2, Cloneable {

        private final DotNetArray array;
        /**
         * Flat position; start - 1 before the first hasNext.
         */
        private int current;
        /**
         * Last flat position of the range, inclusive.
         */
        private int end;
        private int start;
        /**
         * Per-dimension position matching current, handed straight to getItemMulti and
         * setItemMulti.
         */
        private int[] indices;
        private boolean done;

        /**
         * end is inclusive: start 0 with elementCount 6 gives end 5.
         */
        MultiDimEnumerator(DotNetArray array, int start, int elementCount) {
            this.array = array;
            this.start = start;
            this.end = start + elementCount - 1;
            this.indices = new int[array.getRank()];
            reset();
        }

        /**
         * Copy constructor for clone; indices is cloned so the copy advances independently.
         */
        private MultiDimEnumerator(MultiDimEnumerator source) {
            this.array = source.array;
            this.start = source.start;
            this.current = source.current;
            this.end = source.end;
            this.done = source.done;
            this.indices = source.indices.clone();
        }

        /**
         * next and setValue are valid only between a hasNext that returned true and the end of the
         * range.
         */
        private void checkState() {
            if (current < start)
                throw new InvalidOperationException2("Enumeration has not started");
            else if (done)
                throw new InvalidOperationException2("Enumeration has already ended");
        }

        public Object next() {
            checkState();
            return array.getItemMulti(indices);
        }

        public void setValue(Object value) {
            checkState();
            array.setItemMulti(value, indices);
        }

        /**
         * Example on 2 by 3: indices (0, 2) become (0, 3), which exceeds upper bound 2, so
         * dimension 1 resets to 0 and dimension 0 increments, giving (1, 0). Overflow of dimension
         * 0 ends the enumeration.
         */
        private void advance() {
            current++;
            // The flat range end is checked first, so a partial range stops at end even when the
            // index vector could continue.
            if (current > end) {
                done = true;
                return;
            }
            int lastDim = array.getRank() - 1;
            indices[lastDim]++;
            for (int i = lastDim; i >= 0; --i) {
                if (indices[i] > array.getUpperBound(i)) {
                    if (i == 0) {
                        done = true;
                        indices[0] = array.getLowerBound(0);
                        return;
                    }
                    for (int j = i; j < array.getRank(); ++j) {
                        indices[j] = array.getLowerBound(j);
                    }
                    indices[i - 1]++;

                }
            }
        }

        /**
         * Advances before reporting, so calling hasNext twice without reading skips an element.
         */
        public boolean hasNext() {
            if (done)
                return false;
            advance();
            return !done;
        }

        /**
         * Decomposes start into per-dimension indices, then steps the last index back by one so
         * the first advance lands on start. Example 2 by 3, start 4: (1, 1) becomes (1, 0), and
         * the first hasNext moves to (1, 1). The enumeration is done at once when any dimension is
         * empty or the range is empty.
         */
        public void reset() {
            current = start - 1;
            int[] startArr = {start};
            int sizeProduct = 1;
            for (int i = array.getRank() - 1; i >= 0; --i) {
                int size = array.getItemCount(i);
                indices[i] = startArr[0] % size;
                startArr[0] /= size;
                sizeProduct *= size;
            }
            // start at correct position
            int lastLen = array.getItemCount(indices.length - 1);
            indices[indices.length - 1] -= 1;

            done = sizeProduct * lastLen == 0 || start > end;
        }

        /**
         * Returns an independent copy positioned at the same element.
         */
        public Object deepClone() {
            return cloneSelf();
        }

        protected Object cloneSelf() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e); // Can't happen
            }
        }

        /**
         * Builds the copy through the copy constructor instead of Object.clone, so
         * CloneNotSupportedException does not arise.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        public void remove() {
            throw new NotSupportedException2("Collection was of a fixed size.");
        }

    }

    /**
     * Rank-one enumerator: current is the flat position, starting at start - 1 so the first
     * hasNext lands on start.
     */
    private static class SingleDimEnumerator implements SettableEnumerator {

        private final DotNetArray array;
        private int current;
        private int end;
        private int start;
        private boolean done;

        /**
         * end is inclusive, so elementCount 0 gives end = start - 1 and an enumerator that is done
         * from the start.
         */
        public SingleDimEnumerator(DotNetArray array, int start, int elementCount) {
            this.array = array;
            this.start = start;
            this.end = start + elementCount - 1;
            reset();
        }

        private SingleDimEnumerator(SingleDimEnumerator source) {
            this.array = source.array;
            this.start = source.start;
            this.current = source.current;
            this.end = source.end;
            this.done = source.done;
        }

        private void checkState() {
            if (current < start)
                throw new InvalidOperationException2("Enumeration has not started.");
            else if (done)
                throw new InvalidOperationException2("Enumeration has already ended");
        }

        public Object next() {
            checkState();
            return array.getItemRaw(current);
        }

        public void setValue(Object value) {
            checkState();
            array.setItemRaw(value, current);
        }

        /**
         * done becomes true once current passes end and stays true until reset.
         */
        private void advance() {
            current++;
            done = current > end;
        }

        public boolean hasNext() {
            if (done)
                return false;
            advance();
            return !done;
        }

        /**
         * Returns to before start; done is set at once for an empty range.
         */
        public void reset() {
            current = start - 1;
            done = start > end;
        }

        public Object deepClone() {
            return cloneSelf();
        }

        protected Object cloneSelf() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e); // Can't happen
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }

        public void remove() {
            throw new NotSupportedException2("Collection was of a fixed size.");
        }
    }

    /**
     * Adapts a GenericComparer to java.util.Comparator for the sort methods; sign conventions are
     * those of the GenericComparer.
     */
    public static class ComparisonComparer<T> implements Comparator<T> {
        private final GenericComparer<T> comparison;

        public ComparisonComparer(GenericComparer<T> cmp) {
            this.comparison = cmp;
        }

        public int compare(T o1, T o2) {
            return comparison.compare(o1, o2);
        }
    }

    /**
     * Fixed-size list view over a wrapper; reads and writes pass through to the wrapped Java array
     * and operations that change the size throw.
     */
    private static class ArrayListWrapper<T> implements BufferList<T> {

        private DotNetArray array;

        private ArrayListWrapper(DotNetArray array) {
            this.array = array;
        }

        /**
         * Delegates to DotNetArray.indexOf, so a miss returns -1.
         */
        public int indexOf(T object) {
            return array.indexOf(object);
        }

        public void insert(int index, T value) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        public void removeAt(int index) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @SuppressWarnings("unchecked")
        public T get(int index) {
            // Reads through getItemAt, with its flat range and rank checks.
            return (T) (array.getItemAt(index));
        }

        public void set(int index, T value) {
            // Writes through setItemAt, so the element-type conversion rules apply.
            array.setItemAt(index, value);
        }

        /**
         * The size is the total element count of the wrapped array.
         */
        public int size() {
            return array.getLength();
        }

        public boolean isFixedSize() {
            return true;
        }

        public void add(T value) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        /**
         * Clearing throws here, although DotNetArray.clear itself resets elements.
         */
        public void clear() {
            throw new NotSupportedException2("Collection is read-only");
        }

        public boolean contains(T value) {
            return array.contains(value);
        }

        /**
         * Copies every element of the wrapped array into anArray starting at index; anArray is the
         * destination.
         */
        public void copyTo(T[] anArray, int index) {
            array.copyFrom(wrap((Object) anArray), index);
        }

        public boolean remove(T value) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @SuppressWarnings("unchecked")
        public ListEnumerator<T> getListEnumerator() {
            return new WrapperEnumerator();
        }

        public IEnumerator2 getEnumerator() {
            return getListEnumerator();
        }

        public Iterator iterator() {
            return getListEnumerator();
        }

        /**
         * Each WrapperEnumerator obtains its own inner enumerator when constructed, so separate
         * enumerations do not share a position.
         */
        private class WrapperEnumerator<T> implements ListEnumerator<T> {
            IEnumerator2 inner = array.getEnumerator();

            @SuppressWarnings("unchecked")
            public T next() {
                return (T) inner.next();
            }

            /**
             * The inner enumerators' remove throws, since the array is fixed size.
             */
            public void remove() {
                inner.remove();
            }

            /**
             * Delegates the advancing hasNext, so the same one-step-per-call rule holds here.
             */
            public boolean hasNext() {
                return inner.hasNext();
            }

            public void reset() {
                inner.reset();
            }

            /**
             * Nothing to release; the only state is the inner enumerator.
             */
            public void close() {
            }
        }
    }
}
