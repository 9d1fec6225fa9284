package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public final class SignMasks
{
    // -1 for negative values, 0 otherwise
    public static int signMask(final int value) {
        return value >> 31;
    }
    
    // -1 for negative values, 1 otherwise
    public static int signMaskOrOne(final int value) {
        return value >> 31 | 0x1;
    }
}
