package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.ByteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.IFormatProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.Int16Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.Int32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.Int64Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.SByteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.UInt16Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.UInt64Helper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.InternalAttribute;

/**
 * Provides a set of extension methods for enums.
 */
@InternalAttribute
public final class EnumExtensions {
    /// <summary>
    ///   Converts the specified enum value to its equivalent string representation.</summary>
    /// <param name="enumType">An object of the <paramref name="enumType"") type.</param> 
    /// <param name="value">A value of the <paramref name="enumType"/> type.</param>
    /// <returns>A string that represents that represents the value of the <paramref name="enumType"/> type.</returns>
    public static String toString(Class<?> enumType, long value) {
        // Both the G and F specifiers of the three-argument overload end up here, so they always
        // give the same text.
        return Enum.toString(enumType, value);
    }

    /// <summary>
    ///   Converts the specified enum value to its equivalent string representation according
    ///   to the specified format.</summary>
    /// <param name="enumType">An object of the <paramref name="enumType"") type.</param>  
    /// <param name="value">A value of the <paramref name="enumType"/> type.</param>
    /// <param name="format">
    ///   A single format specifier that indicates how to format the value of the <paramref name="enumType"/> 
    ///   type. The format parameter can be any of the following format specifier: D, d, F, f, G, g, X and x. If format 
    ///   is null or an empty string (""), the general format specifier ("G") is used.
    /// </param>
    /// <returns>
    ///   A string representation of the value of the <paramref name="enumType"/> type as specified 
    /// by <paramref name="format"/>.
    /// </returns>
    public static String toString(Class<?> enumType, long value, String format) {
        // A null or empty format is treated as "G", so it gives the same result as the
        // two-argument overload.
        if (format == null || format.length() == 0)
            format = "G";
        // Specifiers are tested in the order G, D, X, F and the first match wins. Any string that
        // matches none of them reaches the FormatException below.
        if (StringHelper.compare(format, "G", (short) 5) == 0)
            return toString(enumType, value);
        // D ignores enumType and prints only the underlying number, so a value of 2 gives "2" for
        // any enum type.
        if (StringHelper.compare(format, "D", (short) 5) == 0)
            return Int64Helper.toDecimalString(value);
        // The caller's specifier string is passed to the helper unchanged as its format.
        if (StringHelper.compare(format, "X", (short) 5) == 0)
            return Int64Helper.toFormattedString(value, format);
        if (StringHelper.compare(format, "F", (short) 5) == 0)
            return toString(enumType, value);
        // Reached by any other specifier, for example "N".
        throw new FormatException("Invalid Enum Format Specification");
    }

    /// <summary>
    ///   Converts the specified enum value to its equivalent string representation according
    ///   to the specified format and culture-specific format information.</summary>
    /// <param name="enumType">An object of the <paramref name="enumType"") type.</param>  
    /// <param name="value">A value of the <paramref name="enumType"/> type.</param>
    /// <param name="provider">An object that supplies culture-specific formatting information.</param>
    /// <returns>
    ///   A string representation of the value of the <paramref name="enumType"/> type as specified 
    ///   by <paramref name="provider"/>.
    /// </returns>
    @Deprecated
    public String toString(Class<?> enumType, long value, IFormatProvider provider) {
        // The provider is ignored. The result always equals the two-argument static overload.
        return toString(enumType, value);
    }

    /// <summary>
    ///   Converts the specified enum value to its equivalent string representation according
    ///   to the specified format and culture-specific format information.</summary>
    /// <param name="enumType">An object of the <paramref name="enumType"") type.</param>  
    /// <param name="value">A value of the <paramref name="enumType"/> type.</param>
    /// <param name="format">
    ///   A single format specifier that indicates how to format the value of the <paramref name="enumType"/> 
    ///   type. The format parameter can be any of the following format specifier: D, d, F, f, G, g, X and x. If format 
    ///   is null or an empty string (""), the general format specifier ("G") is used.
    /// </param>
    /// <param name="provider">An object that supplies culture-specific formatting information.</param>
    /// <returns>
    ///   A string representation of the value of the <paramref name="enumType"/> type as specified 
    ///   by <paramref name="provider"/>.
    /// </returns>

    @Deprecated
    public String toString(Class<?> enumType, long value, String format, IFormatProvider provider) {
        // The provider is ignored. Null or empty format still falls back to "G" in the overload
        // called here.
        return toString(enumType, value, format);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the sbyte type.</param>
    /// <returns> The hash code.</returns>
    public static int getHashCode_SByte(byte value) {
        // Each getHashCode variant only forwards to the helper for the matching underlying type.
        // The casts do not change the value.
        return SByteHelper.getHashCode((byte) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the byte type.</param>
    /// <returns> The hash code.</returns>
    public static int getHashCode_Byte(byte value) {
        return ByteHelper.getHashCode((byte) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the short type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_Int16(short value) {
        return Int16Helper.getHashCode((short) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the ushort type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_UInt16(int value) {
        // Java has no unsigned types, so a ushort value is carried in an int.
        return UInt16Helper.getHashCode((int) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the int type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_Int32(int value) {
        return Int32Helper.getHashCode((int) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the uint type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_UInt32(long value) {
        // A uint value is carried in a long, so values above Integer.MAX_VALUE stay positive.
        return UInt32Helper.getHashCode((long) value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the long type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_Int64(long value) {
        return Int64Helper.getHashCode(value);
    }

    /// <summary>
    ///   Returns a hash code by using the underlying value of the specified enum.</summary>
    /// <param name="value">A value of the ulong type.</param>
    /// <returns>The hash code.</returns>
    public static int getHashCode_UInt64(long value) {
        // A ulong value shares the signed long's 64 bits, so large values arrive here as negative
        // numbers.
        return UInt64Helper.getHashCode((long) value);
    }

    /// <summary>
    ///   Determines whether two specified values of the the same type have the same value.</summary>
    /// <param name="enum1Type">A value of the enum type.</param>
    /// <param name="enum1Value">A value of a type whose underlying type is assignable to the enum type.</param>
    /// <param name="enum2Type">A value of the enum type.</param>
    /// <param name="enum2Value">A value of a type whose underlying type is assignable to the enum type.</param>
    /// <returns>true if the value of the <paramref name="enum1Value"/> parameter  is equal to 
    ///     the value of the  <paramref name="enum2Value"/> parameter.</returns>
    public static boolean equals(Class<?> enum1Type, long enum1Value, Class<?> enum2Type,
            long enum2Value) {
        // Returns false if either type is null, even when both are. The types must be equal and
        // pass the isEnumType check, and then the raw values must match. The null checks come
        // first so that equals is never called on null.
        return enum1Type != null &&
                enum2Type != null &&
                enum1Type.equals(enum2Type) && FontSizeConversion.of(
                enum1Type).isEnumType() && enum1Value == enum2Value;
    }
}
