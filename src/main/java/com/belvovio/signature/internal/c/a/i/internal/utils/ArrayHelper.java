/*
 * Static helpers for arrays: cloning and copying matrices and arrays of cloneable objects;
 * predicate-based matching, filtering and reducing over int, char, generic and FillStyle
 * collections; text formatting; and little-endian file I/O for bytes and ints. Class-path
 * resources are resolved relative to ToolMethod. readResourceObject decodes a nested byte-array
 * format through readArray, which uses swapBytes to turn each big-endian int from DataInputStream
 * into the little-endian value the format stores. readIntsFromFile logs errors through Debug2
 * instead of throwing, while the writers wrap them in unchecked exceptions.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.ToolMethod;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.c.a.i.internal.sets.FillStyle;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayHelper {
    private ArrayHelper() {
    }

    /**
     * Assumes a rectangular matrix: every row takes the length of row 0, and an empty outer array
     * throws because matrix[0] is read.
     */
    public static float[][] cloneMatrix(float[][] matrix) {
        float[][] result = new float[matrix.length][matrix[0].length];
        copyMatrix(matrix, result);
        return result;
    }

    /**
     * The destination needs at least as many rows as the source, and each destination row must be
     * at least as long as the matching source row.
     */
    public static void copyMatrix(float[][] source, float[][] destination) {
        for (int i = 0; i < source.length; i++) {
            System.arraycopy(source[i], 0, destination[i], 0, source[i].length);
        }
    }

    public static double[][] cloneMatrix(double[][] matrix) {
        double[][] result = new double[matrix.length][matrix[0].length];
        copyMatrix(matrix, result);
        return result;
    }

    public static void copyMatrix(double[][] source, double[][] destination) {
        for (int i = 0; i < source.length; i++) {
            System.arraycopy(source[i], 0, destination[i], 0, source[i].length);
        }
    }

    /**
     * clone() keeps the runtime component type, so the final cast back to T[] holds. Each non-null
     * element is replaced by its own Clone(), and nulls stay null.
     */
    public static <T extends CloneableBase<T>> T[] cloneArray(final T[] original) {
        CloneableBase[] ts = original.clone();
        for (int i = 0; i < original.length; i++) {
            ts[i] = original[i] != null ? original[i].Clone() : null;
        }
        return (T[]) ts;
    }

    /**
     * An empty array returns true. Evaluation stops at the first element that fails.
     */
    public static <T> boolean allMatch(final T[] ts, Predicate2<T> f) {
        for (T t : ts) {
            if (!f.invoke(t))
                return false;
        }
        return true;
    }

    public interface IntPredicate {
        boolean test(int t);
    }

    public interface BinaryIntOperator {
        int apply(int t, int t2);
    }

    public interface CharPredicate {
        boolean test(char t);
    }


    public static boolean allMatch(final int[] ts, IntPredicate f) {
        for (int t : ts) {
            if (!f.test(t))
                return false;
        }
        return true;
    }

    /**
     * An empty array throws ArrayIndexOutOfBoundsException, and a one-element array returns that
     * element unchanged. For example, [1,2,3] with addition folds left as (1+2)+3 = 6.
     */
    public static int reduce(final int[] ts, BinaryIntOperator f) {
        int accumulator = ts[0];
        for (int i = 1; i < ts.length; i++) {
            accumulator = f.apply(accumulator, ts[i]);
        }
        return accumulator;
    }

    /**
     * Matches are packed into a full-size buffer that is then trimmed to the match count. For
     * example, [4,7,8] with an even-number test gives [4,8].
     */
    public static int[] filter(final int[] ts, IntPredicate f) {
        int[] result = new int[ts.length];
        int cnt = 0;
        for (int t : ts) {
            if (f.test(t))
                result[cnt++] = t;
        }
        return Arrays.copyOf(result, cnt);
    }


    /**
     * The result is created with the source's size as its constructor argument, and matching keys
     * are added in enumeration order.
     */
    public static FillStyle filter(final FillStyle t, IntPredicate f) {
        FillStyle result = new FillStyle(t.size());
        FillStyle.Enumerator ee = t.getEnumerator();
        while (ee.moveNext()) {
            int key = ee.getCurrent();
            if (f.test(key))
                result.add(key);
        }
        return result;
    }

    /**
     * An empty collection returns false. Enumeration stops at the first match.
     */
    public static boolean anyMatch(final FillStyle t, IntPredicate f) {
        FillStyle.Enumerator ee = t.getEnumerator();
        while (ee.moveNext()) {
            int key = ee.getCurrent();
            if (f.test(key))
                return true;
        }
        return false;
    }

    public static char[] filter(final char[] ts, CharPredicate f) {
        char[] result = new char[ts.length];
        int cnt = 0;
        for (char t : ts) {
            if (f.test(t))
                result[cnt++] = t;
        }
        return Arrays.copyOf(result, cnt);
    }

    /**
     * Returns the first matching index, or -1 when nothing matches.
     */
    public static int indexOfMatch(int[] buffer, IntPredicate predicate) {
        for (int i = 0; i < buffer.length; i++) {
            if (predicate.test(buffer[i]))
                return i;
        }
        return -1;
    }

    public static <T> int indexOfMatch(T[] items, Predicate2<T> f) {
        for (int i = 0; i < items.length; i++) {
            if (f.invoke(items[i]))
                return i;
        }
        return -1;
    }

    /**
     * The int count is available()/4, so up to three trailing bytes are ignored. Each group of
     * four bytes is read little-endian; for example, bytes 01 02 03 04 give 0x04030201. If the
     * file cannot be opened, null is returned. A read error after allocation returns the array
     * filled so far.
     */
    public static int[] readIntsFromFile(String fileName) {
        InputStream in = null;
        int[] result = null;
        try {
            in = new FileInputStream(fileName);
            result = new int[in.available() / 4];
            byte[] data = new byte[4];
            for (int i = 0; i < result.length; i++) {
                if (in.read(data) != 4)
                    break;
                int bb = 0;
                bb |= (0xFF & (int) data[3]) << 24;
                bb |= (0xFF & (int) data[2]) << 16;
                bb |= (0xFF & (int) data[1]) << 8;
                bb |= (0xFF & (int) data[0]);
                result[i] = bb;
            }
        } catch (FileNotFoundException e) {
            Debug2.writeException(e);
        } catch (IOException e) {
            Debug2.writeException(e);

        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Debug2.writeException(e);
            }
        }
        return result;
    }

    /**
     * Primitive arrays are matched by type. Anything else is cast to Object[], so a non-array
     * argument throws ClassCastException, while null reaches Arrays.toString and yields "null".
     */
    public static String toText(Object array) {
        if (array instanceof byte[]) {
            return Arrays.toString((byte[]) array);
        } else if (array instanceof short[]) {
            return Arrays.toString((short[]) array);
        } else if (array instanceof int[]) {
            return Arrays.toString((int[]) array);
        } else if (array instanceof long[]) {
            return Arrays.toString((long[]) array);
        } else if (array instanceof char[]) {
            return Arrays.toString((char[]) array);
        } else if (array instanceof float[]) {
            return Arrays.toString((float[]) array);
        } else if (array instanceof double[]) {
            return Arrays.toString((double[]) array);
        } else if (array instanceof boolean[]) {
            return Arrays.toString((boolean[]) array);
        } else {
            // Not a primitive type array
            return Arrays.toString((Object[]) array);
        }
    }

    /**
     * An IOException from opening or writing is rethrown as the library's IOException, and
     * failures on close are ignored.
     */
    public static void writeBytesToFile(final String fileName, byte[] bytes) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            out.write(bytes);
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.IOException(e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes each int low byte first, the inverse of readIntsFromFile. For example, 0x04030201 is
     * written as 01 02 03 04.
     */
    public static void writeIntsToFile(final String fileName, final int[] buffer) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            for (int bb : buffer) {
                out.write(bb & 0xff);
                out.write((bb >>> 8) & 0xff);
                out.write((bb >>> 16) & 0xff);
                out.write((bb >>> 24) & 0xff);
            }
        } catch (IOException e) {
            throw new FrameworkException(e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The buffer is sized from available(), and the loop keeps reading until that many bytes have
     * been consumed. Any failure while reading becomes a FrameworkException.
     */
    public static byte[] readResourceBytes(String name) {
        InputStream is = ToolMethod.class.getResourceAsStream(name);
        if (is == null) {
            throw new InvalidOperationException(String.format("The resource '%s' is not found.", name));
        }

        try {
            byte[] bytes = new byte[is.available()];

            int offset = 0, count = bytes.length;
            int n;
            do {
                n = is.read(bytes, offset, count);
                count -= n;
                offset += n;
            } while (n >= 0 && count > 0);
            return bytes;
        } catch (Exception e) {
            throw new FrameworkException("Invalid resource '" + name + "'.");
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Passing -1 makes readArray take the dimension count from the stream. A missing resource
     * throws InvalidOperationException, and decoding errors are wrapped in FrameworkException.
     */
    public static Object readResourceObject(String path) {
        InputStream is = ToolMethod.class.getResourceAsStream(path);
        if (is == null)
            throw new InvalidOperationException("Cannot find resource '" + path + "'.");
        DataInputStream dis = new DataInputStream(is);
        try {
            return readArray(dis, -1);
        } catch (Exception e) {
            throw new FrameworkException("Cannot find resource '" + path + "'.", e);
        } finally {
            try {
                dis.close();
            } catch (IOException ignored) {
            }
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Swaps elements pairwise from both ends inward. The middle element of an odd-length array
     * stays in place, and an empty array is left as it is.
     */
    public static void reverse(byte[] array) {
        int i = 0;
        int j = array.length - 1;
        byte tmp;
        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }
    }

    /**
     * For example, 0x01020304 becomes 0x04030201.
     */
    private static int swapBytes(int num) {
        // * * * byte1 byte2 byte3 byte4 -> byte4 byte3 byte2 byte1
        int n0 = num & 0xFF;
        int n1 = (num >> 8) & 0xFF;
        int n2 = (num >> 16) & 0xFF;
        int n3 = (num >>> 24) & 0xFF;
        n0 <<= 24;
        n1 <<= 16;
        n2 <<= 8;
        return n0 | n1 | n2 | n3;
    }

    /**
     * Format: a dimension count (read only at the top level, when dim is -1), then a length, then
     * the elements. Each element is a single byte when dim is 1, or otherwise a nested array read
     * recursively. For dim 3 the component class name built is "[[B", which is byte[][], so the
     * result is byte[][][]. A length of 0 returns the empty array without reading elements.
     */
    private static Object readArray(DataInputStream dis, int dim)
            throws IOException, ClassNotFoundException {
        if (dim == -1)
            dim = swapBytes(dis.readInt());
        int len = swapBytes(dis.readInt());
        Class<?> c = byte.class;
        StringBuilder sb = new StringBuilder("B");
        if (dim > 1) {
            for (int i = 0; i < dim - 1; i++)
                sb.insert(0, '[');
            c = Class.forName(sb.toString());
        }
        Object array = Array.newInstance(c, len);
        if (len == 0)
            return array;
        for (int i = 0; i < len; i++)
            if (dim == 1)
                Array.set(array, i, dis.readByte());
            else
                Array.set(array, i, readArray(dis, dim - 1));
        return array;
    }

}
