/*
 * Static helpers for an int split into a high 12-bit field (mask 0xFFF00000) and a low 20-bit
 * field (mask 0xFFFFF).
 */
package com.belvovio.signature.internal.shapes4;

class PackedIntBits
{
    static int mergeLow20(int high, int low)
    {
        // For example, high 0x12345678 and low 0x000ABCDE give 0x123ABCDE.
        return high & 0xFFF00000 | low & 0xFFFFF;
    }

    static boolean lowBitsMatch(int value, int mask)
    {
        int masked = mask & 0xFFFFF;
        return (value & masked) == masked;
    }

    static boolean sharesHighBits(int a, int b)
    {
        return (a & 0xFFF00000 & b) != 0;
    }

    static boolean hasHighFlag(int value)
    {
        // The combined mask is 0x3000000, so only bits 24 and 25 are tested.
        return (value & 0xFFF00000 & 0x3000000) != 0;
    }
}
