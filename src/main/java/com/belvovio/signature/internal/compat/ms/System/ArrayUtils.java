package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.RankException;
import com.belvovio.signature.internal.compat.Collections.Comparer;
import com.belvovio.signature.internal.util2.CloneableBase;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Comparator;

/**
 * Array helpers that validate arguments with the library's exception types. All arrays are
 * zero-based.
 */
@Deprecated
public final class ArrayUtils
{
    /**
     * Searches backwards for the specified Object and returns the index of its last occurrence within the given range.
     *
     * @param array      The array.
     * @param value      The value.
     * @param startIndex The start index of the backward search.
     * @param count      The number of elements to search.
     * @return The index of the last matching array item, or -1 if there is none.
     */
    public static int lastIndexOf(Object[] array, Object value, final int startIndex, final int count)
    {
        // null is checked first. An empty array then returns -1 whatever startIndex and count are.
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.length == 0)
            return -1;
        if (startIndex < 0 || startIndex >= array.length)
            throw new ArgumentOutOfRangeException("startIndex");
        // count may reach startIndex + 1, so the search can run down to index 0.
        if (count < 0 || count > startIndex + 1)
            throw new ArgumentOutOfRangeException("count");

        // Example: startIndex 4 and count 3 give endIndex 2, so indexes 4, 3 and 2 are checked.
        // count 0 checks nothing and returns -1.
        final int endIndex = startIndex - count + 1;
        for (int i = startIndex; i >= endIndex; i--)
        {
            // A null value matches null elements.
            if (ObjectUtils.safeEquals(value, array[i]))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reverses the sequence of elements in the entire array.
     *
     * @param array The array to reverse.
     */
    public static void reverse(Object[] array)
    {
        reverse(array, 0, array.length);
    }

    /**
     * Reverses the sequence of elements in a range of the array.
     *
     * @param array The array to reverse.
     */
    public static void reverse(Object[] array, final int index, final int length)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length");

        // Written as a subtraction so that index + length cannot overflow int. Example: with 10
        // elements and index 3, length may be at most 7.
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException("length");

        int i = index;
        int j = index + length - 1;
        // A length of 0 or 1 swaps nothing. In an odd-length range the middle element stays in
        // place.
        while (i < j)
        {
            Object temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    /**
     * Reverses the sequence of elements in the entire array.
     *
     * @param array The array to reverse.
     */
    public static void reverse(byte[] array)
    {
        reverse(array, 0, array.length);
    }

    /**
     * Reverses the sequence of elements in a range of the array.
     *
     * @param array The array to reverse.
     */
    public static void reverse(byte[] array, final int index, final int length)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length");

        // Same overflow-free range check as in the Object[] overload.
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException("length");

        int i = index;
        int j = index + length - 1;
        while (i < j)
        {
            byte temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    /**
     * Returns array rank (number of dimensions).
     *
     * @param array Array to get rank.
     * @return Array rank (number of dimensions).
     */
    public static int getRank(Object array)
    {
        // Counts array nesting in the runtime type: int[][] gives 2 and a non-array gives 0. A
        // null array throws NullPointerException.
        int n = 0;
        Class c = array.getClass();

        while (c.isArray())
        {
            n++;
            c = c.getComponentType();
        }

        return n;
    }

    /**
     * Gets the lower bound of the array for the given dimension.
     *
     * @param array     Source array.
     * @param dimension Dimension index.
     * @return The lower bound of the given dimension.
     */
    public static int getLowerBound(Object array, final int dimension)
    {
        if (array == null)
        {
            throw new NullReferenceException();
        }
        if (dimension < 0 || getRank(array) - 1 < dimension)
        {
            throw new ArgumentException("invalid dimension");
        }
        // Java arrays always start at 0, so every valid dimension has a lower bound of 0.
        return 0;

    }

    /**
     * Gets the upper bound of the array for the given dimension.
     *
     * @param array     Source array.
     * @param dimension Dimension number.
     * @return The upper bound of the given dimension.
     */
    public static int getUpperBound(Object array, final int dimension)
    {
        if (array == null)
            throw new NullReferenceException("array is null");

        if (dimension < 0 || getRank(array) - 1 < dimension)
            throw new ArgumentException("invalid dimension");

        // Deeper levels are read through element 0, so this measures the first sub-array only. A
        // null first element gives -1, which makes getLength return 0. Each level above must hold
        // at least one element.
        for (int i = 0; i < dimension && array != null; i++)
        {
            array = Array.get(array, 0);
            if (array == null)
            {
                return -1;
            }
        }

        return Array.getLength(array) - 1;

    }

    /**
     * Gets Length value of the array for the given dimension.
     *
     * @param array     Source array.
     * @param dimension Dimension number.
     * @return Length value of the array for the given dimension.
     */
    public static int getLength(Object array, final int dimension)
    {
        if (array == null)
            throw new NullReferenceException("array is null");
        return getUpperBound(array, dimension) + 1;
    }


    /**
     * For element types extending CloneableBase, every slot is filled from the public no-arg
     * constructor, so no slot is null. Other types keep null slots. Any reflection failure is
     * rethrown as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] createArray(Class<T> clazz, final int size)
    {
        T[] array = (T[]) java.lang.reflect.Array.newInstance(clazz, size);

        if (CloneableBase.class.isAssignableFrom(clazz))
        {
            try
            {
                Constructor constructor = clazz.getConstructor();
                for (int i = 0; i < array.length; ++i)
                {
                    array[i] = (T) constructor.newInstance();
                }
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        return array;

    }

    /**
     * Searches a range of elements in a one-dimensional sorted array for a value, using the <see cref="T:System.IComparable"/> interface implemented by each element of the <see cref="T:System.Array"/> and by the searched value.
     *
     * @param array A one-dimensional sorted <see cref="T:System.Array"/> to search.
     * @param index The starting index of the range to search.
     * @param length The length of the range to search.
     * @param value A value to search for.
     * @return The index of the specified <paramref name="value"/> in the specified <paramref name="array"/>.
     */
    public static int binarySearch(Object[] array, final int index, final int length, Object value)
    {
        if (array == null)
            throw new ArgumentNullException("array");
        if (getRank(array) > 1)
            throw new RankException("Only single dimension arrays are supported.");
        // The lower bound is always 0, so a negative index fails here.
        if (index < getLowerBound(array, 0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Value has to be >= 0.");

        // index + length must not pass the end. Example: with 10 elements, index 8 and length 3, 8
        // > 10 - 3 = 7, so this throws.
        if (index > getLowerBound(array, 0) + getLength(array, 0) - length)
            throw new ArgumentException("index and length do not specify a valid range in array.");

        // -1 equals ~0, the same result as "insert at 0".
        if (array.length == 0)
            return -1;
        // A null value is allowed and is handled by the default comparer.
        if (value != null && !(value instanceof Comparable))
            throw new ArgumentException("value does not support IComparable");

        return binarySearchImpl(array, index, length, value, null);

    }

    /// <summary>
    /// Searches a range of elements in a one-dimensional sorted array for a value, using the specified <see cref="T:System.Collections.Generic.IComparer"/> generic interface.
    /// </summary>
    /// <param name="array">A one-dimensional sorted <see cref="T:System.Array"/> to search.</param>
    /// <param name="index">The starting index of the range to search.</param>
    /// <param name="length">The length of the range to search.</param>
    /// <param name="value">A value to search for.</param>
    /// <param name="comparer">An implementation of the <see cref="T:System.Collections.Generic.IComparer"/> generic interface to use when comparing elements, or null to use the default comparer <see cref="P:System.Collections.Generic.Comparer`1.Default"/>.</param>
    /// <returns>The index of the specified <paramref name="value"/> in the specified <paramref name="array"/>.</returns>
    public static int binarySearch(Object[] array, final int index, final int length, Object value, Comparator comparer)
    {
        if (array == null)
            throw new ArgumentNullException("array");
        if (getRank(array) > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index < getLowerBound(array, 0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Value has to be >= 0.");

        if (index > getLowerBound(array, 0) + getLength(array, 0) - length)
            throw new ArgumentException("index and length do not specify a valid range in array.");

        if (array.length == 0)
            return -1;

        // When a comparer is supplied, value need not be Comparable.
        if (comparer == null && value != null && !(value instanceof Comparable))
            throw new ArgumentException("comparer is null and value does not support IComparable.");

        return binarySearchImpl(array, index, length, value, comparer);


    }

    /**
     * Searches index through index + length - 1 of a range sorted in ascending order. Example:
     * {10, 20, 30} searched for 25 ends with l = 2 and returns ~2 = -3. Applying ~ to the result
     * recovers the insertion point.
     */
    static int binarySearchImpl(Object[] array, final int index, final int length, Object value, Comparator comparer)
    {
        if (comparer == null)
            comparer = Comparer.Default;

        int l = index;
        int r = index + length - 1;

        while (l <= r)
        {
            // l + (r - l) / 2 avoids the int overflow that l + r could hit.
            final int m = l + (r - l) / 2;

            Object target = array[m];

            int c;


            try
            {
                // The element is passed first, so c > 0 means the element is greater and the
                // search moves left. Any exception from the comparer, including
                // ClassCastException, becomes InvalidOperationException.
                c = comparer.compare(target, value);
            }
            catch (Exception e)
            {
                throw new InvalidOperationException("value is not of the same type", e);
            }

            if (c == 0)
            {
                return m;
            }
            else if (c > 0)
            {
                r = m - 1;
            }
            else
            {
                l = m + 1;
            }
        }

        // l is the insertion point of value; its complement is returned
        return ~l;
    }

    /**
     * Exposes a GenericComparer as a java.util.Comparator. Every compare call passes straight
     * through.
     */
    public static class ComparerAdapter<T> implements Comparator<T>
    {
        private final GenericComparer<T> comparer;

        public ComparerAdapter(final GenericComparer<T> comparer)
        {
            this.comparer = comparer;
        }

        @Override
        public int compare(T o1, T o2)
        {
            return comparer.compare(o1, o2);
        }
    }
}
