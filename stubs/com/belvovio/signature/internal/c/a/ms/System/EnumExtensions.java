// Stand-in for the embedded .NET-style runtime's System.EnumExtensions (Enum.ToString for int-constant enum classes).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * Enum members as static calls on a value and its enum class.
 */
public final class EnumExtensions {

    private EnumExtensions() {
    }

    /// <summary>The constant name of {@code value} in {@code enumType}, or its decimal digits when no constant has it.</summary>
    public static String toString(Class<?> enumType, long value) {
        return Enum.toString(enumType, value);
    }
}
