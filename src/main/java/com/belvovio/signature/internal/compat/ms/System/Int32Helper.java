package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.compat.internal.parsing.Int32Parser;

public final class Int32Helper {
    /**
     * Compares two Int32 values and returns an integer that indicates
     * their relationship to one another in the sort order.
     */
    public static int compare(int a, int b) {
        // Only -1, 0 or 1 is returned, never a - b. The difference would overflow:
        // Integer.MIN_VALUE - 1 wraps to 2147483647 and reports the wrong order.
        if (a < b) return -1;
        if (a > b) return 1;
        return 0;
    }

    /**
     * Compares this instance to a specified object and returns an indication
     * of their relative values.
     */
    public static int compareTo(int thiz, Object obj) {
        // A null argument sorts before every value, so any int compares greater than null.
        if (obj == null) return 1;

        // The exact class must be Integer; a Long or Short is rejected even when its value fits in
        // an int.
        if (obj.getClass() != Integer.class)
            throw new ArgumentException("Object must be of type Int32");

        int i = Base64Util.toInt32(obj);
        if (thiz < i) return -1;
        if (thiz > i) return 1;
        return 0;
    }

    /**
     * Returns a value indicating whether two Int32 values are equal.
     */
    public static boolean valuesEqual(int A, int B) {
        return A == B;
    }

    /**
     * Returns the value unchanged (i.e. Identity).
     */
    public static int identity(int val) {
        return val;
    }

    /**
     * Converts the specified string representation of a number to its Int32
     * equivalent.
     */
    public static int parse(String s) {
        return Int32Parser.parse(s);
    }

    /**
     * Converts the string representation of a number in a specified base
     * to an equivalent 32-bit signed integer.
     */
    public static int parseWithBase(String s, int base) {
        return Int32Parser.parse(s, base);
    }

    /**
     * Converts the string representation of a number using the specified
     * culture-specific format information to an equivalent 32-bit signed integer.
     */
    public static int parseWithProvider(String s, FormatProvider provider) {
        return Int32Parser.parse(s, provider);
    }

    /**
     * Converts the string representation of a number in the specified style
     * and culture-specific format to an equivalent 32-bit signed integer.
     */
    public static int parseWithStyleAndProvider(String s, int numberStyles, FormatProvider provider) {
        return Int32Parser.parse(s, numberStyles, provider);
    }

    /**
     * Converts the string representation of a number in the specified style
     * and culture-specific format to an equivalent 32-bit signed integer.
     * A return value indicates whether the conversion succeeded or failed.
     */
    public static boolean tryParse(String s, int numberStyles, FormatProvider provider, int[] result) {
        // Any exception from parsing becomes a false return instead of propagating. The result
        // array must hold at least one element, because the catch block writes to it as well and
        // would throw outside the try.
        try {
            result[0] = (parseWithStyleAndProvider(s, numberStyles, provider));
            return true;
        } catch (Exception e) {
            // On failure the out value is always reset to 0, so it never keeps a value from an
            // earlier call.
            result[0] = (0);
            return false;
        }
    }

    /**
     * Converts the string representation of a number to its 32-bit signed
     * integer equivalent. A return value indicates whether the conversion
     * succeeded or failed.
     */
    public static boolean tryParse(String s, int[] result) {
        // This overload always uses style 7 and the current culture.
        return tryParse(s, 7, CultureHolder.getCurrentCulture(), result);
    }

    /**
     * Convert the number to its equivalent string representation.
     */
    public static String format(int val) {
        // A null format is passed here, so only the overloads that take a format string pass one
        // on.
        return ByteFormatter.format(null, val, CultureHolder.getCurrentCulture());
    }

    /**
     * Convert the number to its equivalent string representation using
     * the specified culture-specific format information.
     */
    public static String format(int val, FormatProvider provider) {
        return ByteFormatter.format(null, val, provider);
    }

    /**
     * Convert the number to its equivalent string representation using
     * the specified format.
     */
    public static String format(int val, String format) {
        return ByteFormatter.format(format, val, CultureHolder.getCurrentCulture());
    }

    /**
     * Convert the number to its equivalent string representation using
     * the specified format and culture-specific format information.
     */
    public static String format(int val, String format, FormatProvider provider) {
        return ByteFormatter.format(format, val, provider);
    }
}
