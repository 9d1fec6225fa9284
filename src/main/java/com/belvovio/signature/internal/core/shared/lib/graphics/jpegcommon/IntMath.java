/*
 * Provides small int helpers for shifts, ceiling division and alignment, with no overflow checks.
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon;

public class IntMath {
    /**
     * Adds half of 2^shift before an arithmetic shift, so roundShift(5, 1) is 3 and roundShift(-5,
     * 1) is -2; shift must be at least 1.
     */
    public static int roundShift(int value, int shift) {
        return shiftRight(value + (1 << (shift - 1)), shift);
    }

    public static int ceilDiv(int dividend, int divisor) {
        return (dividend + divisor - 1) / divisor;
    }

    public static int shiftRight(int value, int shift) {
        return value >> shift;
    }

    /**
     * alignUp(10, 8) is 16 and alignUp(16, 8) stays 16.
     */
    public static int alignUp(int value, int align) {
        int tmp = value + align - 1;
        return tmp - tmp % align;
    }
}
