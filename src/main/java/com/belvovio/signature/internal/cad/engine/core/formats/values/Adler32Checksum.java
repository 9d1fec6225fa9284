/*
 * Updates an Adler-32 checksum with a run of bytes, treating both the running value and the size
 * as unsigned 32-bit numbers.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public final class Adler32Checksum
{
    public static long update(long adler, byte[] bytes, long size)
    {
        // The low 16 bits hold the byte sum and the high 16 bits the sum of those sums.
        long s1 = adler & 0xFFFFL;
        long s2 = adler >> 16 & 0xFFFFL;
        // Bytes are read from index 0 onward, so the array must hold at least size entries.
        int read = 0;
        // Blocks of at most 5552 bytes keep both sums within 32 bits between reductions
        while ((size & 0xFFFFFFFFL) != 0)
        {
            long len = MathHelper.minUnsigned(5552L, size);
            size = (size & 0xFFFFFFFFL) - (len & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            for (int j = 0; j < (len & 0xFFFFFFFFL); j++)
            {
                s1 = s1 + (bytes[read++] & 0xFF) & 0xFFFFFFFFL;
                s2 = s2 + s1 & 0xFFFFFFFFL;
            }

            s1 %= 65521;
            s2 %= 65521;
        }

        // Example: adler 1 and the single byte 97 give s1 98 and s2 98, so the result is
        // 0x00620062; a size of 0 returns adler unchanged.
        return (s2 << 16 | s1 & 0xFFFFL) & 0xFFFFFFFFL;
    }
}
