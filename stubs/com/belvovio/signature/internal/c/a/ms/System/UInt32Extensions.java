// Stand-in for the embedded .NET-style runtime's System.UInt32Extensions (System.UInt32's members as static calls; the value is kept in a Java long).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.UInt32 members. The ported code keeps a uint in a Java long.
 */
public final class UInt32Extensions {

    private UInt32Extensions() {
    }

    /// <summary>UInt32.TryParse(s, out result); result 0 when the text is no uint.</summary>
    public static boolean tryParse(String s, long[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.ZERO, BigInteger.valueOf(0xFFFFFFFFL));
        result[0] = v != null ? v.longValue() : 0L;
        return v != null;
    }
}
