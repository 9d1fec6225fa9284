/*
 * Looks up one of three fixed values, 1, 4 or 8, by index 0 to 2.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

public class BitDepths {

    private static int[] bitDepths = new int[]{1, 4, 8};

    public static int getBitDepth(int index) {
        return bitDepths[index];
    }
}
