// Stand-in for the embedded .NET-style runtime's System.ByteExtensions (System.Byte's members as static calls; the value is kept in a Java byte).
package com.belvovio.signature.internal.c.a.ms.System;

import java.math.BigInteger;

/**
 * System.Byte members. A .NET byte is unsigned (0..255); the ported code keeps it in a Java byte,
 * whose bits are read unsigned.
 */
public final class ByteExtensions {

    private ByteExtensions() {
    }

    /// <summary>ToString(): the unsigned value in decimal digits.</summary>
    public static String toString(byte value) {
        return NumberFormatter.formatInteger(BigInteger.valueOf(value & 0xFF), 8, null, null);
    }

    /// <summary>Byte.TryParse(s, out result); result 0 when the text is no byte.</summary>
    public static boolean tryParse(String s, byte[] result) {
        BigInteger v = NumberFormatter.parseInteger(s, BigInteger.ZERO, BigInteger.valueOf(255));
        result[0] = v != null ? (byte) v.intValue() : 0;
        return v != null;
    }
}
