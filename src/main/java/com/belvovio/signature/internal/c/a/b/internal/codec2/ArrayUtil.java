/*
 * Passes a byte-range copy between two arrays straight through to ArrayCopy.copy.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;

public class ArrayUtil {

    public static void copyBytes(byte[] data, int i, byte[] buffer, int j, int len) {
        ArrayCopy.copy(data, i, buffer, j, len);
    }

}
