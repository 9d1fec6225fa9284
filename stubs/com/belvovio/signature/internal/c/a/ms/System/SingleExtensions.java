// Stand-in for the embedded .NET-style runtime's System.SingleExtensions (System.Single's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * System.Single members for a Java float.
 */
public final class SingleExtensions {

    private SingleExtensions() {
    }

    /// <summary>Single.Equals(float): equal values, or both NaN.</summary>
    public static boolean equals(float a, float b) {
        return a == b || (Float.isNaN(a) && Float.isNaN(b));
    }

    /// <summary>Single.TryParse(s, out result) in the current culture; result 0 when the text is no number.</summary>
    public static boolean tryParse(String s, float[] result) {
        Double d = NumberFormatter.parseDouble(s, NumberFormatter.FLOAT, null);
        result[0] = d != null ? d.floatValue() : 0f;
        return d != null;
    }
}
