/*
 * Copies bytes into an int array used as little-endian byte storage, and compares the leading
 * bytes of two arrays.
 */
package com.belvovio.signature.internal.shapes4;

class ByteUtils {

    public static void packBytes(int[] dst, int dstOffset, byte[] src, int srcOffset, int count) {

        // dstOffset counts bytes, so an offset of 5 selects int 1, byte slot 1 (bits 8 to 15).
        int i = dstOffset / 4;
        int j = dstOffset % 4;

        for (int k = 0; k < count; k++) {

            dst[i] &= (~(0xff << (j * 8)));
            dst[i] |= ((src[srcOffset + k] & 0xff) << j * 8);

            if (++j == 4) {
                i++;
                j = 0;
            }
        }
    }

    public static boolean regionEquals(byte[] first, byte[] second, int count) {

        for (int i = 0; i < count; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }

        return true;
    }
}
