/*
 * Turns enum values held as long into text, either through EnumBase's name lookup or as plain
 * numbers via Int64Helper. It reduces primitive values to int by delegating to per-type helpers,
 * and checks whether two enum values agree. The format overload accepts four single-letter
 * specifiers and throws for any other.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.runtime.UtilityClass;

@UtilityClass
public final class EnumHelper {

    public static String formatEnum(final Class<?> enumType, final long value) {
        return EnumBase.toString(enumType, value);
    }

    /**
     * A null or empty format is treated as "G", so formatEnum(t, 3, null) gives the same text as
     * formatEnum(t, 3).
     */
    public static String formatEnum(final Class<?> enumType, final long value, String format) {
        if (format == null || format.length() == 0) {
            format = "G";
        }

        if (StringHelper.compare(format, "G", (short) 5) == 0) {
            return formatEnum(enumType, value);
        }

        if (StringHelper.compare(format, "D", (short) 5) == 0) {
            return Int64Helper.format(value);
        }

        // The "X" string itself is handed to Int64Helper, so that helper decides which digits are
        // produced.
        if (StringHelper.compare(format, "X", (short) 5) == 0) {
            return Int64Helper.format(value, format);
        }

        // "F" takes the same EnumBase path as "G" here; no separate handling is done for it.
        if (StringHelper.compare(format, "F", (short) 5) == 0) {
            return formatEnum(enumType, value);
        }

        throw new ItemFormatException("Invalid Enum Format Specification");
    }

    /**
     * The provider is ignored; both instance overloads only forward to the static versions.
     */
    @Deprecated
    public String formatEnum(final Class<?> enumType, final long value, final Converter provider) {
        return formatEnum(enumType, value);
    }

    @Deprecated
    public String formatEnum(final Class<?> enumType, final long value, final String format, final Converter provider) {
        return formatEnum(enumType, value, format);
    }

    public static int toInt(final byte value) {
        return SByteMethods.getHashCode(value);
    }

    public static int toUnsignedInt(final byte value) {
        return ByteMethods.getHashCode(value);
    }

    public static int toShortInt(final short value) {
        return ShortMethods.getHashCode(value);
    }

    public static int toIntValue(final int value) {
        return IntMethods.getHashCode(value);
    }

    public static int toUnsignedIntValue(final int value) {
        return Int32.getValue(value);
    }

    public static int toUInt32(final long value) {
        return UInt32.toInt(value);
    }

    public static int toRadixLong(final long value) {
        return Int64Helper.hash(value);
    }

    public static int toLongValue(final long value) {
        return LongComparer.getHashCode(value);
    }

    /**
     * Short-circuit order matters: a null type or differing types return false before TypeHelper
     * is consulted, and the numeric values are compared last.
     */
    public static boolean isSameEnumValue(final Class<?> enumType, final long firstVal, final Class<?> secondEnumType, final long secondVal) {
        return enumType != null && secondEnumType != null && enumType.equals(secondEnumType) && TypeHelper.getManagedType(enumType).isValueTypeDerived() && firstVal == secondVal;
    }
}
