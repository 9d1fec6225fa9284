/*
 * Computes the Adler-32 checksum incrementally. Callers pass the previous value, starting from
 * INITIAL_VALUE, together with a byte range, and get the updated 32-bit value back, so one stream
 * can be summed across several calls. The value packs two running sums, each reduced modulo 65521:
 * s1 (one plus the bytes) in the low 16 bits and s2 (the sum of every s1) in the high 16 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

final class Adler32 
{
    private static final long MODULUS = 65521; // ( max prime for 16 bits )
    /**
     * This is the largest run of bytes whose sums can build up before the modulo without s2
     * passing 32 bits. The 0xffffffffL masks below would cut off any overflow and corrupt the
     * result.
     */
    private static final int NMAX = 5552; // (for 32-bit long accumulator)

    public static final long INITIAL_VALUE = 1;

    public static long update(long adler, byte[] b, int offset, int len) {
        // A null array ignores the previous value and gives back the starting checksum of 1.
        if (b == null) {
            return INITIAL_VALUE;
        }

        long s1 = adler & 0xffffffffL & 0xffff;
        long s2 = ((adler & 0xffffffffL) >> 16) & 0xffff;

        while (len > 0) {
            // Blocks are at most NMAX bytes, and the sums are reduced once at the end of each
            // block.
            int k = len < NMAX ? len : NMAX;
            len -= k;

            // Sixteen bytes per pass, unrolled; each byte adds to s1, then the new s1 adds to s2.
            while (k >= 16) {
                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);

                k -= 16;
            }

            if (k != 0) {
                do {
                    s1 = ((long)b[offset++] & 0xff) + (s1 & 0xffffffffL);
                    s2 = (s1 & 0xffffffffL) + (s2 & 0xffffffffL);
                }
                while (--k != 0);
            }

            s1 %= MODULUS;
            s2 %= MODULUS;
        }

        // Example: starting from 1 and adding the single byte 97 gives s1 = 98 and s2 = 98, so the
        // result is (98 << 16) | 98 = 0x00620062.
        return ((s2 << 16) & 0xffffffffL) | (s1 & 0xffffffffL);
    }
}
