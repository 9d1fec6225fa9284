/*
 * Parses, compares and formats long values through LongParser and NumberFormatter. Only compare
 * checks a range: it accepts 0 to 0xFFFFFFFF (4294967295) and throws OverflowException2 for
 * anything else. The parse and format methods pass values through without that check. tryParseLong
 * turns only two exception types into a false result.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.core.base.runtime.system.exceptions.OverflowException2;
import com.belvovio.signature.internal.core.base.runtime.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.core.base.runtime.system.numbers.LongParser;
import com.belvovio.signature.internal.core.base.runtime.system.numbers.NumberFormatter;

public final class LongUtil {
    /**
     * compare(4294967296L, 0) and compare(-1, 0) both throw, because each argument is
     * range-checked before comparing.
     */
    public static int compare(long x, long y) {
        checkLongRange(x);
        checkLongRange(y);
        if (x < y)
            return -1;
        if (x > y)
            return 1;
        return 0;
    }

    /**
     * Only PclInvalidCharException and OverflowException2 become false; any other exception
     * propagates. On failure result[0] keeps its earlier value, because it is assigned only after
     * a successful parse.
     */
    public static boolean tryParseLong(String str, int style, FormatProvider provider, long[] result) {
        try {
            result[0] = parseLongWithStyle(str, style, provider);
            return true;
        } catch (PclInvalidCharException ex) {
            return false;
        } catch (OverflowException2 ex) {
            return false;
        }
    }

    public static boolean tryParseLong(String str, long[] result) {
        // Defaults to style 7 and the current read-only NumberFormatInfo, the same defaults the
        // char parser uses.
        return tryParseLong(str, 7, NumberFormatInfo.getReadOnlyCurrent(), result);
    }

    public static long parseLong(String str) {
        return LongParser.parseLong(str);
    }

    public static long parseLongWithStyle(String s, int style, FormatProvider provider) {
        return LongParser.parseWithStyle(s, style, provider);
    }

    public static String toStringDefault(long value) {
        return NumberFormatter.formatLong(null, value, NumberFormatInfo.getReadOnlyCurrent());
    }

    public static String toString(long value, FormatProvider provider) {
        return NumberFormatter.formatLong(null, value, provider);
    }

    public static String toString(long value, String format, FormatProvider provider) {
        return NumberFormatter.formatLong(format, value, provider);
    }

    private static void checkLongRange(long value) {
        if (value > 0xffffffffL || value < 0)
            throw new OverflowException2();
    }
}
