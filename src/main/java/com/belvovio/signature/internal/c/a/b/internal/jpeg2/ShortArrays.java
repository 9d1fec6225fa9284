/*
 * Compares and hashes short arrays by content.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

import java.util.Arrays;

public class ShortArrays {
    /**
     * Throws ArgumentNullException2 for a null argument; otherwise equal lengths and equal
     * elements at every index give true.
     */
    public static boolean arraysEqual(short[] buffer1, short[] buffer2) {
        if (buffer1 == null) {
            throw new ArgumentNullException2("buffer1");
        }
        if (buffer2 == null) {
            throw new ArgumentNullException2("buffer2");
        }

        int length = buffer1.length;
        if (length != buffer2.length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (buffer1[i] != buffer2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Arrays.hashCode returns an int, which is widened here to long.
     */
    public static long hashShortArray(short[] buffer) {
        return Arrays.hashCode(buffer);
    }
}
