// Stand-in for the embedded .NET-style runtime's System.Int16Extensions (System.Int16's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.Int16 members for a Java short.
 */
public final class Int16Extensions {

    private Int16Extensions() {
    }

    /// <summary>Int16.TryParse(s, out result); result 0 when the text is no short.</summary>
    public static boolean tryParse(String s, short[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.valueOf(Short.MIN_VALUE), BigInteger.valueOf(Short.MAX_VALUE));
        result[0] = v != null ? v.shortValue() : 0;
        return v != null;
    }
}
