package com.belvovio.signature.internal.imaging.engine.core.internal.numeric;

public class PowerOfTwo
{
    public static boolean isPowerOfTwo(long n)
    {
        // All 64 bits of n are tested; 0 and negative values return false.
        long x = n;
        while (x > 1 && x % 2 == 0) {
            x >>= 1;
        }
        return x == 1;
    }
}
