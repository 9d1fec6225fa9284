// Stand-in for the embedded .NET-style runtime's System.DoubleExtensions (System.Double's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * System.Double members for a Java double. Formatting and parsing follow .NET (see
 * NumberFormatter); without a provider the current culture is used.
 */
public final class DoubleExtensions {

    private DoubleExtensions() {
    }

    /// <summary>ToString(): the shortest text that reads back as the same value.</summary>
    public static String toString(double value) {
        return NumberFormatter.formatDouble(value, false, null, null);
    }

    /// <summary>ToString(format, provider).</summary>
    public static String toString(double value, String format, IFormatProvider provider) {
        return NumberFormatter.formatDouble(value, false, format, provider);
    }

    /// <summary>Double.Equals(double): equal values, or both NaN.</summary>
    public static boolean equals(double a, double b) {
        return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }

    /// <summary>Double.TryParse(s, out result) in the current culture (NumberStyles.Float | AllowThousands).</summary>
    public static boolean tryParse(String s, double[] result) {
        return tryParse(s, NumberFormatter.FLOAT, null, result);
    }

    /// <summary>Double.TryParse(s, styles, provider, out result); result 0 when the text is no number.</summary>
    public static boolean tryParse(String s, int styles, IFormatProvider provider, double[] result) {
        Double d = NumberFormatter.parseDouble(s, styles, provider);
        result[0] = d != null ? d : 0.0;
        return d != null;
    }
}
