/*
 * Reads bits 8 to 15 of an int, so 0x1234 yields 0x12, and tests whether bit 16 is set.
 */
package com.belvovio.signature.internal.c.a.a.g.ku;

public final class BitFields {
    public static int extractHighByte(int value) {
        return (value & '\uff00') >> 8;
    }

    public static boolean isFlagSet(int value) {
        return (value & 65536) > 0;
    }
}
