/*
 * Extracts bits 8–15 of an int (0x1234 gives 0x12) and tests bit 16 (0x10000).
 */
package com.belvovio.signature.internal.imaging.codec.emf;

public class BitUtils
{
    public static int getHighByte(int a) { return ((a) & 0xFF00) >> 8; }

    public static boolean hasExtendedFlag(int a) { return (((a) & 0x10000) > 0); }
}
