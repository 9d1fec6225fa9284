/*
 * Static helpers for DateTime values and for date pattern text; the class holds no fields.
 * Comparisons and arithmetic delegate to DateTime. parseUtc reads ISO-like UTC strings by hand and
 * converts any numeric offset to GMT through Calendar. format rewrites single-letter or
 * multi-letter specifiers into letter patterns such as EEEE or yyyy-MM-dd before handing them to
 * DateFormatter. The quoting helpers build or strip apostrophe-quoted literals in such patterns,
 * where a doubled apostrophe stands for one apostrophe and adjacent quoted runs are merged.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.shapes4.CellsUtil;
import com.belvovio.signature.internal.shapes4.DateTime;
import com.belvovio.signature.internal.core.impl.common.framework.system.TimeSpan;
import com.belvovio.signature.internal.core.impl.common.framework.system.globalization.AesCbcCipher;
import com.belvovio.signature.internal.core.impl.common.runtime.JavaEnvironment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * The four comparisons test only the sign of compareTo, so they follow whatever ordering
     * DateTime defines.
     */
    public static boolean isGreaterThanOrEqual(DateTime dateTime, DateTime value) {
        return dateTime.compareTo(value) >= 0;
    }

    public static boolean isGreaterThan(DateTime dateTime, DateTime value) {
        return dateTime.compareTo(value) > 0;
    }

    public static boolean isLessThanOrEqual(DateTime dateTime, DateTime value) {
        return dateTime.compareTo(value) <= 0;
    }

    public static boolean isLessThan(DateTime dateTime, DateTime value) {
        return dateTime.compareTo(value) < 0;
    }

    /**
     * Both delegate to DateTime without a null check, so a null dateTime throws
     * NullPointerException.
     */
    public static com.belvovio.signature.internal.core.impl.common.framework.system.TimeSpan subtract(DateTime dateTime, DateTime value) {
        return dateTime.subtract(value);
    }

    public static DateTime add(DateTime dateTime, TimeSpan value) {
        return dateTime.add(value);
    }

    /**
     * Null yields false, since instanceof is false for null.
     */
    public static boolean isDateOrCalendar(Object value) {
        return (value instanceof DateTime) || (value instanceof Date) || (value instanceof Calendar);
    }

    /**
     * Returns index + 1 when the char at index is one of the listed pattern letters, and index
     * unchanged for any other char, so a caller can tell a letter from a literal. Only one char is
     * skipped: for yyyy at 0 the result is 1, not 4. index must lie inside the array.
     */
    public static int skipFormatField(char[] dateFormat, int index, int length) {

        switch (dateFormat[index]) {
            case 'd':
            case 'D':
                break;
            case 'm':
            case 'M':
                break;
            case 'y':
                break;
            case 'h':
                break;
            case 'H':
                break;
            case 's':
            case 'S':
                break;
            case 'k':
            case 'K':
                break;
            case 'z':
            case 'Z':
                break;
            case 'a':
                break;
            case 'E':
                break;
            case 'w':
            case 'W':
                break;
            case 'G':
                break;
            case 'F':
                break;
            case 'L':
                break;
            default:
                return index;
        }
        return index + 1;
    }

    /**
     * Fixed patterns; the standalone month variants return the same text as the plain ones.
     */
    public static String weekdayAbbrPattern() {

        return "E";
    }

    public static String weekdayFullPattern() {

        return "EEEE";
    }

    public static String monthAbbrPattern() {

        return "MMM";
    }

    public static String monthFullPattern() {

        return "MMMM";
    }

    public static String monthAbbrStandalonePattern() {

        return "MMM";
    }

    public static String monthFullStandalonePattern() {

        return "MMMM";
    }

    /**
     * An apostrophe is written as two, its escaped form. Any other char goes inside quotes and
     * reuses a quoted run that ends the buffer: buffer 'ab' plus c gives 'abc', while buffer x
     * plus c gives x'c'.
     */
    public static void appendQuotedChar(StringBuilder buffer, char c) {

        switch (c) {
            case '\'':
                buffer.append("''");
                break;

            default:
                if (endsWithClosingQuote(buffer)) {
                    buffer.setLength(buffer.length() - 1);
                } else {
                    buffer.append('\'');
                }
                buffer.append(c);
                buffer.append('\'');
        }
    }

    /**
     * Counts the apostrophes at the end of the buffer. Doubled apostrophes pair off as escapes, so
     * an odd count means the last one closes a quoted run: 'a' ends in 1 (true), x'' in 2 (false),
     * 'a''' in 3 (true).
     */
    private static boolean endsWithClosingQuote(StringBuilder buffer) {
        int n = 0;
        for (int i = buffer.length() - 1; i >= 0 && buffer.charAt(i) == '\''; i--) {
            n++;
        }
        return n % 2 == 1;
    }

    /**
     * count is an exclusive end index into chars, not a length. A closing quote at the end of the
     * buffer is removed so the new text joins that run, then put back at the end. Apostrophes are
     * written doubled, and the opening quote is added only before the first other char. Example:
     * an empty buffer with chars a'b gives 'a''b'.
     */
    public static void appendQuotedText(StringBuilder buffer, char[] chars, int start, int count) {

        boolean quoteOpened = false;
        if (endsWithClosingQuote(buffer)) {
            buffer.setLength(buffer.length() - 1);
            quoteOpened = true;
        }
        for (int i = start; i < count; i++) {
            if (chars[i] == '\'') {
                // The apostrophe is written doubled, which reads as one apostrophe inside or
                // outside a quoted run.
                buffer.append("''");
                continue;
            }
            if (!quoteOpened) {
                buffer.append('\'');
                quoteOpened = true;
            }
            buffer.append(chars[i]);
        }
        if (quoteOpened) {
            buffer.append('\'');
        }
    }

    /**
     * count is an exclusive end index; an empty buffer just receives chars[start..count).
     */
    public static void appendUnquotedText(StringBuilder buffer, char[] chars, int start, int count) {

        if (buffer.length() < 1) {
            buffer.append(chars, start, count - start);
            return;
        }
        // When the buffer ends in an apostrophe and the new text opens with one, the two quoted
        // runs are merged. The buffer's quote is dropped, the input up to its next apostrophe is
        // copied, and one closing quote is added. Example: buffer 'ab' with chars 'cd'xy gives
        // 'abcd'xy.
        if (buffer.charAt(buffer.length() - 1) == '\'' && chars[start] == '\'') {
            buffer.setLength(buffer.length() - 1);
            int i = start + 1;
            for (; i < count; i++) {
                if (chars[i] == '\'') {
                    i++;
                    break;
                }
                buffer.append(chars[i]);
            }
            // i now points just past the input's closing apostrophe, or at count if none was
            // found, so the rest is appended unquoted.
            start = i;
            buffer.append('\'');
        }
        if (start < count) {
            buffer.append(chars, start, count - start);
        }
    }

    /**
     * Returns the index just past a quoted literal starting at index, or index + 1 for any other
     * char. For 'abc'x at 0 the scan stops on the apostrophe at 4 and returns 5; with no closing
     * apostrophe it returns length + 1.
     */
    public static int skipQuotedLiteral(char[] characters, int index, int length) {

        if (characters[index] == '\'') {
            for (++index; index < length; ++index) {
                if (characters[index] == '\'') {
                    break;
                }
            }
        }
        return index + 1;
    }

    /**
     * length is an exclusive end index. Without apostrophes the range is returned as it is;
     * otherwise a builder collects the text with its quotes removed.
     */
    public static String unquoteLiteral(char[] characters, int start, int length) {

        StringBuilder builder = null;
        for (int i = start; i < length; ++i) {
            if (characters[i] == '\'') {
                if (builder == null) {
                    builder = new StringBuilder(length - start - 2);
                    if (start < i) {
                        builder.append(characters, start, i - start);
                    }
                }
                // j marks the start of text not yet copied and k the first char inside the quotes.
                // A doubled apostrophe inside a run copies the text up to and including one
                // apostrophe, so 'it''s' yields it's.
                int j = ++i;
                int k = j;
                for (; i < length; ++i) {
                    if (characters[i] == '\'') {
                        // The i > k test keeps an apostrophe right after the opening one from
                        // counting as an escape, so '' is read as an empty run.
                        if (i > k && i + 1 < length && characters[i + 1] == '\'') {
                            builder.append(characters, j, ++i - j);
                            j = i + 1;
                            continue;
                        }
                        break;
                    }
                }
                // An empty run (k == i) stands for one apostrophe, so '' yields a single
                // apostrophe.
                if (k < i) {
                    builder.append(characters, j, i - j);
                } else {
                    builder.append('\'');
                }
                start = i + 1;
            }
        }

        if (builder != null) {
            if (start < length) {
                builder.append(characters, start, length - start);
            }

            return builder.toString();
        }

        return new String(characters, start, length - start);
    }

    /**
     * Reads year, month, day, hour, minute and second as digit groups split by - / T space : or .,
     * then up to three fraction digits, an optional Z and an optional + or - offset. fraction
     * accumulates the current group's value, symbols counts its digits, and count is how many
     * groups are already stored in parts. Missing time groups stay 0, so 2020-01-02 gives
     * midnight; fewer than three groups throws.
     */
    public static DateTime parseUtc(String value) {

        char[] characters = value.toCharArray();
        int count = 0;
        int symbols = 0;
        int fraction = 0;
        int[] parts = new int[6];
        int tzs = -1; // index of the time-zone sign
        for (int idx = 0; idx < characters.length; ++idx) {
            switch (characters[idx]) {
                case '-':
                case '/':
                case 'T':
                case ' ':
                case ':':
                case '.':
                    // Separators with no digits before them are skipped, so a run such as "T "
                    // acts as one separator.
                    if (symbols < 1) {
                        continue;
                    }

                    // Checks the group that just ended. The year needs 2 or 4 digits; later groups
                    // have only upper bounds (month 12, day 31, hour 24, minute and second 60).
                    switch (count) {
                        case 0:
                            if (symbols != 2 && symbols != 4) {
                                return invalidUtcFormat(value);
                            }
                            break;
                        case 1:
                            if (fraction > 12) {
                                return invalidUtcFormat(value);
                            }
                            break;
                        case 2:
                            if (fraction > 31) {
                                return invalidUtcFormat(value);
                            }
                            break;
                        case 3:
                            if (fraction > 24) {
                                return invalidUtcFormat(value);
                            }
                            break;
                        case 4:
                            if (fraction > 60) {
                                return invalidUtcFormat(value);
                            }
                            break;
                        case 5:
                            if (fraction > 60) {
                                return invalidUtcFormat(value);
                            }
                            // A - after the seconds starts a negative offset. The seconds are
                            // still stored below, and setting idx ends the loop.
                            if (characters[idx] == '-') {
                                tzs = idx;
                                idx = characters.length;
                                break;
                            }
                            break;
                        // count is 6 here and the fraction digits are complete. Any separator but
                        // - returns at once; - marks the offset, and continue skips the store,
                        // which would write past the six slots of parts.
                        case 6:
                            if (characters[idx] != '-') {
                                return new DateTime(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], fraction, 1L);
                            }
                            tzs = idx;
                            idx = characters.length;
                            continue;
                    }

                    parts[count++] = fraction;
                    fraction = 0;
                    symbols = 0;
                    break;
                // Z ends parsing: anything after it is ignored and no offset is applied.
                case 'Z':
                    idx = characters.length;
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Digit limits: the year may have up to 4 digits, month through second at most
                    // 2 (a third throws), and the fraction keeps its first 3, skipping later ones.
                    // The digits form an integer, so .789 gives 789 ms and .5 gives 5.
                    if (symbols > 1) {
                        if (count == 0) {
                            if (symbols > 3) {
                                return invalidUtcFormat(value);
                            }
                        } else if (count < 6) {
                            return invalidUtcFormat(value);
                        } else if (symbols > 2) {
                            break;
                        }
                    }
                    fraction = fraction * 10 + characters[idx] - '0';
                    ++symbols;
                    break;
                // + is accepted only once the three date groups are stored. A time group still
                // pending is stored after the loop.
                case '+':
                    if (count < 3) {
                        return invalidUtcFormat(value);
                    }
                    tzs = idx;
                    idx = characters.length;
                    break;
                default:
                    // After the fraction group any other char ends parsing with the value so far;
                    // before it, such chars are invalid.
                    if (count == 6) {
                        return new DateTime(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], fraction, 1L);
                    }
                    return invalidUtcFormat(value);
            }
        }
        // Stores a group ended by the end of the string, by + or by Z. When count is already 6,
        // the pending digits stay in fraction as milliseconds.
        if (symbols > 0 && count < 6) {
            parts[count++] = fraction;
            fraction = 0;
        }

        if (count < 3) {
            return invalidUtcFormat(value);
        }

        // The three chars before the sign are overwritten with GMT to form a TimeZone ID, so
        // ...:30+02:00 becomes GMT+02:00; toCharArray gave a copy, so value is untouched. The
        // fields are set in that zone and read back in GMT, so 10:20:30+02:00 becomes 08:20:30.
        // Calendar is lenient by default, so a value such as hour 24 rolls into the next day.
        if (tzs > 3) { // timezone part
            characters[tzs - 3] = 'G';
            characters[tzs - 2] = 'M';
            characters[tzs - 1] = 'T';
            TimeZone tz = TimeZone.getTimeZone(new String(characters, tzs - 3, characters.length - tzs + 3));
            Calendar calendar = Calendar.getInstance(tz);
            calendar.set(parts[0], parts[1] - 1, parts[2], parts[3], parts[4], parts[5]);
            calendar.set(Calendar.MILLISECOND, fraction);
            fraction = calendar.get(Calendar.MILLISECOND);
            tz = TimeZone.getTimeZone("GMT");
            calendar.setTimeZone(tz);
            parts[0] = calendar.get(Calendar.YEAR);
            parts[1] = calendar.get(Calendar.MONTH) + 1;
            parts[2] = calendar.get(Calendar.DAY_OF_MONTH);
            parts[3] = calendar.get(Calendar.HOUR_OF_DAY);
            parts[4] = calendar.get(Calendar.MINUTE);
            parts[5] = calendar.get(Calendar.SECOND);
            fraction = calendar.get(Calendar.MILLISECOND);
        }

        return new DateTime(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], fraction, 1L);
    }

    /**
     * Always throws; the DateTime return type only lets callers write return
     * invalidUtcFormat(value).
     */
    private static DateTime invalidUtcFormat(String value) {

        throw new IllegalArgumentException("Invalid UTC time value: [" + value + "]" +
                ". Required format: yyyy-MM-ddTHH:mm:ss with optional " +
                "tailing '.S' pattern and character 'Z'");
    }

    /**
     * Logs a warning when ErrorLogger is enabled, then parses with the invariant culture. A null
     * result is turned into an exception instead of being returned.
     */
    public static DateTime parse(String value) {

        if (ErrorLogger.isEnabled()) {
            ErrorLogger.log("Check your code and avoid invocation of DateTime.Parse(String)");
        }
        DateTime result = CellsUtil.parseDate(value, com.belvovio.signature.internal.core.impl.common.framework.system.globalization.AesCbcCipher.getInvariantCulture());
        if (result == null) {
            throw CellsUtil.newException(0, "\"" + value + "\" cannot be parsed as DateTime");
        }
        return result;
    }

    public static String format(DateTime dateTime, String format) {

        return formatWithProvider(dateTime, format, com.belvovio.signature.internal.core.impl.common.framework.system.globalization.AesCbcCipher.getInvariantCulture());
    }

    /**
     * The specifier is rewritten by convertFormatSpecifier first, so both single-letter and
     * multi-letter forms are accepted.
     */
    public static String formatWithProvider(DateTime dateTime, String format, AesCbcCipher provider) {

        return DateFormatter.format(dateTime, convertFormatSpecifier(format), provider);
    }

    /**
     * Only a US default locale gets the fixed pattern. Otherwise the JDK formatter for the default
     * locale is used, with its zone set to GMT instead of the JVM default zone.
     */
    public static String toShortDateString(DateTime dateTime) {

        if (JavaEnvironment.defaultLocale.equals(Locale.US)) {
            return DateFormatter.format(dateTime, "MM/dd/yyyy");
        }
        DateFormat formatter = DateFormat.getDateInstance();
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(dateTime.toDate());
    }

    public static String toShortTimeString(DateTime dateTime) {

        if (JavaEnvironment.defaultLocale.equals(Locale.US)) {
            return DateFormatter.format(dateTime, "HH:mm:ss");
        }
        DateFormat formatter = DateFormat.getTimeInstance();
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(dateTime.toDate());
    }

    /**
     * Null is treated as G. A single recognized letter maps to a full pattern, for example d to
     * MM/dd/yy, while an unrecognized single letter is returned unchanged.
     */
    private static String convertFormatSpecifier(String format) {

        if (format == null) {
            format = "G";
        }
        if (format.length() == 1) { // single-character standard format specifiers
            char fs = format.charAt(0);
            if (fs == 'd') {
                format = "MM/dd/yy";
            } else if (fs == 'D') {
                format = "EEEE, MMMM dd, yyyy";
            } else if (fs == 'f') {
                format = "EEEE, MMMM dd, yyyy HH:mm";
            } else if (fs == 'F') {
                format = "EEEE, MMMM dd, yyyy HH:mm:ss";
            } else if (fs == 'g') {
                format = "MM/dd/yy HH:mm";
            } else if (fs == 'G') {
                format = "MM/dd/yy HH:mm:ss";
            } else if (fs == 'm' || fs == 'M') {
                format = "MMMM dd";
            } else if (fs == 'r' || fs == 'R') {
                format = "EEE, dd MMM yyyy HH:mm:ss z";
            } else if (fs == 's') {
                format = "yyyy-MM-dd'T'HH:mm:ss";
            } else if (fs == 't') {
                format = "h:mm a";
            } else if (fs == 'T') {
                format = "HH:mm:ss";
            } else if (fs == 'u') {
                format = "yyyy-MM-dd HH:mm:ss'Z'";
            } else if (fs == 'U') {
                format = "EEEE, dd MMMM yyyy HH:mm:ss";
            } else if (fs == 'y' || fs == 'Y') {
                format = "yyyy MMMM";
            }
        } else {
            // Longer strings get token replacements in this order: tt becomes the AM/PM marker a,
            // dddd and ddd become weekday names, Y becomes y, every f becomes S, and
            // backslash-escaped T or Z become quoted literals. dddd must be replaced before ddd,
            // or dddd would turn into EEEd.
            format = format.replace("tt", "a")
                    .replace("dddd", "EEEE")
                    .replace("ddd", "EEE")
                    .replace("Y", "y")
                    .replace("f", "S")
                    .replace("\\T", "'T'")
                    .replace("\\Z", "'Z'");
        }
        return format;
    }
}
