package com.belvovio.signature.internal.deflate;

// Adler-32 checksum. The result is kept as an unsigned 32-bit value in a long.
public class Adler32
{

    public static final long initial = 1l;


    private static final long modulus = 65521;

    private static final int maxBlock = 5552;

    /**
     * Update the checksum with a byte array.
     *
     * @param checksum A previous checksum value, for example {@link #initial}.
     * @param buf A byte array
     * @param off Offset of first byte in array to be processed
     * @param len Number of bytes of data to process
     * @return the updated checksum value.
     */
    public static long update(long checksum, byte[] buf, int off, int len)
    {
        if (buf == null) return initial;

        long result = checksum & 0xffffffffL;
        long s1 = result & 0xffff;
        long s2 = (result >> 16) & 0xffff;
        int n = len;



        while (n > 0)
        {
            int k = (n < maxBlock ? n : maxBlock);
            n -= k;
            while (k >= 16)
            {
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                s1 += buf[off++] & 255;
                s2 += s1;
                k -= 16;
            }
            if (k != 0)
            {
                do
                {
                    s1 += buf[off++] & 255;
                    s2 += s1;
                } while (--k != 0);
            }
            s1 %= modulus;
            s2 %= modulus;
        }
        result = (s2 << 16) | s1;
        return result & 0xffffffffL;
    }
}
