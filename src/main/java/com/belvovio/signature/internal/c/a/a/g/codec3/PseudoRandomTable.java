/*
 * Builds a fixed 256-byte table from a linear congruential sequence seeded with 1, so every call
 * returns the same bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

/**
 * Class that encapsulates pseudorandom table generation algorithm 
 * 
 */
public final class PseudoRandomTable
{
    public static byte[] createTable()
    {
        byte[] numArray = new byte[256];
        int num = 1;
        for (int i = 0; i < 256; i++)
        {
            // Int arithmetic wraps modulo 2^32; the first step gives 1 * 0x343fd + 0x269ec3 =
            // 0x29E2C0.
            num = num * 0x343fd + 0x269ec3;
            // The shift and byte cast keep bits 16 to 23 of the state, so the first entry is 0x29.
            numArray[i] = (byte)(num >> 0x10);
        }
        return numArray;
    }
}
