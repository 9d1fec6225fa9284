/*
 * Treats an int as a 16-bit unsigned character code from 0 to 0xFFFF, and compares, parses and
 * formats such codes through IntParser and NumberFormatter. Every public path calls
 * checkCharRange, which throws OverflowException2 outside that range. tryParseChar turns any
 * failure into false.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.core.base.runtime.system.exceptions.OverflowException2;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.core.base.runtime.system.numbers.IntParser;
import com.belvovio.signature.internal.core.base.runtime.system.numbers.NumberFormatter;

public final class CharUtil2 {
    /**
     * Both arguments are range-checked before comparing, so compare(65, 70000) throws
     * OverflowException2 instead of returning -1; otherwise the result is only -1, 0 or 1.
     */
    public static int compare(int x, int y) {
        checkCharRange(x);
        checkCharRange(y);
        if (x < y)
            return -1;
        if (x > y)
            return 1;
        return 0;
    }

    public static int parseChar(String s, int style, FormatProvider provider) {
        // The text is parsed first and checked afterwards, so "70000" parses as an int and is then
        // rejected by the range check.
        int value = IntParser.parseWithStyle(s, style, provider);
        checkCharRange(value);
        return value;
    }

    /**
     * result must have at least one element. On any exception, including a value out of range,
     * result[0] is set to 0 and false is returned.
     */
    public static boolean tryParseChar(String s, int style, FormatProvider provider, int[] result) {
        try {
            result[0] = parseChar(s, style, provider);
            return true;
        } catch (Exception e) {
            result[0] = 0;
            return false;
        }
    }

    public static boolean tryParseChar(String s, int[] result) {
        // Uses style 7 and the current read-only NumberFormatInfo as defaults.
        return tryParseChar(s, 7, NumberFormatInfo.getReadOnlyCurrent(), result);
    }

    public static String toStringDefault(int value) {
        checkCharRange(value);
        return NumberFormatter.formatInt(null, value, NumberFormatInfo.getReadOnlyCurrent());
    }

    public static String toString(int value, FormatProvider provider) {
        checkCharRange(value);
        return NumberFormatter.formatInt(null, value, provider);
    }

    public static String toString(int value, String format) {
        checkCharRange(value);
        return NumberFormatter.formatInt(format, value, NumberFormatInfo.getReadOnlyCurrent());
    }

    public static String toString(int value, String format, FormatProvider provider) {
        checkCharRange(value);
        return NumberFormatter.formatInt(format, value, provider);
    }

    private static void checkCharRange(int value) {
        if (value > 0xffff || value < 0)
            throw new OverflowException2();
    }
}
