/*
 * Helpers for reading and writing HTTP header values. A lookup table built once marks the token
 * characters. Two scanners use it, or a whitespace rule, to return how many characters from an
 * offset belong to a token or to linear whitespace. These are lengths, not positions, so callers
 * add them to the offset. Dates are written in RFC 1123 form and parsed against a fixed list of
 * accepted layouts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.http2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.calendar.DateFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;

public class HttpUtil {
    /**
     * Built once during class initialization and indexed by character code.
     */
    private static final boolean[] tokenChars = buildTokenTable();
    /**
     * Layouts tried when parsing: weekday or not, four- or two-digit year, with "GMT", with a zone
     * offset, with a dashed day-month-year, or in asctime order.
     */
    private static final String[] dateFormats = new String[]
            {
                    "ddd, d MMM yyyy H:m:s 'GMT'",
                    "ddd, d MMM yyyy H:m:s",
                    "d MMM yyyy H:m:s 'GMT'",
                    "d MMM yyyy H:m:s",
                    "ddd, d MMM yy H:m:s 'GMT'",
                    "ddd, d MMM yy H:m:s",
                    "d MMM yy H:m:s 'GMT'",
                    "d MMM yy H:m:s",
                    "dddd, d'-'MMM'-'yy H:m:s 'GMT'",
                    "dddd, d'-'MMM'-'yy H:m:s",
                    "ddd MMM d H:m:s yyyy",
                    "ddd, d MMM yyyy H:m:s zzz",
                    "ddd, d MMM yyyy H:m:s",
                    "d MMM yyyy H:m:s zzz",
                    "d MMM yyyy H:m:s"
            };

    private static boolean[] buildTokenTable() {
        //
        // token      =  1*<any CHAR except CTLs or separators>
        // separators = "(" | ")" | "<" | ">" | "@"
        //            | "," | ";" | ":" | "\" | <">
        //            | "/" | "[" | "]" | "?" | "="
        //            | "{" | "}" | SP | HT
        //
        boolean[] table = new boolean[128];

        // Every printable character from '!' to '~' starts as a token character; space, control
        // codes and 127 stay false, and the separators are cleared below.
        for (int i = '!'; i < 127; i++)
            table[i] = true;

        table['('] = false;
        table[')'] = false;
        table['<'] = false;
        table['>'] = false;
        table['@'] = false;
        table[','] = false;
        table[';'] = false;
        table[':'] = false;
        table['\\'] = false;
        table['"'] = false;
        table['/'] = false;
        table['['] = false;
        table[']'] = false;
        table['?'] = false;
        table['='] = false;
        table['{'] = false;
        table['}'] = false;

        return table;
    }

    public static boolean isTokenChar(char c) {
        // Characters above 127 are rejected before indexing, which keeps the lookup inside the
        // 128-entry table.
        if (c > 127)
            return false;

        return tokenChars[c];
    }

    public static int tokenLength(String text, int offset) {
        Debug2.assertCondition(text != null);

        // An offset at or past the end yields 0; a negative offset would fail in charAt.
        if (offset >= text.length())
            return 0;

        // Counting stops at the first non-token character, e.g. "max-age=5" from offset 0 stops at
        // '=' and returns 7.
        for (int i = offset; i < text.length(); i++) {
            if (!isTokenChar(text.charAt(i)))
                return i - offset;
        }

        return text.length() - offset;
    }

    public static int skipLws(String text, int offset) {
        Debug2.assertCondition(text != null);

        // An offset at or past the end yields 0.
        if (offset >= text.length())
            return 0;

        for (int i = offset; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == ' ' || c == '\t')
                continue;

            //
            // LWS = [CRLF] 1*( SP | HT )
            //
            if (c == '\r' && i + 2 < text.length() && text.charAt(i + 1) == '\n') {
                char lws = text.charAt(i + 2);

                if (lws == ' ' || lws == '\t') {
                    i += 2;
                    continue;
                }
            }

            return i - offset;
        }

        return text.length() - offset;
    }

    public static String formatRfc1123(DateTime2 date) {
        // Formats with the "r" pattern under the invariant culture, so day and month names do not
        // depend on the locale.
        return date.getFormatInfo().format("r", CultureInfo2.getInvariantCulture());
    }

    /**
     * Returns true only when the value matches one of dateFormats; the parsed date comes back
     * through outDate.
     */
    public static boolean tryParseDate(String value, DateTime2[] outDate) {
        // 71 = AllowWhiteSpaces | AssumeUniversal
        if (DateTime2.tryParseExact(value, dateFormats, DateFormatInfo.getInvariantInfo(), 71, outDate))
            return true;
        else
            return false;
    }
}
