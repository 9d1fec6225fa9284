package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public final class ShortArrayHasher
{
    /**
     * Each value's low byte is mixed before its high byte, so element order matters. An empty
     * array returns the start value.
     */
    public static long hashShorts(short[] shortArray)
    {
        // FNV-1a style hash over the low and high byte of each value
        long hash = -2078137563L;
        for (int i = 0; i < shortArray.length; ++i)
        {
            hash = ((hash ^ (shortArray[i] & 0xFF)) * 1099511628211L) ^ ((shortArray[i] >> 8) & 0xFF);
            hash *= 1099511628211L;
        }

        return hash;
    }
}
