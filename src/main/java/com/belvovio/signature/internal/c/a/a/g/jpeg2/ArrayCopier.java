/*
 * Copies c bytes from s into d through System.arraycopy.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

public class ArrayCopier {
    public static void copy(byte[] s, int sIndex, byte[] d, int dIndex, int c) {
        System.arraycopy(s, sIndex, d, dIndex, c);
    }
}
