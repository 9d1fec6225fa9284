// Stand-in for the embedded .NET-style runtime's System.Array, over a Java array (java.lang.reflect.Array).
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericList;

import java.util.NoSuchElementException;

/**
 * A .NET array: a view of a Java array of any element type (primitive or not). Writes through the
 * view change the Java array.
 */
public final class Array {
    private final Object array;

    private Array(Object array) {
        this.array = array;
    }

    /**
     * The .NET array view of a Java array; null gives null.
     */
    public static Array boxing(Object javaArray) {
        if (javaArray == null) {
            return null;
        }
        if (!javaArray.getClass().isArray()) {
            throw new IllegalArgumentException("Not an array: " + javaArray.getClass().getName());
        }
        return new Array(javaArray);
    }

    int length() {
        return java.lang.reflect.Array.getLength(array);
    }

    Object get(int index) {
        return java.lang.reflect.Array.get(array, index);
    }

    void set(int index, Object value) {
        java.lang.reflect.Array.set(array, index, value);
    }

    /// <summary>Copies all elements of this array into {@code destination}, from {@code index} on.</summary>
    public void copyTo(Array destination, int index) {
        if (destination == null) {
            throw new NullPointerException("destination");
        }
        int n = length();
        if (index < 0) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        if (destination.length() - index < n) {
            throw new IllegalArgumentException("Destination array was not long enough.");
        }
        if (array.getClass().getComponentType() == destination.array.getClass().getComponentType()) {
            System.arraycopy(array, 0, destination.array, index, n);
        } else {
            for (int i = 0; i < n; i++) {
                destination.set(index + i, get(i));
            }
        }
    }

    /// <summary>The index of the first element equal to {@code value}, or -1.</summary>
    public static int indexOf(Array array, Object value) {
        if (array == null) {
            throw new NullPointerException("array");
        }
        int n = array.length();
        for (int i = 0; i < n; i++) {
            if (ObjectExtensions.equals(array.get(i), value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The array as a fixed-size IList: elements are read and written through to the array.
     */
    public static <T> IGenericList<T> toGenericList(Array array) {
        if (array == null) {
            throw new NullPointerException("array");
        }
        return new ListView<T>(array);
    }

    /**
     * A Java object array as a fixed-size IList, written through to the array.
     */
    public static <T> IGenericList<T> toGenericList(T[] array) {
        return toGenericList(boxing(array));
    }

    private static final class ListView<T> implements IGenericList<T> {
        private final Array array;

        ListView(Array array) {
            this.array = array;
        }

        /**
         * An array has a fixed size: nothing can be added.
         */
        @Override
        public void addItem(T item) {
            throw new UnsupportedOperationException("Collection was of a fixed size.");
        }

        @Override
        public void set_Item(int index, T value) {
            if (index < 0 || index >= array.length()) {
                throw new IndexOutOfBoundsException("index " + index);
            }
            array.set(index, value);
        }

        @Override
        public IGenericEnumerator<T> iterator() {
            return new IGenericEnumerator<T>() {
                private int next;

                @Override
                public boolean hasNext() {
                    return next < array.length();
                }

                @Override
                @SuppressWarnings("unchecked")
                public T next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    return (T) array.get(next++);
                }
            };
        }
    }
}
