/*
 * Reverses the byte order of 16- and 32-bit integers with masks and shifts. Values are widened and
 * masked first so sign bits never leak into the swapped result.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

public class EndianUtils {
    public static int swapInt32(int value) {
        // Masking to an unsigned long keeps a negative int's sign extension out of the shifts; the
        // low 32 bits are then cast back.
        return (int) swapInt64(value & 0xffffffffL);
    }

    public static long swapInt64(long value) {
        // Only the low four bytes are reversed; any higher bits of the argument are dropped by the
        // masks.
        return (
                ((value & 0xffffffffL) & 0x000000ffL & 0xffffffffL) << 24 |
                        ((value & 0xffffffffL) & 0x0000ff00L & 0xffffffffL) << 8 |
                        ((value & 0xffffffffL) & 0x00ff0000L & 0xffffffffL) >> 8 |
                        ((value & 0xffffffffL) & 0xff000000L & 0xffffffffL) >> 24
        ) & 0xffffffffL;
    }

    public static short swapInt16(short value) {
        // (short) 0xFF00 is -256; masked to 0xFF00 it swaps to 0x00FF, which casts to 255.
        return (short) swapUInt16(value & 0xffff);
    }

    public static int swapUInt16(int value) {
        return (int) (
                ((value & 0x00ffL) << 8) |
                        ((value & 0xff00L) >> 8)
        );
    }
}
