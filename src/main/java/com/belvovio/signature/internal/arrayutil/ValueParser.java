package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

/**
 * Parse and case helpers. Parsed values go into element 0 of the given array, and the boolean
 * result reports success.
 */
public class ValueParser {

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent, using the current culture.
     *
     * @param s      A string representing a number to convert.
     * @param result Receives the parsed 16-bit signed integer value.
     * @return true if parsing succeeded, false if parsing failed.
     */
    public static boolean tryParse(final String s, short[] result) {
        // Passes a fixed fallBack of 7 along with the current culture.
        return tryParse(s, 7, result);
    }

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent.
     *
     * @param s      A string representing a number to convert.
     * @param nfi    Formatting information used for parsing s.
     * @param result Receives the parsed 16-bit signed integer value.
     * @return true if parsing succeeded, false if parsing failed.
     */
    public static boolean tryParse(final String s, int fallBack,
                                   final Converter nfi, short[] result) {
        return ShortMethods.tryParse(s, fallBack, nfi, result);
    }

    /**
     * Converts the string representation of a number to its 16-bit signed
     * integer equivalent, using the current culture.
     *
     * @param s      A string representing a number to convert.
     * @param result Receives the parsed 16-bit signed integer value.
     * @return true if parsing succeeded, false if parsing failed.
     */
    public static boolean tryParse(final String s, int fallBack, short[] result) {
        // The current culture supplies the formatting information passed as nfi.
        return tryParse(s, fallBack, CultureHelper.getCurrent(), result);
    }

    public static boolean tryParse(final String s, float[] result) {
        // Passes a fixed fallBack of 39 along with the current culture.
        return tryParse(s, 39, CultureHelper.getCurrent(), result);
    }

    public static boolean tryParse(final String s, int fallBack, float[] result) {
        return tryParse(s, fallBack, CultureHelper.getCurrent(), result);
    }

    public static boolean tryParse(final String s, int fallBack,
                                   final Converter nfi, float[] result) {
        return FloatUtil.tryParseFloatAt(s, fallBack, nfi,
                result);
    }

    /**
     * Converts a character to upper case.
     *
     * @param c The value to convert.
     * @return The converted value.
     */
    public static char toUpper(char c) {
        // Uses the invariant conversion, so the result does not depend on the current culture.
        return CharUtil.toUpperInvariant(c);

    }

    /**
     * Converts a character to lower case.
     *
     * @param c The value to convert.
     * @return The converted value.
     */
    public static char toLower(char c) {
        return CharUtil.toLowerInvariant(c);
    }
}
