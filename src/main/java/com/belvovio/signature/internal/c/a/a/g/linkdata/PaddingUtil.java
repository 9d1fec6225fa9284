/*
 * Rounds lengths up to multiples of four, and writes zero bytes so that a stream's span since a
 * given start becomes such a multiple.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public class PaddingUtil
{
    public static int alignUp(int n) {
        if (n % 4 != 0) {
            // For example, 10 becomes 10 + (4 - 2) = 12; multiples of four pass through unchanged.
            n += 4 - n % 4;
        }
        return n;
    }
    
    public static long alignUp(long n) {
        if (n % 4L != 0L) {
            n += 4L - n % 4L;
        }
        return n;
    }
    
    public static void padTo(final StreamSlice streamSlice, final long start) {
        if ((streamSlice.getPosition() - start) % 4L != 0L) {
            // Measures from start, not from the stream's origin: with start 5 and position 11 it
            // writes 2 zero bytes.
            streamSlice.write(new byte[(int)(4L - (streamSlice.getPosition() - start) % 4L)]);
        }
    }
    
    public static short paddingFor(final long n) {
        if (n % 4L != 0L) {
            // For non-negative n this returns 1 to 3, the same amount that alignUp would add.
            return (short)(4L - n % 4L);
        }
        return 0;
    }
}
