/*
 * Zeroes ranges of byte, int and long arrays after validating the arguments, and copies ranges
 * between arrays through System.arraycopy; the int copy converts byte offsets to element
 * positions.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageutil;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;

public class ArrayOps {

    /**
     * A negative length makes the array creation throw NegativeArraySizeException.
     */
    public static int[] createIntArray(int length) {
        return new int[length];
    }

    public static void clear(byte[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        } else if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        } else {
            for (int i = index; i < index + length; i++) {
                array[i] = 0;
            }
        }
    }

    /**
     * Same validation and zeroing as the byte overload, applied to int elements.
     */
    public static void clear(int[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        } else if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        } else {
            for (int i = index; i < index + length; i++) {
                array[i] = 0;
            }
        }
    }

    public static void clear(long[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        } else if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        } else {
            for (int i = index; i < index + length; i++) {
                array[i] = 0;
            }
        }
    }

    public static void copy(byte[] source, int sourceIndex, byte[] destination, int destinationIndex, int length) {
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    // Offsets and length are given in bytes.
    public static void copy(int[] source, int sourceIndex, int[] destination, int destinationIndex, int length) {
        // Each byte value is divided by 4: sourceIndex 8 and length 12 copy three ints starting at
        // element 2, and any remainder below 4 is dropped.
        System.arraycopy(source, sourceIndex / 4, destination, destinationIndex / 4, length / 4);
    }
}
