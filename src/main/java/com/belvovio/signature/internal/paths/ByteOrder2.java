/*
 * Reverses the byte order of 16- and 32-bit values by masking out each byte and shifting it to its
 * mirrored place.
 */
package com.belvovio.signature.internal.paths;

public class ByteOrder2 {

    public static int reverseInt(int value) {
        return (int) (reverseLong(value & 0xFFFFFFFFL));
    }

    /**
     * Only the low four bytes take part, so 0x11223344 becomes 0x44332211 and any higher bits are
     * dropped.
     */
    public static long reverseLong(long value) {
        return (((value & 0xFFFFFFFFL) & 0xFFL & 0xFFFFFFFFL) << 24) | (((value & 0xFFFFFFFFL) & 0xFF00L & 0xFFFFFFFFL) << 8)
                | (((value & 0xFFFFFFFFL) & 0xFF0000L & 0xFFFFFFFFL) >> 8) | ((value & 0xFF000000L & 0xFFFFFFFFL) >> 24);
    }

    public static short reverseShort(short value) {
        return (short) reverseUInt16(value & 0xFFFF);
    }

    /**
     * 0x1234 becomes 0x3412.
     */
    public static int reverseUInt16(int value) {
        return ((((value & 0xFFFF) & 0xFF) << 8) | (((value & 0xFFFF) & 0xFF00) >> 8)) & 0xFFFF;
    }

}
