package com.belvovio.signature.internal.c.a.s.internal.helpers;

import com.belvovio.signature.internal.io4.Stream2;

public class ShortWriter {
    // Writes the low 16 bits of value, low byte first.
    public static void writeShort(Stream2 destination, int value) {
        destination.writeByte((byte) value);
        // Example: 0x1234 writes 0x34 and then 0x12; bits above the low 16 are dropped.
        destination.writeByte((byte) (((value & 0xFFFF) >> 8) & 0xFFFFFFFFl));
    }
}
