/*
 * Computes a running Adler-32 checksum over a slice of a byte array. The low 16 bits of the
 * checksum hold the byte sum s1 and the high 16 bits hold the sum of sums s2, both kept modulo
 * 65521. Callers start from INITIAL_VALUE and feed further slices by passing the previous result
 * back in.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

/**
 * Implementation of the ADLER32 checksum algorithm.
 */
final class Adler32Checksum
{
	/**
	 * Initial ADLER32 value.
	 */
    public static final long INITIAL_VALUE = 1L;
    private static final long MODULUS = 65521L;
    /**
     * Bytes summed per chunk before reducing modulo 65521. This is the standard Adler-32 bound, so
     * reducing once per chunk gives the same result as reducing after every byte.
     */
    private static final int NMAX = 5552;
    
    /**
     * A null array returns 1 whatever checksum was passed in. Length zero returns the low 32 bits
     * of the checksum unchanged. Example: checksum 1 and the single byte 0x61 give s1 = 98 and s2
     * = 98, so the result is 0x00620062.
     */
    public static long update(long checksum, byte[] input, int offset, int length) {        
        // If input is a null object, just returns the initial checksum, which by definition is 1.
        if (input == null)
        {
            return INITIAL_VALUE;
        }

        long s1 = checksum & 0xffff;
        long s2 = (checksum >> 16) & 0xffff;
        long t1;
        long t2;
        int chunkLength;

        while (length > 0) {
            // The modulo operation is deferred for at most NMAX bytes.
            chunkLength = length < NMAX ? length : NMAX;
            length -= chunkLength;
            // Unrolled by 16 bytes: t1 and t2 carry the running sums through a block, and the
            // block's last byte writes them back to s1 and s2.
            while (chunkLength >= 16) {
                t1 = s1 + (input[offset++] & 0xff);
                t2 = s2 + t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                t1 += input[offset++] & 0xff;
                t2 += t1;
                s1 = t1 + (input[offset++] & 0xff);
                s2 = t2 + s1;
                chunkLength -= 16;
            }
            if (chunkLength != 0) {
                do {
                    s1 += input[offset++] & 0xff;
                    s2 += s1;
                } while (--chunkLength != 0);
            }

            s1 %= MODULUS;
            s2 %= MODULUS;
        }

        return ((s2 << 16) | s1) & 0xFFFFFFFFL;
    }
}
