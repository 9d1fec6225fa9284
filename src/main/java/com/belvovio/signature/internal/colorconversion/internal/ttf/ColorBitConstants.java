/*
 * Holds 16-bit pixel constants: masks for three 5-bit fields (bits 0-4, 5-9, 10-14) or the 5-6-5
 * layout (bits 0-4, 5-10, 11-15).
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class ColorBitConstants {
    /**
     * 255 / 31, the ratio between 8-bit and 5-bit levels.
     */
    public static final double FACTOR_8_2 = 8.225806451612904d;
    /**
     * 255 / 63, the same for 6-bit fields.
     */
    public static final double FACTOR_4_0 = 4.0476190476190474d;
    public static final int LOW_MASK_5 = 31;
    public static final int MID_MASK_5 = 992;
    public static final int HIGH_MASK_5 = 31744;
    public static final int LOW_MASK_5_ALT = 31;
    public static final int MID_MASK_6 = 2016;
    public static final int HIGH_MASK_6 = 63488;
}
