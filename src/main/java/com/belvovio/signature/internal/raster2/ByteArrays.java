/*
 * Static helpers for byte arrays and small numeric tasks: finding a byte sequence inside a larger
 * array, exact and tolerance-based comparison of byte values read as unsigned, cutting a string at
 * a null character, and a ceiling division that returns at least 1. The methods work independently
 * of each other and keep no state of their own. The class-wide SeededRandom instance is handed out
 * by getSharedBuffer, and isLocked synchronizes on the shared lock object.
 */
package com.belvovio.signature.internal.raster2;

public class ByteArrays {
    private static final Object lock = new Object();

    private static final com.belvovio.signature.internal.collections2.Dictionary2<Object, String> registry = new com.belvovio.signature.internal.collections2.Dictionary2<Object, String>();

    private static com.belvovio.signature.internal.arrayutil.SeededRandom random = new com.belvovio.signature.internal.arrayutil.SeededRandom();

    static com.belvovio.signature.internal.arrayutil.SeededRandom getSharedBuffer() {
        return random;
    }

    /**
     * Trims only when the index reported for '\0' is above 0, so a string that starts with '\0'
     * comes back unchanged.
     */
    public static String trimAtNull(String str) {
        int i = com.belvovio.signature.internal.arrayutil.ErrorText.indexOf(str, '\0');
        if (i > 0) {
            return com.belvovio.signature.internal.arrayutil.ErrorText.substring(str, 0, i);
        }
        return str;
    }

    /**
     * Validates every argument before searching and returns the first position at or after i where
     * k consecutive bytes match, or -1.
     */
    public static int indexOfSubArray(byte[] sourceArray, int i, byte[] subArray, int j, int k) {
        if (sourceArray == null || sourceArray.length == 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("sourceArray", "Argument can not be null or zero-length");
        }

        if (subArray == null || subArray.length == 0) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("subArray", "Argument can not be null or zero-length");
        }

        if (j < 0 || j >= subArray.length) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2("Subarray index must be between 0 and subArray.Length");
        }

        if (i < 0 || i >= sourceArray.length) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2("Start index must be between 0 and sourceArray.Length");
        }

        if (k <= 0 || k > subArray.length - j) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2("subArrayCountItems must be non negative and not greater than array length from subArrayStartIndex to end");
        }

        int m = sourceArray.length;
        int current;
        // The inner loop advances index while it matches, so the next iteration restarts from
        // current + 1. For example, with source {1,2,3,2,3}, sub {2,3}, i = 0 and k = 2, position
        // 0 fails and position 1 matches both bytes, so the result is 1.
        for (int index = i; index < m; index = current + 1) {
            current = index;
            int j1 = 0;

            // The index < m guard ends a partial match that runs past the end of the source, which
            // then counts as a failure.
            while ((j1 < k) && ((index < m) && (sourceArray[index] == subArray[j1]))) {
                index++;
                j1++;
            }

            if (j1 == k) {
                return current;
            }
        }

        return -1;
    }

    /**
     * The arrays must be of equal length; a null argument throws NullPointerException when length
     * is read.
     */
    public static boolean contentEquals(byte[] array1, byte[] array2) {
        if (array1.length != array2.length) {
            return false;
        }

        int length = array1.length;
        for (int i = 0; i < length; i++) {
            if (((array1[i]) & 0xFF) != ((array2[i]) & 0xFF)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each pair is compared as unsigned values from 0 to 255. For example, (byte) -6 reads as 250,
     * so against 245 it differs by 5 and passes a sensitivity of 5.
     */
    public static boolean fuzzyEquals(byte[] array1, int startIndex1, byte[] array2, int startIndex2, int length, int sensitivity) {
        if (startIndex1 + length > array1.length) {
            throw new com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException("Attempt to get data out of bounds of the first array.");
        }

        if (startIndex2 + length > array2.length) {
            throw new com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException("Attempt to get data out of bounds of the second array.");
        }

        for (int i = 0; i < length; i++) {
            if (com.belvovio.signature.internal.arrayutil.MathUtil.abs(((array1[startIndex1 + i]) & 0xFF) - ((array2[startIndex2 + i]) & 0xFF)) > sensitivity) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rounds up. For example, 10 and 3 give 3 plus 1, which is 4, while 9 and 3 give exactly 3.
     * Whenever num is not greater than denom, or denom is not positive, the result is 1; that
     * includes num equal to denom and num of 0.
     */
    public static long ceilDivide(long num, int denom) {
        if (denom > 0 && num > denom) {
            long rest = (num % denom != 0) ? 1 : 0;
            return (num / denom) + rest;
        } else {
            return 1;
        }
    }

    /**
     * Blocks until the shared lock can be taken, then returns true.
     */
    static boolean isLocked(com.belvovio.signature.internal.reflection.RuntimeEnvironment systemEnvironment) {
        boolean locked;
        synchronized (lock) {
            locked = true;
        }
        return locked;
    }
}
