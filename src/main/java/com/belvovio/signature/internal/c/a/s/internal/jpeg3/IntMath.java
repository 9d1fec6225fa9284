/*
 * Integer helpers for ceiling division, arithmetic right shift and rounding up to a multiple.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg3;

public class IntMath {
    public static int ceilDiv(int value, int i) {
        return (value + i - 1) / i;
    }

    public static int shiftRight(int value, int i) {
        return value >> i;
    }

    public static int roundUp(int m, int i) {
        // Example: roundUp(10, 8) is 17 - 17 % 8 = 16.
        return m + (i - 1) - (m + (i - 1)) % i;
    }
}
