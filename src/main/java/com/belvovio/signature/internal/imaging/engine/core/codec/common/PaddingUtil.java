package com.belvovio.signature.internal.imaging.engine.core.codec.common;

public final class PaddingUtil
{

    /**
     * Rounds the value up to the next even number.
     */
    public static int padToEven(final int value)
    {
        // Adds the low bit: 7 becomes 8, 8 stays 8, and -3 becomes -2.
        return value + (value & 1);
    }

}
