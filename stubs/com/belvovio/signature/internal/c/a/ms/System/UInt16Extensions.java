// Stand-in for the embedded .NET-style runtime's System.UInt16Extensions (System.UInt16's members as static calls; the value is kept in a Java int).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.UInt16 members. The ported code keeps a ushort in a Java int; its low 16 bits are the
 * value.
 */
public final class UInt16Extensions {

    private UInt16Extensions() {
    }

    /// <summary>ToString().</summary>
    public static String toString(int value) {
        return toString(value, null);
    }

    /// <summary>ToString(format), e.g. "X4" for four hex digits.</summary>
    public static String toString(int value, String format) {
        return NumberFormatter.formatInteger(BigInteger.valueOf(value & 0xFFFF), 16, format, null);
    }

    /// <summary>UInt16.TryParse(s, out result); result 0 when the text is no ushort.</summary>
    public static boolean tryParse(String s, int[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.ZERO, BigInteger.valueOf(0xFFFF));
        result[0] = v != null ? v.intValue() : 0;
        return v != null;
    }
}
