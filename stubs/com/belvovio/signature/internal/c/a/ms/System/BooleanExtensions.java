// Stand-in for the embedded .NET-style runtime's System.BooleanExtensions (System.Boolean's members as static calls).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * System.Boolean members for a Java boolean.
 */
public final class BooleanExtensions {

    private BooleanExtensions() {
    }

    /// <summary>ToString(): "True" or "False".</summary>
    public static String toString(boolean value) {
        return value ? "True" : "False";
    }

    /// <summary>ToString(provider): the provider does not change the text.</summary>
    public static String toString(boolean value, IFormatProvider provider) {
        return toString(value);
    }

    /// <summary>Boolean.TryParse(s, out result): "True" or "False" in any case, white space around allowed.</summary>
    public static boolean tryParse(String s, boolean[] result) {
        result[0] = false;
        if (s == null) {
            return false;
        }
        String t = s.trim();
        while (t.endsWith("\0")) {
            t = t.substring(0, t.length() - 1).trim();
        }
        if (t.equalsIgnoreCase("True")) {
            result[0] = true;
            return true;
        }
        return t.equalsIgnoreCase("False");
    }
}
