/*
 * Gathers named constants for the lossless cost code; the private constructor keeps the class from
 * being instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

public final class DeflateConstants {

    static final int TWO = 2;
    static final int THREE = 3;
    static final int FOURTEEN = 14;
    static final int SIXTY_FOUR = 64;
    static final int TWENTY_TWO = 22;
    static final int FORTY = 40;
    static final int NIBBLE = 4;
    static final int BYTE_RANGE = 256;
    static final int QUAD = 4;

    /**
     * In log2CostLarge, values from this size up also get the correction for shifted-out bits.
     */
    static final int LOOKUP_SIZE = 4096;

    static final int LOG_TABLE_MAX = 10;
    static final int WINDOW_SIZE = 65536;

    static final int ZERO = 0;
    static final int ONE = 1;
    static final int FIVE = 5;
    static final int MAX_COST = 2600;

    static final int MAX_RUN_BITS = 9;

    static final double MAX_DOUBLE = Double.MAX_VALUE;

    static final int PERCENT_SCALE = 100;

    static final int HALF_WORD = 16;
    /**
     * Multiplying a natural log by this gives log2; it is used for values at or above WINDOW_SIZE.
     */
    static final double LOG2_E = 1.4426950408889634; /* 1/log(2) */

    static final int HIGH_BYTE_MASK = 0xFF << 24;
    static final int BYTE_LIMIT = 256;
    static final int LOW_MASK_14 = (1 << 14) - 1;

    /**
     * Marks that a histogram has no single nonzero bin; NO_VALUE holds the same value.
     */
    static final int NO_INDEX = -1;
    static final int NO_VALUE = NO_INDEX;

    private DeflateConstants() {
    }
}
