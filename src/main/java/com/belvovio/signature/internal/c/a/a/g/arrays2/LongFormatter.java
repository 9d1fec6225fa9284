/*
 * Thin wrappers that pass parsing to LongParser and formatting to IntegerFormatter; formatLong
 * passes a null format string and formatLongWith passes the caller's.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.util.IntegerFormatter;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.util.LongParser;

public final class LongFormatter {
    public static long parseLong(String s, int style, FormatProvider provider) {
        return LongParser.parse(s, style, provider);
    }

    public static String formatLong(long value, FormatProvider provider) {
        return IntegerFormatter.format((String) null, value, provider);
    }

    public static String formatLongWith(long value, String format, FormatProvider provider) {
        return IntegerFormatter.format(format, value, provider);
    }
}
