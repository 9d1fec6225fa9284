package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.core.platform.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Various static methods for array (list) processing.
 */
public class ArrayHelper {
    /**
     * Compares two char arrays.
     *
     * @param actual   First array to compare.
     * @param expected Second array to compare.
     * @return <code>true</code> if equal; <code>false</code> otherwise.
     */
    public static boolean equalChars(char[] actual, char[] expected) {
        // Lengths are checked first so the loop can index both arrays with one bound; a null
        // argument throws NullPointerException here.
        if (actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two byte arrays.
     *
     * @param actual   First array to compare.
     * @param expected Second array to compare.
     * @return <code>true</code> if equal; <code>false</code> otherwise.
     */
    public static boolean equalBytes(byte[] actual, byte[] expected) {
        if (actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            // Bytes are compared as unsigned values 0..255.
            if ((actual[i] & 0xFF) != (expected[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two int arrays.
     *
     * @param actual   First array to compare.
     * @param expected Second array to compare.
     * @return <code>true</code> if equal; <code>false</code> otherwise.
     */
    public static boolean equalInts(int[] actual, int[] expected) {
        if (actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two float arrays.
     *
     * @param actual   First array to compare.
     * @param expected Second array to compare.
     * @return <code>true</code> if equal; <code>false</code> otherwise.
     */
    public static boolean equalFloats(float[] actual, float[] expected) {
        if (actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            // Uses float !=, so a NaN element never matches, even against NaN, while 0.0f and
            // -0.0f count as equal.
            if (actual[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns string containing array bytes in hex format.
     *
     * @param bytes Array.
     * @return String containing array bytes in hex format.
     */
    public static String toHexString(byte[] bytes) {
        // A null array yields the literal text "Null" rather than throwing.
        if (bytes == null) {
            return "Null";
        }
        return toHexRange(bytes, 0, bytes.length);
    }

    /**
     * Returns string containing array bytes in hex format (a range).
     *
     * @param bytes      Array.
     * @param startIndex Start index in the element of the array.
     * @param count      Number of elements.
     * @return String containing array bytes in hex format.
     */
    public static String toHexRange(byte[] bytes, int startIndex, int count) {
        // Null gives "Null". Each byte is formatted with {0:X2} and followed by a space, so
        // non-empty output ends with a space and a count of 0 or less gives an empty string.
        if (bytes == null) {
            return "Null";
        }
        TextBuilder2 builder = new TextBuilder2();
        // The post-decrement runs the body exactly count times; startIndex + count must not pass
        // the array end.
        while ((count--) > 0) {
            builder.appendFormat("{0:X2} ", new Object[]{bytes[startIndex++]});
        }
        return builder.toString();
    }

    /**
     * Returns string containing float array.
     *
     * @param values Array.
     * @return String containing float array.
     */
    public static String floatsToString(float[] values) {
        // Ten chars per value is only a capacity hint and does not limit the output.
        TextBuilder2 builder = new TextBuilder2(values.length * 10);
        builder.append("[");
        // The separator goes between values only, giving "[a, b]"; an empty array gives "[]".
        boolean isFirst = true;
        for (float value : values) {
            if (isFirst) {
                isFirst = false;
            }
            else {
                builder.append(", ");
            }
            builder.append(value);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Binary search for value in sorted array.
     *
     * @param values     Array.
     * @param startIndex Start index in the array.
     * @param count      Number of elements to search.
     * @param value      Value to search for.
     * @return Index of the element, or the bitwise complement of the insertion point if not found.
     */
    public static int binarySearchInts(int[] values, int startIndex, int count, int value) {
        // Elements from startIndex to startIndex + count - 1 must be sorted ascending. With count
        // 0, high ends below low, the loop is skipped and ~startIndex is returned.
        int low = startIndex;
        int high = (startIndex + count - 1);
        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = values[mid];
            if (midVal == value) {
                // If the value occurs more than once, any one of its indexes may be returned.
                return mid;
            }
            if (midVal < value) {
                low = mid + 1;
            }
            else {
                high = mid - 1;
            }
        }
        // negative value
        return ~low;
    }

    /**
     * Fills array bytes with specified value.
     *
     * @param data  Array to fill.
     * @param value Value
     * @param start Start index.
     * @param count Number of bytes.
     */
    public static void fillBytes(byte[] data, byte value, int start, int count) {
        // Writes data[start] through data[start + count - 1]; a range past the array end throws
        // partway, leaving earlier bytes already set.
        for (int i = 0; i < count; i++) {
            data[i + start] = value;
        }
    }

    /**
     * Compares two byte arrays to specified length.
     *
     * @param a Big array.
     * @param t Smaller array.
     * @param n Compare length.
     * @return <code>true</code> when arrays are equal to n length bytes; <code>false</code> otherwise
     */
    public static boolean equalBytesPrefix(byte[] a, byte[] t, int n) {
        // Both arrays must hold at least n bytes. n of 0 or less returns true without reading
        // either array.
        for (int i = 0; i < n; i++) {
            if ((a[i] & 0xFF) != (t[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asserts if two char arrays are equal.
     *
     * @param actual   First array (actual).
     * @param expected Second array (expected).
     * @throws InvalidOperationException Thrown when arrays are different.
     */
    public static void assertCharsEqual(char[] actual, char[] expected) {
        // The shared prefix is compared first, so a value mismatch is reported ahead of a length
        // mismatch.
        int n = MathUtils.min(actual.length, expected.length);
        for (int i = 0; i < n; i++) {
            if (actual[i] != expected[i]) {
                // The position and both values appear in hex in the message.
                throw new InvalidOperationException(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", new Object[]{i, actual[i], expected[i]}));
            }
        }
        // Reached only when the shared prefix matches, for example {1, 2} against {1, 2, 3}.
        if (actual.length != expected.length) {
            throw new InvalidOperationException(StringFormatter.format("Array lengths are different: {0} and {1}.", new Object[]{actual.length, expected.length}));
        }
    }

    /**
     * Asserts if two byte arrays are equal.
     *
     * @param actualBytes   First array (actual).
     * @param expectedBytes Second array (expected).
     * @throws InvalidOperationException Thrown when arrays are different.
     */
    public static void assertBytesEqual(byte[] actualBytes, byte[] expectedBytes) {
        int n = MathUtils.min(actualBytes.length, expectedBytes.length);
        for (int i = 0; i < n; i++) {
            if ((actualBytes[i] & 0xFF) != (expectedBytes[i] & 0xFF)) {
                throw new InvalidOperationException(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", new Object[]{i, actualBytes[i], expectedBytes[i]}));
            }
        }
        if (actualBytes.length != expectedBytes.length) {
            throw new InvalidOperationException(StringFormatter.format("Array lengths are different: {0} and {1}.", new Object[]{actualBytes.length, expectedBytes.length}));
        }
    }

    /**
     * Asserts if two short arrays are equal.
     *
     * @param actualShorts   First array (actual).
     * @param expectedShorts Second array (expected).
     * @throws InvalidOperationException Thrown when arrays are different.
     */
    public static void assertShortsEqual(short[] actualShorts, short[] expectedShorts) {
        int n = MathUtils.min(actualShorts.length, expectedShorts.length);
        for (int i = 0; i < n; i++) {
            if (actualShorts[i] != expectedShorts[i]) {
                throw new InvalidOperationException(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2}, 0x{2:X2}.", new Object[]{i, actualShorts[i], expectedShorts[i]}));
            }
        }
        if (actualShorts.length != expectedShorts.length) {
            throw new InvalidOperationException(StringFormatter.format("Array lengths are different: {0} and {1}.", new Object[]{actualShorts.length, expectedShorts.length}));
        }
    }

    /**
     * Asserts if two float arrays are equal.
     *
     * @param actual    First array (actual).
     * @param expected  Second array (expected).
     * @param tolerance Tolerance.
     * @throws InvalidOperationException Thrown when arrays are different.
     */
    public static void assertFloatsEqual(float[] actual, float[] expected, float tolerance) {
        int n = MathUtils.min(actual.length, expected.length);
        for (int i = 0; i < n; i++) {
            if (Math.abs(actual[i] - expected[i]) > tolerance) {
                throw new InvalidOperationException(StringFormatter.format("Array values are different at position {0}: {1} vs. {2} with delta {3}.", new Object[]{i, actual[i], expected[i], tolerance}));
            }
        }
        if (actual.length != expected.length) {
            throw new InvalidOperationException(StringFormatter.format("Array lengths are different: {0} and {1}.", new Object[]{actual.length, expected.length}));
        }
    }

    /**
     * Logs bytes that differ in two arrays.
     *
     * @param bytesActual   First array.
     * @param bytesExpected Second array.
     */
    public static void logBytesDifference(byte[] bytesActual, byte[] bytesExpected) {
        // Unequal lengths throw instead of being logged, so only same-length arrays are compared
        // byte by byte.
        if (bytesActual.length != bytesExpected.length) {
            throw new InvalidOperationException(StringFormatter.format("Array lengths are different: {0} and {1}.", new Object[]{bytesActual.length, bytesExpected.length}));
        }
        for (int i = 0; i < bytesActual.length; i++) {
            if ((bytesActual[i] & 0xFF) != (bytesExpected[i] & 0xFF)) {
                // Logging does not stop at the first difference; every differing byte produces its
                // own message.
                Debug2.writeMessage(StringFormatter.format("Array values are different at position 0x{0:X2}, 0x{1:X2} 0x{2:X2}.", new Object[]{i, bytesActual[i], bytesExpected[i]}));
            }
        }
    }

    /**
     * Creates a new array with specified length. Existing content is copied to the new array.
     *
     * @param data     Array.
     * @param newLength New length.
     * @return New array of specified length.
     */
    public static byte[] copyResized(byte[] data, int newLength) {
        byte[] newData = new byte[newLength];
        // Copies the shorter of the two lengths. Growing pads with zero bytes, shrinking drops the
        // tail, and a negative newLength throws.
        int copyLength = newLength > data.length ? data.length : newLength;
        System.arraycopy(data, 0, newData, 0, copyLength);
        return newData;
    }

    /**
     * Converts object list to an array of ints. It is assumed that the elements of list is boxed ints.
     *
     * @param list Object list.
     * @return Array of ints.
     */
    public static int[] toIntArray(ObjectList list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Each element is cast to int, and list order is kept.
            array[i] = TypeHelper.castTo(list.get(i), int.class).intValue();
        }
        return array;
    }
}
