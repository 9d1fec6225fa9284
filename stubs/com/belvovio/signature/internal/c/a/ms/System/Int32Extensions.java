// Stand-in for the embedded .NET-style runtime's System.Int32Extensions (System.Int32's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.Int32 members for a Java int. Formatting follows .NET (see NumberFormatter); without a
 * provider the current culture is used.
 */
public final class Int32Extensions {

    private Int32Extensions() {
    }

    /// <summary>ToString().</summary>
    public static String toString(int value) {
        return toString(value, null, null);
    }

    /// <summary>ToString(format).</summary>
    public static String toString(int value, String format) {
        return toString(value, format, null);
    }

    /// <summary>ToString(format, provider).</summary>
    public static String toString(int value, String format, IFormatProvider provider) {
        return NumberFormatter.formatInteger(BigInteger.valueOf(value), 32, format, provider);
    }

    /// <summary>Int32.TryParse(s, out result); result 0 when the text is no int.</summary>
    public static boolean tryParse(String s, int[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.valueOf(Integer.MIN_VALUE), BigInteger.valueOf(Integer.MAX_VALUE));
        result[0] = v != null ? v.intValue() : 0;
        return v != null;
    }
}
