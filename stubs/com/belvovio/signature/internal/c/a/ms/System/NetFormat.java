// Part of the stand-in for the embedded .NET-style runtime's formatting (String.Format composite
// formatting, DateTime format strings and parsing), shared by StringExtensions, DateTime and Decimal;
// on java.time and java.text. Numbers go to NumberFormatter.
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.System.Globalization.CultureInfo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormatSymbols;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * String.Format-style composite formatting ("{index[,alignment][:format]}"), the standard and custom
 * date/time format strings, and date/time parsing (lenient and exact). Values are written the way
 * the runtime writes them: booleans as True/False, numbers through NumberFormatter (doubles in their
 * shortest form without a trailing ".0").
 */
final class NetFormat {
    private NetFormat() {
    }

    // =====================================================================================
    // Composite formatting
    // =====================================================================================

    /** String.Format: replaces each {index[,alignment][:format]} item; "{{" and "}}" are literal braces. */
    static String composite(IFormatProvider provider, String format, Object[] args) {
        if (format == null) {
            throw new ArgumentNullException("format");
        }
        // A null argument array is taken as no arguments, so only an item such as {0} fails, with
        // the index message. .NET String.Format throws ArgumentNullException for a null args
        // array.
        if (args == null) {
            args = new Object[0];
        }
        StringBuilder out = new StringBuilder(format.length() + 16);
        int n = format.length();
        int i = 0;
        while (i < n) {
            char ch = format.charAt(i);
            if (ch == '}') {
                if (i + 1 < n && format.charAt(i + 1) == '}') {
                    out.append('}');
                    i += 2;
                    continue;
                }
                throw new FormatException("Input string was not in a correct format.");
            }
            if (ch != '{') {
                out.append(ch);
                i++;
                continue;
            }
            if (i + 1 < n && format.charAt(i + 1) == '{') {
                out.append('{');
                i += 2;
                continue;
            }
            // format item
            i++;
            int index = 0;
            int digits = 0;
            while (i < n && Character.isDigit(format.charAt(i))) {
                index = index * 10 + (format.charAt(i) - '0');
                digits++;
                i++;
            }
            if (digits == 0) {
                throw new FormatException("Input string was not in a correct format.");
            }
            while (i < n && format.charAt(i) == ' ') {
                i++;
            }
            int alignment = 0;
            if (i < n && format.charAt(i) == ',') {
                i++;
                while (i < n && format.charAt(i) == ' ') {
                    i++;
                }
                boolean negative = false;
                if (i < n && format.charAt(i) == '-') {
                    negative = true;
                    i++;
                }
                int ad = 0;
                while (i < n && Character.isDigit(format.charAt(i))) {
                    alignment = alignment * 10 + (format.charAt(i) - '0');
                    ad++;
                    i++;
                }
                if (ad == 0) {
                    throw new FormatException("Input string was not in a correct format.");
                }
                if (negative) {
                    alignment = -alignment;
                }
                while (i < n && format.charAt(i) == ' ') {
                    i++;
                }
            }
            String itemFormat = null;
            if (i < n && format.charAt(i) == ':') {
                i++;
                StringBuilder f = new StringBuilder();
                while (true) {
                    if (i >= n) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    char c = format.charAt(i);
                    if (c == '}') {
                        if (i + 1 < n && format.charAt(i + 1) == '}') {
                            f.append('}');
                            i += 2;
                            continue;
                        }
                        break;
                    }
                    if (c == '{') {
                        if (i + 1 < n && format.charAt(i + 1) == '{') {
                            f.append('{');
                            i += 2;
                            continue;
                        }
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    f.append(c);
                    i++;
                }
                itemFormat = f.toString();
            }
            if (i >= n || format.charAt(i) != '}') {
                throw new FormatException("Input string was not in a correct format.");
            }
            i++;
            if (index >= args.length) {
                throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
            }
            // The provider is never asked for an ICustomFormatter, unlike .NET, so a provider can
            // change only culture-dependent text and not how a whole value is written.
            String text = formatValue(args[index], itemFormat, provider);
            int pad = Math.abs(alignment) - text.length();
            if (pad > 0 && alignment > 0) {
                out.append(" ".repeat(pad));
            }
            out.append(text);
            if (pad > 0 && alignment < 0) {
                out.append(" ".repeat(pad));
            }
        }
        return out.toString();
    }

    /**
     * One value as the runtime writes it: null as "", booleans as True/False, numbers and dates
     * through their format strings, anything else through toString (its format string ignored).
     */
    static String formatValue(Object value, String format, IFormatProvider provider) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "True" : "False";
        }
        if (value instanceof Number || value instanceof Decimal) {
            return formatNumber(value, format, provider);
        }
        if (value instanceof DateTime) {
            return ((DateTime) value).toString(format, provider);
        }
        if (value instanceof Date) {
            return DateTime.fromJava((Date) value).toString(format, provider);
        }
        return value.toString();
    }

    // =====================================================================================
    // Numbers
    // =====================================================================================

    /**
     * Formats a number (Byte, Short, Integer, Long, BigInteger, Float, Double, BigDecimal, Decimal):
     * integers and floating values through the runtime's number formatting (NumberFormatter);
     * decimals in their general form keep their scale ("1.50"), with a format string they go the
     * way of a double.
     */
    static String formatNumber(Object value, String format, IFormatProvider provider) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            int bits = value instanceof Byte ? 8 : value instanceof Short ? 16 : value instanceof Integer ? 32 : 64;
            return NumberFormatter.formatInteger(BigInteger.valueOf(((Number) value).longValue()), bits, format, provider);
        }
        if (value instanceof BigInteger) {
            return NumberFormatter.formatInteger((BigInteger) value, 128, format, provider);
        }
        if (value instanceof Float) {
            return NumberFormatter.formatDouble((Float) value, true, format, provider);
        }
        BigDecimal d = value instanceof Decimal ? Decimal.toJava((Decimal) value)
                : value instanceof BigDecimal ? (BigDecimal) value : null;
        if (d != null && (format == null || format.isEmpty() || format.equals("G") || format.equals("g"))) {
            DecimalFormatSymbols sym = CultureInfo.of(provider).getNumberSymbols();
            String s = d.abs().toPlainString().replace('.', sym.getDecimalSeparator());
            return d.signum() < 0 ? sym.getMinusSign() + s : s;
        }
        // A decimal with a format string becomes a double first, so digits past a double's
        // precision (about 15 to 17 significant ones) are lost. .NET formats the decimal's own
        // exact digits.
        double v = d != null ? d.doubleValue() : ((Number) value).doubleValue();
        return NumberFormatter.formatDouble(v, false, format, provider);
    }

    // =====================================================================================
    // Dates and times
    // =====================================================================================

    /** DateTime kinds. */
    static final int UNSPECIFIED = 0;
    static final int UTC = 1;
    static final int LOCAL = 2;

    private static String expandStandardDate(String format, CultureInfo c) {
        if (format.length() != 1) {
            return null;
        }
        switch (format.charAt(0)) {
            case 'd':
                return c.getShortDatePattern();
            case 'D':
                return c.getLongDatePattern();
            case 'f':
                return c.getLongDatePattern() + " " + c.getShortTimePattern();
            case 'F':
            case 'U':
                return c.getLongDatePattern() + " " + c.getLongTimePattern();
            case 'g':
                return c.getShortDatePattern() + " " + c.getShortTimePattern();
            case 'G':
                return c.getShortDatePattern() + " " + c.getLongTimePattern();
            case 'm':
            case 'M':
                return c.getMonthDayPattern();
            case 'o':
            case 'O':
                return "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'fffffffK";
            case 'r':
            case 'R':
                return "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
            case 's':
                return "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
            case 't':
                return c.getShortTimePattern();
            case 'T':
                return c.getLongTimePattern();
            case 'u':
                return "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
            case 'y':
            case 'Y':
                return c.getYearMonthPattern();
            default:
                throw new FormatException("Input string was not in a correct format.");
        }
    }

    private static ZoneOffset localOffset(LocalDateTime t) {
        return ZoneId.systemDefault().getRules().getOffset(t);
    }

    static LocalDateTime toUtc(LocalDateTime t, int kind) {
        if (kind == UTC) {
            return t;
        }
        return t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    /** Formats a date/time value with a standard or custom .NET date/time format string. */
    static String formatDate(LocalDateTime t, int kind, String format, IFormatProvider provider) {
        CultureInfo c = CultureInfo.of(provider);
        if (format == null || format.isEmpty()) {
            format = "G";
        }
        String pattern = expandStandardDate(format, c);
        if (pattern != null) {
            char s = format.charAt(0);
            if (s == 'o' || s == 'O' || s == 'r' || s == 'R' || s == 's' || s == 'u') {
                c = CultureInfo.getInvariantCulture();
            }
            // Here 'r', 'R' and 'u' also move a Local or Unspecified value to UTC through the
            // system zone. .NET does this only for 'U' and writes the value unchanged under 'r'
            // and 'u', leaving the conversion to the caller.
            if (s == 'r' || s == 'R' || s == 'u' || s == 'U') {
                t = toUtc(t, kind);
                kind = UTC;
            }
        } else {
            pattern = format;
        }
        return customDate(t, kind, pattern, c);
    }

    private static int run(String f, int i) {
        char c = f.charAt(i);
        int n = 1;
        while (i + n < f.length() && f.charAt(i + n) == c) {
            n++;
        }
        return n;
    }

    private static String pad(long v, int width) {
        String s = Long.toString(v);
        return s.length() >= width ? s : "0".repeat(width - s.length()) + s;
    }

    private static String offsetText(ZoneOffset off, int len) {
        int total = off.getTotalSeconds();
        char sign = total < 0 ? '-' : '+';
        total = Math.abs(total);
        int h = total / 3600;
        int m = (total / 60) % 60;
        if (len == 1) {
            return sign + Integer.toString(h);
        }
        if (len == 2) {
            return sign + pad(h, 2);
        }
        return sign + pad(h, 2) + ":" + pad(m, 2);
    }

    private static String customDate(LocalDateTime t, int kind, String f, CultureInfo c) {
        StringBuilder out = new StringBuilder();
        int n = f.length();
        int i = 0;
        while (i < n) {
            char ch = f.charAt(i);
            int len = run(f, i);
            switch (ch) {
                case 'd':
                    if (len <= 2) {
                        out.append(pad(t.getDayOfMonth(), len));
                    } else {
                        int dow = t.getDayOfWeek().getValue() % 7;
                        out.append(len == 3 ? c.getAbbreviatedDayNames()[dow] : c.getDayNames()[dow]);
                    }
                    break;
                case 'M':
                    if (len <= 2) {
                        out.append(pad(t.getMonthValue(), len));
                    } else {
                        int m = t.getMonthValue() - 1;
                        out.append(len == 3 ? c.getAbbreviatedMonthNames()[m] : c.getMonthNames()[m]);
                    }
                    break;
                case 'y': {
                    int y = t.getYear();
                    if (len <= 2) {
                        out.append(pad(y % 100, len));
                    } else {
                        out.append(pad(y, len));
                    }
                    break;
                }
                case 'h': {
                    int h = t.getHour() % 12;
                    out.append(pad(h == 0 ? 12 : h, Math.min(len, 2)));
                    break;
                }
                case 'H':
                    out.append(pad(t.getHour(), Math.min(len, 2)));
                    break;
                case 'm':
                    out.append(pad(t.getMinute(), Math.min(len, 2)));
                    break;
                case 's':
                    out.append(pad(t.getSecond(), Math.min(len, 2)));
                    break;
                case 'f':
                case 'F': {
                    if (len > 7) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    String frac = pad(t.getNano() / 100, 7).substring(0, len);
                    if (ch == 'F') {
                        int k = frac.length();
                        while (k > 0 && frac.charAt(k - 1) == '0') {
                            k--;
                        }
                        frac = frac.substring(0, k);
                        if (frac.isEmpty() && out.length() > 0 && out.charAt(out.length() - 1) == '.') {
                            out.setLength(out.length() - 1);
                        }
                    }
                    out.append(frac);
                    break;
                }
                case 't': {
                    String d = t.getHour() < 12 ? c.getAMDesignator() : c.getPMDesignator();
                    out.append(len == 1 ? d.substring(0, Math.min(1, d.length())) : d);
                    break;
                }
                // The era is always the fixed text A.D., where .NET writes the era name of the
                // culture's calendar.
                case 'g':
                    out.append("A.D.");
                    break;
                case 'K':
                    if (kind == UTC) {
                        out.append('Z');
                    } else if (kind == LOCAL) {
                        out.append(offsetText(localOffset(t), 3));
                    }
                    len = 1;
                    break;
                case 'z':
                    out.append(offsetText(kind == UTC ? ZoneOffset.UTC : localOffset(t), Math.min(len, 3)));
                    break;
                // ':' and '/' are written as themselves, where .NET writes the culture's time
                // separator and date separator. A culture whose separators differ, for one a '.'
                // date separator, therefore gets other text here than under .NET.
                case ':':
                    out.append(':');
                    len = 1;
                    break;
                case '/':
                    out.append('/');
                    len = 1;
                    break;
                case '\'':
                case '"': {
                    // A backslash inside quotes is copied as is and cannot escape the closing
                    // quote, where .NET takes the character after it literally.
                    int end = f.indexOf(ch, i + 1);
                    if (end < 0) {
                        throw new FormatException("Cannot find a matching quote character for the character '" + ch + "'.");
                    }
                    out.append(f, i + 1, end);
                    len = end - i + 1;
                    break;
                }
                case '\\':
                    // A backslash at the very end of the pattern writes nothing, where .NET throws
                    // FormatException.
                    if (i + 1 < n) {
                        out.append(f.charAt(i + 1));
                    }
                    len = 2;
                    break;
                // A '%' is simply skipped, so a trailing '%' or a '%%' writes nothing, where .NET
                // throws FormatException for both.
                case '%':
                    len = 1;
                    break;
                default:
                    out.append(ch);
                    len = 1;
                    break;
            }
            i += len;
        }
        return out.toString();
    }

    /** A parsed date/time: the wall-clock value and its kind. */
    static final class ParsedDate {
        final LocalDateTime value;
        final int kind;

        ParsedDate(LocalDateTime value, int kind) {
            this.value = value;
            this.kind = kind;
        }
    }

    /** DateTime.TryParse: the culture's own patterns first, then ISO 8601, RFC 1123 and the common spellings. */
    static ParsedDate parseDate(String s, IFormatProvider provider) {
        if (s == null) {
            return null;
        }
        CultureInfo c = CultureInfo.of(provider);
        for (String p : lenientPatterns(c)) {
            ParsedDate d = parseWith(s, p, c, false);
            if (d != null) {
                return d;
            }
        }
        if (!c.isInvariant()) {
            CultureInfo inv = CultureInfo.getInvariantCulture();
            for (String p : lenientPatterns(inv)) {
                ParsedDate d = parseWith(s, p, inv, false);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** DateTime.TryParseExact with one format string (standard or custom). */
    static ParsedDate parseDateExact(String s, String format, IFormatProvider provider) {
        if (s == null || format == null || format.isEmpty()) {
            return null;
        }
        CultureInfo c = CultureInfo.of(provider);
        String pattern = format;
        try {
            String std = expandStandardDate(format, c);
            if (std != null) {
                pattern = std;
            }
        } catch (FormatException e) {
            return null;
        }
        return parseWith(s, pattern, c, true);
    }

    private static List<String> lenientPatterns(CultureInfo c) {
        List<String> dates = new ArrayList<>();
        dates.add(c.getShortDatePattern());
        dates.add(c.getLongDatePattern());
        dates.add("yyyy-M-d");
        dates.add("yyyy/M/d");
        dates.add("M/d/yyyy");
        dates.add("d MMMM yyyy");
        dates.add("MMMM d, yyyy");
        dates.add("MMMM d yyyy");
        dates.add("dddd, d MMMM yyyy");
        dates.add("dddd, MMMM d, yyyy");
        dates.add("ddd, d MMMM yyyy");
        String[] times = {c.getLongTimePattern(), c.getShortTimePattern(), "H:m:s.FFFFFFF", "H:m:s", "H:m",
                "h:m:s.FFFFFFF tt", "h:m:s tt", "h:m tt"};
        List<String> out = new ArrayList<>();
        for (String d : dates) {
            for (String t : times) {
                out.add(d + " " + t + "K");
                if (d.startsWith("yyyy-")) {
                    out.add(d + "'T'" + t + "K");
                }
            }
            out.add(d);
        }
        for (String t : times) {
            out.add(t + "K");
        }
        out.add(c.getMonthDayPattern());
        out.add(c.getYearMonthPattern());
        return out;
    }

    private static final class Fields {
        int year = -1;
        int month = -1;
        int day = -1;
        int hour = 0;
        int minute = 0;
        int second = 0;
        int nanos = 0;
        int ampm = -1;
        boolean hour12 = false;
        ZoneOffset offset = null;
        boolean hasTime = false;
    }

    private static int skipSpaces(String s, int pos) {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    /** Reads min..max digits at pos; returns the new position or -1. The value goes to out[0]. */
    private static int digits(String s, int pos, int min, int max, int[] out) {
        int v = 0;
        int k = 0;
        while (k < max && pos + k < s.length() && Character.isDigit(s.charAt(pos + k))) {
            v = v * 10 + (s.charAt(pos + k) - '0');
            k++;
        }
        if (k < min) {
            return -1;
        }
        out[0] = v;
        out[1] = k;
        return pos + k;
    }

    private static String[] both(String[] a, String[] b) {
        String[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static int matchName(String s, int pos, String[] names, int[] out) {
        int best = -1;
        int bestLen = 0;
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name == null || name.isEmpty() || name.length() <= bestLen) {
                continue;
            }
            if (s.regionMatches(true, pos, name, 0, name.length())) {
                best = i;
                bestLen = name.length();
            }
        }
        if (best < 0) {
            return -1;
        }
        out[0] = best;
        return pos + bestLen;
    }

    private static ParsedDate parseWith(String s, String f, CultureInfo c, boolean exact) {
        Fields r = new Fields();
        int[] num = new int[2];
        int pos = exact ? 0 : skipSpaces(s, 0);
        int n = f.length();
        int i = 0;
        while (i < n) {
            char ch = f.charAt(i);
            int len = run(f, i);
            switch (ch) {
                case 'd':
                    if (len <= 2) {
                        pos = digits(s, pos, exact ? len : 1, 2, num);
                        r.day = num[0];
                    } else {
                        pos = matchName(s, pos, exact ? (len == 3 ? c.getAbbreviatedDayNames() : c.getDayNames())
                                : both(c.getDayNames(), c.getAbbreviatedDayNames()), num);
                    }
                    break;
                case 'M':
                    if (len <= 2) {
                        pos = digits(s, pos, exact ? len : 1, 2, num);
                        r.month = num[0];
                    } else {
                        pos = matchName(s, pos, exact ? (len == 3 ? c.getAbbreviatedMonthNames() : c.getMonthNames())
                                : both(c.getMonthNames(), c.getAbbreviatedMonthNames()), num);
                        r.month = num[0] % 12 + 1;
                    }
                    break;
                case 'y':
                    if (len <= 2) {
                        pos = digits(s, pos, exact ? len : 1, 2, num);
                        r.year = num[0] < 50 ? 2000 + num[0] : 1900 + num[0];
                    } else {
                        pos = digits(s, pos, exact ? len : 1, Math.max(len, 4), num);
                        r.year = num[0];
                        if (!exact && num[1] <= 2) {
                            r.year = num[0] < 50 ? 2000 + num[0] : 1900 + num[0];
                        }
                    }
                    break;
                case 'h':
                case 'H':
                    pos = digits(s, pos, exact ? Math.min(len, 2) : 1, 2, num);
                    r.hour = num[0];
                    r.hour12 = ch == 'h';
                    r.hasTime = true;
                    break;
                case 'm':
                    pos = digits(s, pos, exact ? Math.min(len, 2) : 1, 2, num);
                    r.minute = num[0];
                    r.hasTime = true;
                    break;
                case 's':
                    pos = digits(s, pos, exact ? Math.min(len, 2) : 1, 2, num);
                    r.second = num[0];
                    break;
                case 'f':
                case 'F': {
                    int p = digits(s, pos, ch == 'f' ? (exact ? len : 1) : 0, len, num);
                    if (p >= 0) {
                        int k = num[1];
                        r.nanos = k == 0 ? 0 : num[0] * (int) Math.pow(10, 9 - k);
                    }
                    pos = p;
                    break;
                }
                case 't': {
                    if (!exact) {
                        pos = skipSpaces(s, pos);
                    }
                    String am = c.getAMDesignator();
                    String pm = c.getPMDesignator();
                    if (len == 1) {
                        am = am.substring(0, Math.min(1, am.length()));
                        pm = pm.substring(0, Math.min(1, pm.length()));
                    }
                    if (s.regionMatches(true, pos, am, 0, am.length())) {
                        r.ampm = 0;
                        pos += am.length();
                    } else if (s.regionMatches(true, pos, pm, 0, pm.length())) {
                        r.ampm = 1;
                        pos += pm.length();
                    } else {
                        pos = -1;
                    }
                    break;
                }
                case 'K':
                case 'z': {
                    int p = exact ? pos : skipSpaces(s, pos);
                    if (p < s.length() && (s.charAt(p) == 'Z' || s.charAt(p) == 'z')) {
                        r.offset = ZoneOffset.UTC;
                        pos = p + 1;
                    } else if (s.regionMatches(true, p, "GMT", 0, 3) || s.regionMatches(true, p, "UTC", 0, 3)) {
                        r.offset = ZoneOffset.UTC;
                        pos = p + 3;
                    } else if (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-')) {
                        int sign = s.charAt(p) == '-' ? -1 : 1;
                        int q = digits(s, p + 1, 1, 2, num);
                        if (q < 0) {
                            pos = -1;
                            break;
                        }
                        int hh = num[0];
                        int mm = 0;
                        if (num[1] == 2 && q < s.length() && s.charAt(q) == ':') {
                            int q2 = digits(s, q + 1, 2, 2, num);
                            if (q2 > 0) {
                                mm = num[0];
                                q = q2;
                            }
                        } else if (num[1] == 2) {
                            int q2 = digits(s, q, 2, 2, num);
                            if (q2 > 0) {
                                mm = num[0];
                                q = q2;
                            }
                        }
                        try {
                            r.offset = ZoneOffset.ofHoursMinutes(sign * hh, sign * mm);
                        } catch (DateTimeException e) {
                            return null;
                        }
                        pos = q;
                    } else if (ch == 'z') {
                        pos = -1;
                    }
                    if (ch == 'K') {
                        len = 1;
                    }
                    break;
                }
                case '\'':
                case '"': {
                    int end = f.indexOf(ch, i + 1);
                    if (end < 0) {
                        return null;
                    }
                    String lit = f.substring(i + 1, end);
                    pos = literal(s, pos, lit, exact, r);
                    len = end - i + 1;
                    break;
                }
                case '\\':
                    if (i + 1 < n) {
                        pos = literal(s, pos, String.valueOf(f.charAt(i + 1)), exact, r);
                    }
                    len = 2;
                    break;
                case '%':
                    len = 1;
                    break;
                case '.':
                    // ".FFF": the point goes away with an empty fraction
                    if (i + 1 < n && f.charAt(i + 1) == 'F' && (pos >= s.length() || s.charAt(pos) != '.')) {
                        len = 1 + run(f, i + 1);
                        break;
                    }
                    pos = literal(s, pos, ".", exact, r);
                    len = 1;
                    break;
                // Every other pattern character, ':' and '/' among them, must appear in the text
                // as itself, with case ignored. .NET also accepts the culture's time and date
                // separators for ':' and '/', so text using another separator fails here but not
                // there.
                default:
                    if (Character.isWhitespace(ch)) {
                        if (exact) {
                            pos = literal(s, pos, String.valueOf(ch), true, r);
                        } else {
                            pos = skipSpaces(s, pos);
                        }
                        len = 1;
                    } else {
                        pos = literal(s, pos, String.valueOf(ch), exact, r);
                        len = 1;
                    }
                    break;
            }
            if (pos < 0) {
                return null;
            }
            i += len;
        }
        if (!exact) {
            pos = skipSpaces(s, pos);
        }
        if (pos != s.length()) {
            return null;
        }
        return build(r);
    }

    private static int literal(String s, int pos, String lit, boolean exact, Fields r) {
        if (pos < 0) {
            return -1;
        }
        for (int k = 0; k < lit.length(); k++) {
            char lc = lit.charAt(k);
            if (Character.isWhitespace(lc) && !exact) {
                pos = skipSpaces(s, pos);
                continue;
            }
            if (pos >= s.length() || Character.toLowerCase(s.charAt(pos)) != Character.toLowerCase(lc)) {
                return -1;
            }
            pos++;
        }
        if (lit.equals("GMT")) {
            // RFC 1123 times are universal
            r.offset = ZoneOffset.UTC;
        }
        return pos;
    }

    private static ParsedDate build(Fields r) {
        try {
            int hour = r.hour;
            if (r.ampm >= 0 || r.hour12) {
                if (hour < 0 || hour > 12 || r.ampm >= 0 && hour == 0) {
                    return null;
                }
                if (r.ampm == 1 && hour < 12) {
                    hour += 12;
                } else if (r.ampm == 0 && hour == 12) {
                    hour = 0;
                }
            }
            LocalDate today = LocalDate.now();
            LocalDate date;
            if (r.year < 0 && r.month < 0 && r.day < 0) {
                date = today;
            } else {
                int year = r.year < 0 ? today.getYear() : r.year;
                int month = r.month < 0 ? 1 : r.month;
                int day = r.day < 0 ? 1 : r.day;
                date = LocalDate.of(year, month, day);
            }
            if (date.getYear() < 1 || date.getYear() > 9999) {
                return null;
            }
            LocalDateTime t = date.atTime(hour, r.minute, r.second, r.nanos);
            if (r.offset != null) {
                LocalDateTime local = t.atOffset(r.offset).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                return new ParsedDate(local, LOCAL);
            }
            return new ParsedDate(t, UNSPECIFIED);
        } catch (DateTimeException e) {
            return null;
        }
    }
}
