/*
 * Static array helpers for comparing, hex and text dumps, searching a sorted range, filling,
 * copying and converting a boxed list. None of them keep state. The equal* methods return a
 * boolean, and the assert* methods throw InvalidOperationException. Most assert* methods check
 * values over the shared prefix before comparing lengths, so a mismatching position is reported in
 * preference to a length error. assertBytesEqualOrFail instead throws only on a length mismatch
 * and logs each value difference through Debug2. The two hex dumps return "Null" for a null array.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ArrayUtils {
    /**
     * A zero-length array has no elements to change, so this one instance can be handed to any
     * number of callers.
     */
    public final static byte[] EMPTY_BYTES = new byte[0];

    /**
     * True when both arrays have the same length and the same char at every index; two empty
     * arrays are equal.
     */
    public static boolean equalChars(char[] array1, char[] array2) {
        if (array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i])
                return false;
        }
        return true;
    }

    /**
     * The 0xFF masks compare unsigned byte values, which gives the same answer as comparing the
     * signed bytes directly.
     */
    public static boolean equalBytes(byte[] array1, byte[] array2) {
        if (array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if ((array1[i] & 0xFF) != (array2[i] & 0xFF))
                return false;
        }
        return true;
    }

    public static boolean equalInts(int[] array1, int[] array2) {
        if (array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i])
                return false;
        }
        return true;
    }

    /**
     * Uses ==, so a NaN element never matches, not even itself, and 0.0f matches -0.0f.
     */
    public static boolean equalFloats(float[] array1, float[] array2) {
        if (array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i])
                return false;
        }
        return true;
    }

    public static String toHexString(byte[] data) {
        return data == null ? "Null" : bytesToHex(data, 0, data.length);
    }

    /**
     * Writes length bytes from start, each through {0:X2} followed by a space, so {0x0A, 0x1F}
     * gives "0A 1F " with a trailing space. A length of 0 gives an empty string, and a range past
     * the array's end throws.
     */
    public static String bytesToHex(byte[] data, int start, int length) {
        if (data == null) {
            return "Null";
        }
        StringBuilderHelper sb = new StringBuilderHelper();

        while (length > 0) {
            sb.appendFormat("{0:X2} ", data[start]);
            start++;
            length--;
        }

        return sb.toString();
    }

    public static String floatsToString(float[] data) {
        // The capacity guesses ten characters per element; elements are joined with ", " inside
        // brackets, and an empty array gives "[]".
        StringBuilderHelper sb = new StringBuilderHelper(data.length * 10);
        sb.append("[");
        boolean isFirst = true;

        // isFirst suppresses the separator before the first element only.
        for (float r : data) {
            if (!isFirst) {
                sb.append(", ");
            } else {
                isFirst = false;
            }
            sb.append(r);
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Searches array[fromIndex .. fromIndex+length-1], which must be sorted ascending; on a hit it
     * returns that index (any one of equal keys), on a miss ~insertionPoint. Example: {1,3,5},
     * from 0, length 3, key 4: mid 1 (3<4) sets low 2, mid 2 (5>4) sets high 1, the loop ends, and
     * it returns ~2 = -3, from which ~(-3) recovers 2.
     */
    public static int binarySearch(int[] array, int fromIndex, int length, int key) {
        int low = fromIndex;
        int high = fromIndex + length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = array[mid];

            if (midVal == key)
                return mid;
            else if (midVal < key)
                low = mid + 1;
            else
                high = mid - 1;
        }
        return ~low;
    }

    /**
     * Sets destination[index] through destination[index+length-1] to val; a length of 0 or less
     * writes nothing.
     */
    public static void fillBytes(byte[] destination, byte val, int index, int length) {
        for (int i = 0; i < length; i++) {
            destination[i + index] = val;
        }
    }

    /**
     * Compares only the first count bytes, so both arrays need at least count elements; a count of
     * 0 returns true.
     */
    public static boolean equalBytesPrefix(byte[] source, byte[] destination, int count) {
        for (int i = 0; i < count; i++) {
            if ((source[i] & 0xFF) != (destination[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The mismatch message gives the index, then both values, each in hex. Example: {a,b} against
     * {a,c,d} throws for position 1, not for the lengths.
     */
    public static void assertCharsEqual(char[] source, char[] destination) {
        int length = MathUtil.min(source.length, destination.length);

        for (int i = 0; i < length; i++) {
            if (source[i] != destination[i]) {
                throw new InvalidOperationException(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, source[i], destination[i]));
            }
        }

        // Reached only when the shared prefix matches, so the lengths are the last thing checked.
        if (source.length != destination.length) {
            throw new InvalidOperationException(StringHelper.format("Array lengths are different: {0} and {1}.", source.length, destination.length));
        }
    }

    public static void assertBytesEqual(byte[] source, byte[] destination) {
        int length = MathUtil.min(source.length, destination.length);

        for (int i = 0; i < length; i++) {
            if ((source[i] & 0xFF) != (destination[i] & 0xFF)) {
                throw new InvalidOperationException(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, source[i], destination[i]));
            }
        }

        if (source.length != destination.length) {
            throw new InvalidOperationException(StringHelper.format("Array lengths are different: {0} and {1}.", source.length, destination.length));
        }
    }

    public static void assertShortsEqual(short[] source, short[] destination) {
        int length = MathUtil.min(source.length, destination.length);

        for (int i = 0; i < length; i++) {
            if (source[i] != destination[i]) {
                throw new InvalidOperationException(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", i, source[i], destination[i]));
            }
        }

        if (source.length != destination.length) {
            throw new InvalidOperationException(StringHelper.format("Array lengths are different: {0} and {1}.", source.length, destination.length));
        }
    }

    /**
     * An element passes while |source-destination| <= delta; with delta 0.1, 1.0 against 1.05
     * passes and 1.0 against 1.2 throws.
     */
    public static void assertFloatsEqual(float[] source, float[] destination, float delta) {
        int length = MathUtil.min(source.length, destination.length);

        for (int i = 0; i < length; i++) {
            if (Math.abs(source[i] - destination[i]) > delta) {
                throw new InvalidOperationException(StringHelper.format("Array values are different at position {0}: {1} vs. {2} with delta {3}.", i, source[i], destination[i], delta));
            }
        }

        if (source.length != destination.length) {
            throw new InvalidOperationException(StringHelper.format("Array lengths are different: {0} and {1}.", source.length, destination.length));
        }
    }

    /**
     * A length mismatch throws at once. After that, each differing position is written to Debug2
     * and the method returns normally, so its outcome does not reveal value differences.
     */
    public static void assertBytesEqualOrFail(byte[] source, byte[] destination) {
        if (source.length != destination.length) {
            throw new InvalidOperationException(StringHelper.format("Array lengths are different: {0} and {1}.", source.length, destination.length));
        }

        for (int i = 0; i < source.length; i++) {
            if ((source[i] & 0xFF) != (destination[i] & 0xFF)) {
                Debug2.writeMessage(StringHelper.format("Array values are different at position 0x{0:X2}, 0x{1:X2} 0x{2:X2}.", i, source[i], destination[i]));
            }
        }
    }

    /**
     * Returns a new array of newLen that truncates or zero-pads: an original of 3 bytes with
     * newLen 5 gives those three bytes, then two zeros. A negative newLen throws
     * NegativeArraySizeException at allocation.
     */
    public static byte[] copyOf(byte[] original, int newLen) {
        byte[] copy = new byte[newLen];
        int copyLen = newLen > original.length ? original.length : newLen;
        DotNetArray.copy(original, copy, copyLen);
        return copy;
    }

    /**
     * Converts each list element through TypeHelper.convert into a new array of the same size and
     * order.
     */
    public static int[] toIntArray(ItemList<Integer> values) {
        int[] r = new int[values.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = TypeHelper.convert(values.get(i), int.class);
        }
        return r;
    }

}
