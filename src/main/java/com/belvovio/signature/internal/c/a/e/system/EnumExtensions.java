/*
 * Forwards enum-to-string formatting to Enum.toString unchanged.
 */
package com.belvovio.signature.internal.c.a.e.system;

public final class EnumExtensions {
    public static String toString(Class<?> enumeratedType, long value) {
        return Enum.toString(enumeratedType, value);
    }
}
