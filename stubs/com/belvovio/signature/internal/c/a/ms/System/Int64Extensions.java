// Stand-in for the embedded .NET-style runtime's System.Int64Extensions (System.Int64's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.Int64 members for a Java long.
 */
public final class Int64Extensions {

    private Int64Extensions() {
    }

    /// <summary>Int64.TryParse(s, out result); result 0 when the text is no long.</summary>
    public static boolean tryParse(String s, long[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE));
        result[0] = v != null ? v.longValue() : 0L;
        return v != null;
    }
}
