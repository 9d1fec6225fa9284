/*
 * Builds text for a date-time value from a custom format string. format walks the string, measures
 * each run of a pattern letter with countRun, and appends the matching field. Numbers are padded
 * through appendPadded, and quoted literals are copied through readQuoted. Field values come from
 * the info object and the dateTime value, and the separators come from info unless the invariant
 * flag is set. formatTimeField and formatTimeFieldAlt separately map one format letter to a
 * pattern string from info and report two flags through one-element boolean arrays.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.DateTimeFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;

import java.util.TimeZone;

public class DateFormatter {
    /**
     * Returns the length of the run starting at pos, counting the character at pos without
     * checking it; for "yyyy-MM" at 0 with 'y' the result is 4. Callers add this to pos to step
     * past the whole token.
     */
    public static int countRun(String format, int pos, char symbol) {
        int len = format.length();
        int i = pos + 1;
        while (i < len) {
            if (format.charAt(i) != symbol) {
                break;
            }
            i++;
        }
        return i - pos;
    }

    /**
     * Digits are written right to left into a 16-char buffer, each digit lowering minLen, and
     * zeros are then prepended while minLen stays positive. num 7 with minLen 2 gives "07", num
     * 123 with minLen 2 gives "123" untruncated, and num 0 still writes one '0'.
     */
    public static void appendPadded(StringBuilder sb, int num, int minLen) {
        char[] digits = new char[16];
        int i = 0x10;
        while (true) {
            digits[--i] = (char) ('0' + (num % 10));
            num /= 10;
            minLen--;
            if (num <= 0) {
                break;
            }
        }
        while (--minLen >= 0) {
            digits[--i] = (char) ('0');
        }
        sb.append(new String(digits, i, 0x10 - i));
    }

    /**
     * pos must point at the opening quote, which also fixes the closing character, and a backslash
     * copies the next character verbatim. Returns the characters consumed including both quotes,
     * so 'ab' appends ab and returns 4. Reaching the end first, even right after a backslash,
     * throws ItemFormatException.
     */
    public static int readQuoted(String format, int pos, StringBuilder output) {
        int len = format.length();
        int from = pos;
        char quoteChar = format.charAt(pos++);
        while (pos < len) {
            char ch = format.charAt(pos++);
            if (ch == quoteChar) {
                return pos - from;
            }
            if (ch == '\\') {
                if (pos >= len) {
                    throw new ItemFormatException("Un-ended quote");
                }
                output.append(format.charAt(pos++));
            } else {
                output.append(ch);
            }
        }
        throw new ItemFormatException("Un-ended quote");
    }

    public static String formatTimeField(
            char ch,
            DateTimeFormatInfo info,
            boolean[] invariant,
            boolean[] needTimeSeparatorConversion
    ) {
        // Same mapping with convertInvariants false.
        return formatTimeField(ch, info, invariant, needTimeSeparatorConversion, false);
    }

    /**
     * Both flags are cleared first and then set per letter, so callers must read them after every
     * call. Letters outside the switch return null, as does 'U' when convertInvariants is true.
     * invariant is set only for 'r', 'R' and 'u' under convertInvariants, and for 'U' without it.
     */
    public static String formatTimeField(
            char ch,
            DateTimeFormatInfo info,
            boolean[] invariant,
            boolean[] needTimeSeparatorConversion,
            boolean convertInvariants
    ) {
        invariant[0] = false;
        needTimeSeparatorConversion[0] = false;
        switch (ch) {
            case 'd':
                return info.s();
            case 'D':
                return info.r();
            case 'f':
                return StringHelper.concat4(info.r(), " ", info.t());
            case 'F':
                return info.x();
            case 'g':
                return StringHelper.concat4(info.s(), " ", info.t());
            case 'G':
                return StringHelper.concat4(info.s(), " ", info.u());
            case 'M':
                // fall through
            case 'm':
                return info.v();
            case 'o':
                // fall through
            case 'O':
                needTimeSeparatorConversion[0] = true;
                return info.E();
            case 'r':
                // fall through
            case 'R':
                if (convertInvariants) {
                    invariant[0] = true;
                }
                needTimeSeparatorConversion[0] = true;
                return info.D();
            case 's':
                needTimeSeparatorConversion[0] = true;
                return info.F();
            case 't':
                return info.t();
            case 'T':
                return info.u();
            case 'u':
                // Universal time.
                if (convertInvariants) {
                    invariant[0] = true;
                }
                needTimeSeparatorConversion[0] = true;
                return info.G();
            case 'U':
                if (convertInvariants) {
                    return null;
                }
                invariant[0] = true;
                return info.x();
            case 'y':
                // fall through
            case 'Y':
                return info.w();
            default:
                return null;
        }
    }

    /**
     * Same mapping and flags as formatTimeField except for 'F' and 'U', which here join info.r()
     * and info.u() with a space instead of returning info.x().
     */
    public static String formatTimeFieldAlt(char ch, DateTimeFormatInfo info, boolean[] invariant,
                                     boolean[] needTimeSeparatorConversion, boolean convertInvariants) {
        invariant[0] = false;
        needTimeSeparatorConversion[0] = false;
        switch (ch) {
            case 'd':
                return info.s();
            case 'D':
                return info.r();
            case 'f':
                return StringHelper.concat4(info.r(), " ", info.t());
            case 'F':
                return StringHelper.concat4(info.r(), " ", info.u());
            case 'g':
                return StringHelper.concat4(info.s(), " ", info.t());
            case 'G':
                return StringHelper.concat4(info.s(), " ", info.u());
            case 'M':
                // fall through
            case 'm':
                return info.v();
            case 'o':
                // fall through
            case 'O':
                needTimeSeparatorConversion[0] = true;
                return info.E();
            case 'r':
                // fall through
            case 'R':
                if (convertInvariants) {
                    invariant[0] = true;
                }
                needTimeSeparatorConversion[0] = true;
                return info.D();
            case 's':
                needTimeSeparatorConversion[0] = true;
                return info.F();
            case 't':
                return info.t();
            case 'T':
                return info.u();
            case 'u':
                // Universal time.
                if (convertInvariants) {
                    invariant[0] = true;
                }
                needTimeSeparatorConversion[0] = true;
                return info.G();
            case 'U':
                if (convertInvariants) {
                    return null;
                }
                invariant[0] = true;
                return StringHelper.concat4(info.r(), " ", info.u());
            case 'y':
                // fall through
            case 'Y':
                return info.w();
            default:
                return null;
        }
    }


    public static String format(DateTimeValue dateTime, String format, DateTimeFormatInfo info, boolean invariant) {
        return format(dateTime, null, format, info, invariant);
    }

    /**
     * A null timeZoneOffset makes 'z' and 'K' fall back to the default JVM time zone's offset at
     * dateTime. The loop has no increment, so each case must advance pos past everything it
     * consumed.
     */
    public static String format(DateTimeValue dateTime, TimeSpan timeZoneOffset, String format,
                                DateTimeFormatInfo info, boolean invariant) {
        // initial capacity; the builder grows as needed
        StringBuilder result = new StringBuilder(format.length() + 10);

        for (int pos = 0; pos < format.length(); ) {
            char ch = format.charAt(pos);
            switch (ch) {
                // Only the '%' is skipped, so the next character goes through the switch as a
                // pattern letter on its own. A trailing '%' or "%%" throws.
                case '%':
                    if (pos >= format.length() - 1) {
                        throw new ItemFormatException("% at end of date time string");
                    }
                    if (format.charAt(pos + 1) == '%') {
                        throw new ItemFormatException("%% in date string");
                    }
                    pos += 1;
                    continue;
                // Copies the next character as a literal and consumes both characters; a trailing
                // backslash throws.
                case '\\':
                    if (pos >= format.length() - 1) {
                        throw new ItemFormatException("\\ at end of date time string");
                    }
                    result.append(format.charAt(pos + 1));
                    pos += 2;
                    break;
                case '\'':
                    // fall through
                case '"':
                    // quoted literal
                    pos += readQuoted(format, pos, result);
                    break;
                case 'g':
                    // period/era string
                    int period = countRun(format, pos, ch);
                    result.append(info.c(info.B().a(dateTime.getDayNumber())));
                    pos += period;
                    break;
                case 'y':
                    // year
                    int yearLen = countRun(format, pos, ch);
                    // Runs of one or two keep the last two digits of the year value: 2024 with
                    // "yy" gives 24, and 2005 with "y" gives 5. Longer runs print the whole value
                    // padded to the run length.
                    if (yearLen <= 2) {
                        // Output 2 digit year
                        appendPadded(result, info.B().g(dateTime.getDayNumber()) % 100, yearLen);
                    } else {
                        appendPadded(result, info.B().g(dateTime.getDayNumber()), yearLen);
                    }
                    pos += yearLen;
                    break;
                case 'M':
                    // month
                    int monthLen = countRun(format, pos, ch);
                    int month = info.B().e(dateTime.getDayNumber());
                    // One or two letters print the number and three use info.b(month). Four or
                    // more use info.k() indexed from zero when an unquoted 'd' appears in the
                    // format and that array is non-empty; otherwise they use info.d(month).
                    if (monthLen <= 2) {
                        appendPadded(result, month, monthLen);
                    } else if (monthLen == 3) {
                        result.append(info.b(month));
                    } else {
                        if (hasDayToken(format) && info.k() != null && info.k().length > 0) {
                            result.append(info.k()[(month - 1)]);
                        } else {
                            result.append(info.d(month));
                        }
                    }
                    pos += monthLen;
                    break;
                case 'd':
                    // month day
                    int dayLen = countRun(format, pos, ch);
                    // The numeric day is padded to 1 digit for "d" and 2 for "dd". Three letters,
                    // or four or more, pass the value from info.B().c to info.h or info.g
                    // respectively.
                    if (dayLen <= 2) {
                        appendPadded(result, info.B().b(dateTime.getDayNumber()), dayLen == 1 ? 1 : 2);
                    } else if (dayLen == 3) {
                        result.append(info.h(info.B().c(dateTime.getDayNumber())));
                    } else {
                        result.append(info.g(info.B().c(dateTime.getDayNumber())));
                    }
                    pos += dayLen;
                    break;
                case 'F':
                    // fall through
                case 'f':
                    // second fraction
                    boolean trimZeroes = ch == 'F';
                    int fractLen = countRun(format, pos, ch);
                    // Keeps the last seven digits of the tick count and drops 7 - fractLen
                    // trailing ones, so ticks ending in 1234500 give 123 for "fff".
                    if (fractLen > 7) {
                        throw new ItemFormatException("Invalid Format String");
                    }
                    int fract = (int) (dateTime.getTicks() % 10000000
                            / (long) (Math.pow(10, (7 - fractLen)))
                    );
                    int fractPos = result.length();
                    appendPadded(result, fract, fractLen);
                    // With 'F', trailing zeros are trimmed but never past fractPos. If the
                    // fraction is zero and a '.' precedes it, the dot is removed too, so "ss.FFF"
                    // at 5 seconds with no fraction prints 05.
                    if (trimZeroes) {
                        while (result.length() > fractPos && result.charAt(result.length() - 1) == '0') {
                            result.setLength(result.length() - 1);
                        }
                        if (fract == 0 && fractPos > 0 && result.charAt(fractPos - 1) == '.') {
                            result.setLength(result.length() - 1);
                        }
                    }
                    pos += fractLen;
                    break;
                case 'E':
                    // day name, only for a run of four
                    int eraLen = countRun(format, pos, ch);
                    // Only a run of exactly four produces output, the same value as "dddd"; runs
                    // of other lengths are consumed without output.
                    if (eraLen == 4) {
                        result.append(info.g(info.B().c(dateTime.getDayNumber())));
                    }
                    pos += eraLen;
                    break;
                case 'z':
                    // timezone offset
                    int zoneLen = countRun(format, pos, ch);
                    TimeSpan span = (timeZoneOffset != null)
                            ? timeZoneOffset
                            :
                            TimeZoneHelper.getOffset(TimeZone.getDefault(), dateTime);
                    // A zero offset counts as '+'. "z" prints unpadded hours, "zz" prints
                    // two-digit hours, and three or more add minutes, so an offset of minus five
                    // and a half hours prints -05:30.
                    if (span.getTicks() >= 0) {
                        result.append('+');
                    } else {
                        result.append('-');
                    }
                    switch (zoneLen) {
                        case 1:
                            result.append(Math.abs(span.getHours()));
                            break;
                        case 2:
                            result.append(Int32.toStringWithFormat(Math.abs(span.getHours()), "D2"));
                            break;
                        default:
                            result.append(Int32.toStringWithFormat(Math.abs(span.getHours()), "D2"));
                            result.append(':');
                            result.append(Int32.toStringWithFormat(Math.abs(span.getMinutes()), "D2"));
                            break;
                    }
                    pos += zoneLen;
                    break;
                case 'K':
                    // Consumes one character per occurrence. It writes ±hh:mm when an offset was
                    // passed or getKind() is 2, 'Z' when getKind() is 1, and nothing otherwise.
                    int kZoneLen = 1;
                    if (timeZoneOffset != null || dateTime.getKind() == 2L) {
                        TimeSpan span2;
                        span2 = timeZoneOffset != null
                                ? timeZoneOffset
                                : TimeZoneHelper.getOffset(TimeZone.getDefault(), dateTime);
                        if (span2.getTicks() >= 0) {
                            result.append('+');
                        } else {
                            result.append('-');
                        }
                        result.append(Int32.toStringWithFormat(Math.abs(span2.getHours()), "D2"));
                        result.append(':');
                        result.append(Int32.toStringWithFormat(Math.abs(span2.getMinutes()), "D2"));
                    } else if (dateTime.getKind() == 1L) {
                        result.append('Z');
                    }
                    pos += kZoneLen;
                    break;
                case 'h':
                    // 12 hour
                    int hr12Len = countRun(format, pos, ch);
                    // Hours 0 and 12 both print as 12, and 13 prints as 1; "h" is unpadded and any
                    // longer run pads to two digits.
                    int hr12 = dateTime.getHour() % 12;
                    if (hr12 == 0) {
                        hr12 = 12;
                    }
                    appendPadded(result, hr12, hr12Len == 1 ? 1 : 2);
                    pos += hr12Len;
                    break;
                case 'H':
                    // 24 hour
                    int hr24Len = countRun(format, pos, ch);
                    // As with "h", "m" and "s", runs longer than two still pad to just two digits.
                    appendPadded(result, dateTime.getHour(), hr24Len == 1 ? 1 : 2);
                    pos += hr24Len;
                    break;
                case 'm':
                    // minute
                    int minLen = countRun(format, pos, ch);
                    appendPadded(result, dateTime.getMinute(), minLen == 1 ? 1 : 2);
                    pos += minLen;
                    break;
                case 's':
                    // second
                    int secLen = countRun(format, pos, ch);
                    appendPadded(result, dateTime.getSecond(), secLen == 1 ? 1 : 2);
                    pos += secLen;
                    break;
                case 't':
                    // am/pm string
                    int ampmLen = countRun(format, pos, ch);
                    // Hours below 12 take info.n() and the rest take info.o(). A single 't' keeps
                    // only the first character and writes nothing for an empty string; longer runs
                    // append the whole string, as 'a' always does.
                    String ampm = (dateTime.getHour() < 12) ? info.n() : info.o();
                    if (ampmLen == 1) {
                        if (ampm.length() >= 1) {
                            result.append(ampm.charAt(0));
                        }
                    } else {
                        result.append(ampm);
                    }
                    pos += ampmLen;
                    break;
                case 'a':
                    // full am/pm string
                    int designatorLen = countRun(format, pos, ch);
                    result.append((dateTime.getHour() < 12) ? info.n() : info.o());
                    pos += designatorLen;
                    break;
                // Each separator takes the literal character when invariant is true and the value
                // from info otherwise.
                case ':':
                    // time separator
                    result.append(invariant ? ':' : info.q());
                    pos += 1;
                    break;
                case '/':
                    // date separator
                    result.append(invariant ? '/' : info.p());
                    pos += 1;
                    break;
                default:
                    // literal
                    result.append(ch);
                    // Any other character, including letters without a case here, is copied as is.
                    pos += 1;
            }
        }

        return result.toString();
    }

    /**
     * Only single quotes toggle the quoted state, so a 'd' inside double quotes still counts. The
     * result decides between info.k() and info.d() for four-letter months.
     */
    private static boolean hasDayToken(String format) {
        boolean inQuote = false;
        for (char c : StringHelper.toCharArray(format)) {
            if (c == '\'') {
                inQuote = !inQuote;
            }
            if ( !(inQuote) && (c == 'd') ) {
                return true;
            }
        }
        return false;
    }
}
