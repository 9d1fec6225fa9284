/*
 * Static helpers that zero a slice of a byte, int or long array after checking its bounds, copy
 * bytes between arrays, and allocate int arrays. The three clear methods run the same checks in
 * the same order: a null array first, then a negative length, then a slice that runs past the end.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays;

import com.belvovio.signature.internal.lib.external.imaging.core.errors.ArgumentException2;
import com.belvovio.signature.internal.lib.external.imaging.core.errors.ArgumentNullException2;

public class ArrayUtils {
    public static int[] newIntArray(int length)
    {
        return new int[length];
    }

    /**
     * Zeros array[index] up to array[index + length - 1]. The end check compares index with
     * array.length - length instead of adding index + length, so a large index cannot overflow
     * past the test. For length 4 on a 10-element array, index 6 passes and index 7 throws. A
     * negative index passes these checks, and with a length above zero the first write throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void clearBytes(byte[] array, int index, int length)
    {
        if (array == null)
        {
            throw new ArgumentNullException2("array");
        }
        if (length < 0)
        {
            throw new ArgumentException2("Non-negative number required.");
        }
        if (index > array.length - length)
        {
            throw new ArgumentException2("index + length > size");
        }
        for (int i = index; i < index + length; i++)
        {
            array[i] = 0;
        }
    }

    /**
     * Same checks and zeroing as clearBytes, applied to an int array.
     */
    public static void clearInts(int[] array, int index, int length)
    {
        if (array == null)
        {
            throw new ArgumentNullException2("array");
        }
        if (length < 0)
        {
            throw new ArgumentException2("Non-negative number required.");
        }
        if (index > array.length - length)
        {
            throw new ArgumentException2("index + length > size");
        }
        for (int i = index; i < index + length; i++)
        {
            array[i] = 0;
        }
    }

    /**
     * Same checks and zeroing as clearBytes, applied to a long array.
     */
    public static void clearLongs(long[] array, int index, int length)
    {
        if (array == null)
        {
            throw new ArgumentNullException2("array");
        }
        if (length < 0)
        {
            throw new ArgumentException2("Non-negative number required.");
        }
        if (index > array.length - length)
        {
            throw new ArgumentException2("index + length > size");
        }
        for (int i = index; i < index + length; i++)
        {
            array[i] = 0;
        }
    }

    /**
     * Delegates straight to System.arraycopy with no checks of its own, so null arrays, bad
     * indexes and overlapping ranges behave as that method defines.
     */
    public static void copyBytes(
            byte[] sourceArray,
            int sourceIndex,
            byte[] destinationArray,
            int destinationIndex,
            int length)
    {
        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }
}
