// Stand-in for the embedded .NET-style runtime's System.UInt64Extensions (System.UInt64's members as static calls; the value is kept in a Java long).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.UInt64 members. The ported code keeps a ulong in a Java long, read unsigned.
 */
public final class UInt64Extensions {

    private UInt64Extensions() {
    }

    /// <summary>UInt64.TryParse(s, out result); result 0 when the text is no ulong (values above Long.MAX_VALUE wrap, as the unsigned bits).</summary>
    public static boolean tryParse(String s, long[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.ZERO, BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE));
        result[0] = v != null ? v.longValue() : 0L;
        return v != null;
    }
}
