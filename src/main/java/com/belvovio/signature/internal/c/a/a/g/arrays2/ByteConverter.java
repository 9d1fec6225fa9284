package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.runtime.ported.core.system.numbers.NumericFormatter;
import com.belvovio.signature.internal.runtime.ported.core.system.numbers.NumericParser;

/**
 * This class performs conversions of byte to other types
 *
 */
public final class ByteConverter {
    /**
     * Converts a specified string representation of a number to an equivalent byte.
     *
     * @param s        A string that represents the number to convert.
     * @param provider The format provider.
     * @return The parsed byte value.
     */
    public static byte parseByte(String s, FormatProvider provider) {
        // Delegates to NumericParser; any failure to parse or to fit a byte comes from there,
        // since nothing is checked here.
        return NumericParser.parse(s, provider);
    }

    /**
     * Converts a specified string representation of a number to an equivalent byte.
     *
     * @param s        A string that represents the number to convert.
     * @param provider The format provider.
     * @return The parsed byte value.
     */
    public static byte parseByteAt(String s, int start, FormatProvider provider) {
        // start is passed to the parser unchanged; it is not range-checked here.
        return NumericParser.parseAt(s, start, provider);
    }

    /**
     * Converts the value of a byte to its equivalent string representation formatted with the current number format info
     *
     * @param value The number to format.
     * @return String representation of the byte value
     */
    public static String formatByte(byte value) {
        // Passes no format string and uses the read-only number format info of the current
        // culture, so output changes with the current culture.
        return NumericFormatter.format(null, value, NumberFormatInfo.getReadOnlyCurrent());
    }

    /**
     * Converts the value of a byte to its equivalent string representation formatted with the specified provider
     *
     * @param value    The number to format.
     * @param provider The format provider.
     * @return String representation of the byte value
     */
    public static String formatByteWithProvider(byte value, FormatProvider provider) {
        // Same as formatByte, but the caller's provider replaces the current culture.
        return NumericFormatter.format(null, value, provider);
    }

    /**
     * Converts the value of a byte to its equivalent string representation formatted with specified format and the current number format info
     *
     * @param value  The number to format.
     * @param format The format.
     * @return String representation of the byte value
     */
    public static String formatByteWithFormat(byte value, String format) {
        // Uses the current culture's read-only number format info with the caller's format string.
        return NumericFormatter.format(format, value, NumberFormatInfo.getReadOnlyCurrent());
    }

    /**
     * Converts the value of a byte to its equivalent string representation formatted with specified format and provider
     *
     * @param value    The number to format.
     * @param format   The format.
     * @param provider The format provider.
     * @return String representation of the byte value
     */
    public static String formatByteWithFormatAndProvider(byte value, String format, FormatProvider provider) {
        return NumericFormatter.format(format, value, provider);
    }
}
