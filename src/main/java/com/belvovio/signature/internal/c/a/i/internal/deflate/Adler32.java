/*
 * Computes the Adler-32 checksum of a byte range, resuming from a previously returned value so
 * that data can be fed in pieces. The running value is split into s1, the sum of the bytes, and
 * s2, the sum of the successive s1 values. Both are accumulated without reduction over chunks of
 * at most NMAX bytes. After each chunk both are reduced modulo 65521, and at the end they are
 * packed back together as s2 in the high 16 bits and s1 in the low 16 bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

final class Adler32 {
    /**
     * Number of bytes summed between modulo reductions; 5552 is the chunk length zlib's Adler-32
     * uses so that the sums stay within 32 bits.
     */
    private static final int NMAX = 5552;
    private static final long MODULUS = 65521;

    /**
     * A fresh checksum starts with s1 = 1 and s2 = 0.
     */
    public static final long INITIAL_ADLER = 1;

    /**
     * offset and len must lie inside buf. When len is zero or negative, the input value comes back
     * masked to 32 bits. A null buf returns INITIAL_ADLER whatever oadler was.
     */
    public static long update(long oadler, byte[] buf, int offset, int len) {
        if (buf == null) {
            return INITIAL_ADLER;
        }

        long adler = oadler;
        long s1 = adler & 0xffff;
        long s2 = (adler >> 16) & 0xffff;
        int n;

        while (len > 0) {
            // Example: len 6000 is handled as a chunk of 5552 and then a chunk of 448, with a
            // reduction after each.
            n = len < NMAX ? len : NMAX;
            len -= n;
            // Sixteen bytes are handled per pass, unrolled; the 0 to 15 bytes left over go through
            // the single-byte loop below.
            while (n >= 16) {
                // 1
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 2
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 3
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 4
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;

                // 5
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 6
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 7
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 8
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;

                //9
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 10
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 11
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 12
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;

                //13
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 14
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 15
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;
                // 16
                s1 = s1 + (buf[offset++] & 0xff);
                s2 = s2 + s1;

                n -= 16;
            }
            if (n != 0) {
                do {
                    s1 += buf[offset++] & 0xff;
                    s2 += s1;
                } while (--n != 0);
            }

            // Example: the single byte 97 from the initial value 1 gives s1 = 98 and s2 = 98, so
            // the result is 0x00620062.
            s1 %= MODULUS;
            s2 %= MODULUS;
        }
        return ((s2 << 16) | s1) & 0xffffffffL;
    }
}
