package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ShortParser;

public final class Int16 {
    //region System.Object Support
    /**
     * Compares two 16-bit values, returning an integer that
     * indicates the relationship.
     * (Returns a value less than zero if x is less than y, zero
     * if x is equal to y, or a value greater than zero if x is greater
     * than y.)
     *
     * @param x x
     * @param y y
     * @return A signed number indicating the relative values of x and y.
     */
    public static int compare(short x, short y) {
        if (x < y) {
            return -1;
        }
        if (x > y) {
            return 1;
        }
        return 0;
    }

    /**
     * A null object compares as smaller, so the result is 1. Only a boxed Short is accepted; any
     * other class, Integer included, throws ArgumentException.
     */
    public static int compareToObject(short x, Object o) {
        if (o == null) {
            return 1;
        }

        if (o.getClass() != Short.class) {
            throw new ArgumentException("Object must be of type Int16");
        }

        short yi = Base64Util.toShort(o);
        if (x < yi) {
            return -1;
        }

        if (x > yi) {
            return 1;
        }

        return 0;
    }

    public static boolean equalValues(short x, short y) {
        return x == y;
    }

    /**
     * Returns the hash code for the given value.
     *
     * @param x value
     * @return A 32-bit signed integer that is the hash code for the value.
     */
    public static int hashCodeOf(short x) {

        // The low 16 bits are ORed with the value shifted left 16 places. For example, 1 gives
        // 0x00010001, and -1 gives 0xFFFFFFFF, which is -1, because sign extension fills the high
        // half.
        return ((int) x) & 0xffff | ((int) x) << 16;
    }

    //endregion

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent.
     *
     * @param s      A string containing a number to convert.
     * @param styles Number style flags.
     * @return 16-bit signed integer that is equivalent to the number specified in
     * s.
     */
    public static short parse(String s, int styles, FormatProvider provider) {
        return ShortParser.parse(s, styles, provider);
    }

    /**
     * Converts the numeric value to its equivalent string representation
     * using the current culture.
     *
     * @param x x
     * @return String representation of value.
     */
    public static String toStringDefault(short x) {
        // The current culture is read at call time, not cached.
        return ByteFormatter.format(null, x, CultureHolder.getCurrent());
    }

    /**
     * Converts the numeric value of the current instance to its equivalent
     * string representation using the specified culture-specific format
     * information.
     *
     * @param x        x
     * @param provider An object that supplies culture-specific formatting
     *                 information.
     * @return String representation of value formatted with provider.
     */
    public static String toStringWithProvider(short x, FormatProvider provider) {
        return ByteFormatter.format(null, x, provider);

    }

    /**
     * Converts the numeric value of the current instance to its equivalent
     * string representation using the specified format.
     *
     * @param x      x
     * @param format A numeric format string.
     * @return String representation of value formatted with format.
     */
    public static String toStringWithFormat(short x, String format) {
        return ByteFormatter.format(format, x, CultureHolder.getCurrent());
    }

    /**
     * Converts the numeric value of the current instance to its equivalent
     * string representation using the specified format and culture-specific format
     * .
     *
     * @param x        x
     * @param format   The format specification.
     * @param provider provider
     * @return String representation of value formatted with format and
     * provider.
     */
    public static String toStringWithFormatAndProvider(short x, String format, FormatProvider provider) {
        return ByteFormatter.format(format, x, provider);
    }

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent.
     *
     * @param styles Number style flags.
     * @param result result
     * @return True if s was converted successfully; otherwise, false.
     */
    public static boolean tryParse(String s, int styles, FormatProvider provider, short[] result) {
        // Any exception thrown by parse gives false and sets result[0] to 0. result must be a
        // non-null array with at least one element.
        try {
            result[0] = parse(s, styles, provider);
        } catch (Exception ignore) {
            result[0] = 0;
            return false;
        }

        return true;
    }

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent.
     *
     * @param result result
     * @return True if s was converted successfully; otherwise, false.
     */
    public static boolean tryParseDefault(String s, short[] result) {
        // Uses fixed style 7 with the culture current at call time.
        return tryParse(s, 7, CultureHolder.getCurrent(), result);
    }
}
