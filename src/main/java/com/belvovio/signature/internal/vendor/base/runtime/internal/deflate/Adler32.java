/*
 * Computes the Adler-32 checksum over a byte array or a ByteAccessor, and can be fed data in
 * pieces: start from INITIAL_VALUE and pass each returned value back in as the next adler
 * argument. Both overloads split the incoming 32-bit value into two running sums. s1 adds up the
 * bytes and s2 adds up each new s1. Both sums are reduced modulo BASE after every block of at most
 * NMAX bytes, and the result packs s2 into the high 16 bits and s1 into the low 16 bits.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.deflate;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Adler-32 checksum. Only the sum of all bytes and the sum of these sums are
 * computed and combined in the checksum.
 */
public final class Adler32
{

    /**
     * Initial value of Adler-32 algorithm
     */
    public static final long INITIAL_VALUE = 1;

    /**
     * Adler-32 algorithm related constants
     */
    private static final long BASE = 65521L;
    /**
     * 5552 is the largest block length for which s2 cannot pass 32 bits before the next reduction,
     * even when the sums start just below BASE and every byte is 0xFF; the 32-bit masks in the
     * ByteAccessor overload rely on this bound.
     */
    private static final int NMAX = 5552;

    /**
     * Updates current Adler-32 for the specified range of the byte array
     *
     * @param adler      - current Adler-32 checksum value
     * @param input      - input byte array
     * @param start      - starting index
     * @param aLen       - number of bytes for checksum computation
     * @return value of updated Adler-32 checksum
     */
    public static long update(long adler, byte[] input, int start, int aLen)
    {
        // A null array returns INITIAL_VALUE rather than the adler passed in, so any checksum
        // accumulated so far is dropped.
        if (input == null)
        {
            return INITIAL_VALUE;
        }

        // s1 comes from the low 16 bits of the incoming checksum and s2 from the high 16 bits; the
        // repeated masks do not change either value.
        long s1 = adler & 0xFFFFFFFFL & 0xFFFF & 0xFFFFFFFFL & 0xFFFFFFFFL;
        long s2 = (adler & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFFFF & 0xFFFFFFFFL & 0xFFFFFFFFL;

        int len;
        int k;

        while (aLen > 0)
        {
            // Each pass handles at most NMAX bytes before reducing; for example, aLen 12000 gives
            // blocks of 5552, 5552 and 896.
            k = (aLen < NMAX ? aLen : NMAX);
            len = k;
            aLen -= k;

            // Sixteen bytes per iteration, with the same effect as the byte-at-a-time loop below.
            while (len >= 16)
            {
                // Masking with 0xFF makes the byte unsigned, so 0x80 adds 128 rather than -128.
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;
                s1 += input[start++] & 0xFFL;
                s2 += s1;

                len -= 16;
            }
            // The guard is needed because the do-while runs its body before testing; with len 0 it
            // would read one byte and then count down from -1.
            if (len != 0)
            {
                do
                {
                    s1 += input[start++] & 0xFFL;
                    s2 += s1;
                } while (--len != 0);
            }
            s1 %= BASE;
            s2 %= BASE;
        }
        // For the single byte 'a' (97) from INITIAL_VALUE: s1 = 1 + 97 = 98 and s2 = 0 + 98 = 98,
        // giving 98 << 16 | 98 = 0x00620062.
        return ((s2 << 16) | s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    /**
     * Updates current Adler-32 for the specified range of the byte array
     *
     * @param adler      - current Adler-32 checksum value
     * @param input      - input byte array
     * @param start      - starting index
     * @param aLen       - number of bytes for checksum computation
     * @return value of updated Adler-32 checksum
     */
    public static long update(long adler, ByteAccessor input, int start, int aLen)
    {
        if (input == null)
        {
            return INITIAL_VALUE;
        }

        long s1 = adler & 0xFFFFFFFFL & 0xFFFF & 0xFFFFFFFFL & 0xFFFFFFFFL;
        long s2 = (adler & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFFFF & 0xFFFFFFFFL & 0xFFFFFFFFL;

        int len;
        int k;

        while (aLen > 0)
        {
            k = (aLen < NMAX ? aLen : NMAX);
            len = k;
            aLen -= k;

            // Same block structure as the array overload, with each byte fetched through byteAt
            // and masked to an unsigned value.
            while (len >= 16)
            {
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                s2 += s1 & 0xFFFFFFFFL;
                len -= 16;
            }
            if (len != 0)
            {
                do
                {
                    s1 += (input.byteAt(start++) & 0xFF) & 0xFFFFFFFFL;
                    s2 += s1 & 0xFFFFFFFFL;
                } while (--len != 0);
            }
            // Masking to 32 bits before the modulo loses nothing, because NMAX keeps both sums
            // within 32 bits.
            s1 = (s1 & 0xFFFFFFFFL) % BASE;
            s2 = (s2 & 0xFFFFFFFFL) % BASE;
        }

        return ((s2 & 0xFFFFFFFFL) << 16 | s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL;
    }

    /**
     * The class has only static members, so it is never instantiated.
     */
    private Adler32()
    {
    }
}
