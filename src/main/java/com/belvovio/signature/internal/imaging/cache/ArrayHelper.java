/*
 * Static helpers for element-wise equality of primitive arrays, for checking an offset and count
 * against a BaseArray, and for copying primitive arrays into new arrays of the same length. The
 * methods share no state. The checkRange overloads run the checks in a fixed order, so a null
 * array is reported before a negative count, and a negative count before a negative offset.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;

public class ArrayHelper {
    public static boolean arrayEquals(byte[] arr1, byte[] arr2) {
        // A null array counts as length 0, so null equals null and also equals an empty array. The
        // loop below runs only when both lengths are positive, which means both arrays are
        // non-null.
        int len1 = arr1 == null ? 0 : arr1.length;
        int len2 = arr2 == null ? 0 : arr2.length;
        if (len1 != len2) {
            return false;
        }

        if (len1 > 0) {
            for (int i = 0; i < arr1.length; i++) {
                if (arr1[i] != arr2[i]) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean arrayEquals(float[] arr1, float[] arr2) {
        int len1 = arr1 == null ? 0 : arr1.length;
        int len2 = arr2 == null ? 0 : arr2.length;
        if (len1 != len2) {
            return false;
        }

        if (len1 > 0) {
            for (int i = 0; i < arr1.length; i++) {
                // The primitive != comparison means a NaN element never matches, even against NaN,
                // while 0.0f and -0.0f do match.
                if (arr1[i] != arr2[i]) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean arrayEquals(int[] arr1, int[] arr2) {
        int len1 = arr1 == null ? 0 : arr1.length;
        int len2 = arr2 == null ? 0 : arr2.length;
        if (len1 != len2) {
            return false;
        }

        if (len1 > 0) {
            for (int i = 0; i < arr1.length; i++) {
                if (arr1[i] != arr2[i]) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void checkRange(BaseArray array, int offset, int count) {
        // Passes the literal parameter names, so exceptions name array, offset and count.
        checkRange(array, offset, count, "array", "offset", "count");
    }

    public static void checkRange(
            BaseArray array,
            int offset,
            int count,
            String arrayName,
            String offsetName,
            String countName) {
        checkNotNull(array, arrayName);
        checkNonNegative(count, countName);
        checkNonNegative(offset, offsetName);

        // An offset at or past the end is rejected, except offset 0, which lets an empty array
        // pass with offset 0 and count 0. With getCount() 10, offset 10 throws here even when
        // count is 0.
        if (array.getCount() <= offset && offset != 0) {
            throw new ArgumentOutOfRangeException(
                    offsetName, "The specified starting offset lies outside of the array bounds.");
        }

        // The end of the range must not exceed getCount(). With getCount() 10 and offset 4, count
        // 6 passes and count 7 throws, naming the count parameter.
        if (array.getCount() < offset + count) {
            throw new ArgumentOutOfRangeException(
                    countName,
                    "The specified ending offset lies outside of the array bounds.");
        }
    }

    public static void checkNonNegative(int value, String paramName) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException(paramName, "Non-negative number required.");
        }
    }

    /**
     * Same rule for long values; zero passes.
     */
    public static void checkNonNegative(long value, String paramName) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException(paramName, "Non-negative number required.");
        }
    }

    public static void checkNotNull(BaseArray param, String paramName) {
        if (param == null) {
            throw new ArgumentNullException(paramName);
        }
    }

    public static byte[] cloneArray(byte[] data) {
        // Null input returns null rather than an empty array. Otherwise the elements go into a new
        // array, so later writes to either array do not affect the other.
        byte[] result = null;
        if (data != null) {
            result = new byte[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    public static short[] cloneArray(short[] data) {
        short[] result = null;
        if (data != null) {
            result = new short[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    public static int[] cloneArray(int[] data) {
        int[] result = null;
        if (data != null) {
            result = new int[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    /**
     * Behaves exactly like cloneArray(int[]).
     */
    public static int[] cloneIntArray(int[] data) {
        int[] result = null;
        if (data != null) {
            result = new int[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    public static long[] cloneArray(long[] data) {
        long[] result = null;
        if (data != null) {
            result = new long[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    /**
     * Behaves exactly like cloneArray(byte[]).
     */
    public static byte[] cloneBytes(byte[] data) {
        byte[] result = null;

        if (data != null) {
            result = new byte[data.length];
            System.arraycopy(data, 0, result, 0, data.length);
        }

        return result;
    }

    public static float[] cloneArray(float[] source) {
        float[] result = null;
        if (source != null) {
            result = new float[source.length];
            System.arraycopy(source, 0, result, 0, source.length);
        }

        return result;
    }

    public static double[] cloneArray(double[] source) {
        double[] result = null;
        if (source != null) {
            result = new double[source.length];
            System.arraycopy(source, 0, result, 0, source.length);
        }

        return result;
    }
}
