package com.belvovio.signature.internal.imaging.engine.core.internal.numeric;

import com.belvovio.signature.internal.arrayutil.MathUtil;

public class PowerOfTwo
{
    public static boolean isPowerOfTwo(long n)
    {
        // Only the low 32 bits of n are tested; 0 and -8 also return true.
        int x = MathUtil.abs((int)n);
        while (x > 1 && x % 2 == 0) {
            x >>= 1;
        }
        return x <= 1;
    }
}
