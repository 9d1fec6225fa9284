/*
 * Holds short bit masks: single bits 0 to 14 plus masks for the low byte, its high nibble and the
 * low nibble of the second byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

/**
 * Bit masks.
 */
public final class BitMasks {

    /**
     * Each BIT_n equals 1 << n, so BIT_3 is 8; even BIT_14, 16384, stays below the short maximum
     * of 32767.
     */
    public static final short BIT_0 = 1 << 0;
    public static final short BIT_1 = 1 << 1;
    public static final short BIT_2 = 1 << 2;
    public static final short BIT_3 = 1 << 3;
    public static final short BIT_4 = 1 << 4;
    public static final short BIT_5 = 1 << 5;
    public static final short BIT_6 = 1 << 6;
    public static final short BIT_7 = 1 << 7;

    // all bits of the lowest byte
    public static final short LOW_BYTE = 0xFF;
    // highest four bits in lowest byte
    public static final short HIGH_NIBBLE_BYTE = 0xF0;

    /**
     * Bits 8 to 11 together form MASK_HIGH_NIBBLES: 256 + 512 + 1024 + 2048 = 3840 = 0x0F00.
     */
    public static final short BIT_8 = 1 << 8;
    public static final short BIT_9 = 1 << 9;
    public static final short BIT_10 = 1 << 10;
    public static final short BIT_11 = 1 << 11;

    // lowest four bits in highest byte
    public static final short MASK_HIGH_NIBBLES = 0x0F00;

    public static final short BIT_12 = 1 << 12;
    public static final short BIT_13 = 1 << 13;
    public static final short BIT_14 = 1 << 14;

    /**
     * Private so no instance is ever made; the class only carries constants.
     */
    private BitMasks() {
    }
}
