/*
 * Static helpers for comparing, printing, searching, filling and copying primitive and string
 * arrays. The areEqual methods return booleans, while assertEqual, assertEqualWithDelta and
 * checkEqual report differences by throwing InvalidOperationException2 or by logging through
 * Debug2. No state is kept apart from the shared emptyBytes array. Most methods read lengths or
 * index arrays without null or bounds checks, so a null argument raises NullPointerException and
 * an out-of-range offset raises ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class ArrayUtils {

    /**
     * A single shared zero-length array; it has no elements to alter, so callers can reuse it
     * instead of allocating a new one.
     */
    public final static byte[] emptyBytes;

    static {
        emptyBytes = new byte[0];
    }

    /**
     * Equal means the same length and the same char at every index; two empty arrays compare
     * equal.
     */
    public static boolean areEqual(char[] a, char[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    public static boolean areEqual(int[] a, int[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    /**
     * Uses primitive !=, so a NaN at the same index makes the arrays unequal, while 0.0f and -0.0f
     * count as equal.
     */
    public static boolean areEqual(float[] a, float[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    public static boolean areEqual(String[] a, String[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            // Elements are compared through StringHelper.stringEquals, not by reference identity.
            if (!StringHelper.stringEquals(a[i], b[i])) return false;
        }

        return true;
    }

    public static String toHexString(byte[] buffer) {
        // A null buffer yields the text "Null" instead of throwing.
        return buffer == null ? "Null" : toHexString(buffer, 0, buffer.length);
    }

    public static String toHexString(byte[] buffer, int begin, int length) {
        if (buffer == null) {
            return "Null";
        }

        TextBuilder2 sb = new TextBuilder2();
        // end is exclusive; begin and length are not checked, so a range past the buffer throws
        // ArrayIndexOutOfBoundsException.
        int end = begin + length;
        for (int i = begin; i < end; i++) {
            // Every byte is followed by one space, so the result ends with a trailing space.
            sb.appendFormat("{0:X2} ", buffer[i]);
        }
        return sb.toString();
    }

    public static String formatFloats(float[] list) {
        // The capacity of ten characters per item is only a sizing hint; the output is "[", then
        // the items joined by ", ", then "]", so an empty array gives "[]".
        TextBuilder2 builder = new TextBuilder2(list.length * 10);
        builder.append("[");
        boolean first = true;
        for (float item : list) {
            if (!first) {
                builder.append(", ");
            } else {
                first = false;
            }
            builder.append(item);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Searches values[start] through values[start+length-1], which must be sorted ascending, and
     * returns a match's index or the complement of the insertion point. Example: values {1,3,5},
     * start 0, length 3, key 4: mid 1 holds 3, which is less than 4, so low becomes 2; mid 2 holds
     * 5, so high becomes 1; the loop ends and the result is ~2 = -3.
     */
    public static int binarySearch(int[] values, int start, int length, int key) {
        int low = start;
        int high = start + length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = values[mid];

            if (midVal == key)
                return mid; // key found
            if (midVal < key)
                low = mid + 1;
            else
                high = mid - 1;
        }
        // With a non-negative start this is negative for every miss; callers recover the insertion
        // point with ~result.
        return ~low; // key not found.
    }

    /**
     * Writes array[start] through array[start+count-1]; a count of zero or less writes nothing.
     */
    public static void fill(byte[] array, byte value, int start, int count) {
        for (int i = 0; i < count; i++) {
            array[i + start] = value;
        }
    }

    /**
     * Compares only the first length entries; both arrays must hold at least that many, and
     * anything beyond is ignored.
     */
    public static boolean areEqualUpTo(byte[] array1, byte[] array2, int length) {
        for (int i = 0; i < length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    public static void assertEqual(char[] expected, char[] result) {
        // The common prefix is checked first, so a value mismatch wins over a length difference:
        // {1,2} against {1,3,4} fails at position 1, not on length.
        int compareLength = MathHelper.min(expected.length, result.length);
        for (int u = 0; u < compareLength; u++) {
            if (expected[u] != result[u])
                throw new InvalidOperationException2(
                        StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", u, expected[u], result[u]));
        }

        if (expected.length != result.length) {
            throw new InvalidOperationException2(
                    StringHelper.format("Array lengths are different: {0} and {1}.", expected.length, result.length));
        }
    }

    public static void assertEqual(byte[] expected, byte[] result) {
        int compareLength = MathHelper.min(expected.length, result.length);
        for (int u = 0; u < compareLength; u++) {
            if (expected[u] != result[u])
                throw new InvalidOperationException2(
                        StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", u, expected[u], result[u]));
        }

        if (expected.length != result.length) {
            throw new InvalidOperationException2(
                    StringHelper.format("Array lengths are different: {0} and {1}.", expected.length, result.length));
        }
    }

    public static void assertEqual(short[] expected, short[] result) {
        int compareLength = MathHelper.min(expected.length, result.length);
        for (int u = 0; u < compareLength; u++) {
            if (expected[u] != result[u])
                throw new InvalidOperationException2(
                        StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", u, expected[u], result[u]));
        }

        if (expected.length != result.length) {
            throw new InvalidOperationException2(
                    StringHelper.format("Array lengths are different: {0} and {1}.", expected.length, result.length));
        }
    }

    /**
     * Values match when their absolute difference is at most delta; a NaN difference is not
     * greater than delta, so it does not throw.
     */
    public static void assertEqualWithDelta(float[] expected, float[] result, float delta) {
        int compareLength = MathHelper.min(expected.length, result.length);
        for (int u = 0; u < compareLength; u++) {
            if (Math.abs(expected[u] - result[u]) > delta) {
                throw new InvalidOperationException2(
                        StringHelper.format("Array values are different at position {0}: {1} vs. {2} with delta {3}.", u, expected[u], result[u], delta));
            }
        }

        if (expected.length != result.length) {
            throw new InvalidOperationException2(
                    StringHelper.format("Array lengths are different: {0} and {1}.", expected.length, result.length));
        }
    }

    /**
     * Unlike assertEqual, the length check comes first and throws, while differing values are only
     * logged, one message per position.
     */
    public static void checkEqual(byte[] expected, byte[] result) {
        if (expected.length != result.length) {
            throw new InvalidOperationException2(
                    StringHelper.format("Array lengths are different: {0} and {1}.", expected.length, result.length));
        }
        for (int u = 0; u < expected.length; u++) {
            if (expected[u] != result[u])
                Debug2.writeMessage(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2} 0x{2:X2}.", u, expected[u], result[u]));
        }
    }

    /**
     * The new array is allocated before the length is clamped, so it always has the requested
     * size: value {7,8,9} with length 5 gives {7,8,9,0,0}, with length 2 gives {7,8}; a negative
     * length throws NegativeArraySizeException.
     */
    public static byte[] copyOf(byte[] value, int length) {
        byte[] result = new byte[length];
        if (length > value.length) {
            length = value.length;
        }

        ArrayHelper.copy(ArrayHelper.toArray(value), ArrayHelper.toArray(result), length);
        return result;
    }

    /**
     * Fills a new int array of the list's size, unboxing each item in index order.
     */
    public static int[] toIntArray(IGenericList<Integer> list) {
        int[] result = new int[list.size()];
        for (int u = 0; u < result.length; u++) {
            result[u] = list.get_Item(u);
        }
        return result;
    }
}
