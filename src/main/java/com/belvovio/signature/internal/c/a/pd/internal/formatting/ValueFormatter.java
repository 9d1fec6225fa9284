package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.calendar.CultureInfo;
import com.belvovio.signature.internal.calendar.DateFormatInfo;
import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Invariant and culture-aware formatting and parsing helpers for numbers,
 * dates and booleans. Number styles are passed as raw flag values.
 */
public class ValueFormatter {

    /**
     * Formats a date as an ISO-8601 timestamp with a trailing 'Z' designator.
     */
    public static String formatUtcIso(DateHelper d) {
        // The invariant culture keeps digits and separators fixed regardless of the current
        // culture, so the output is stable across machines.
        return d.format("yyyy-MM-ddTHH:mm:ssZ", CultureInfo.getInvariantCulture());
    }

    /**
     * Formats a date as an ISO-8601 timestamp.
     * Unlike formatUtcIso, no timezone designator is appended.
     */
    public static String formatLocalIso(DateHelper d) {
        return d.format("yyyy-MM-ddTHH:mm:ss", CultureInfo.getInvariantCulture());
    }

    /**
     * Formats a date as a compact timestamp ({@code yyyyMMddHHmmssZ}, no
     * separators).
     */
    public static String formatCompactUtc(DateHelper d) {
        return d.format("yyyyMMddHHmmssZ", CultureInfo.getInvariantCulture());
    }

    /**
     * Parses a date string using the invariant culture. */
    public static DateHelper parseDateTime(String text) {
        return parseDateWithCulture(text, CultureInfo.getInvariantCulture());
    }

    /* RFC 1123 style date pattern. */
    private static final String rfcPattern = "ddd, d MMM yyyy HH':'mm':'ss zzzz";

    /**
     * Formats a date with the RFC 1123 style pattern and removes the last ':'
     * so that the zone offset is written without a colon.
     */
    public static String formatRfc1123(DateHelper d) {
        // zzzz is the last field in rfcPattern, so the last ':' is always inside the zone offset,
        // e.g. "+01:00" becomes "+0100".
        String full = d.format(rfcPattern, DateFormatInfo.getInvariantInfo());
        int lastColon = StringHelper.lastIndexOf(full, ':');
        return StringHelper.remove(full, lastColon, 1);
    }

    /**
     * Parses a date written in the RFC 1123 style pattern.
     */
    public static DateHelper parseRfc1123(String s) {
        // The input must match rfcPattern exactly, under the invariant culture.
        return DateHelper.parseExact(s, rfcPattern, DateFormatInfo.getInvariantInfo());
    }

    /* ── Integer value formatting ───────────────────────────────────── */

    public static String formatIntValue(int val) { return formatIntCulture(val); }

    /* ── Integer value parsing ──────────────────────────────────────── */

    public static int parseIntValue(String s) { return CommonUtils.truncateToInt(parseDoubleOrZero(s)); }

    /**
     * A parse failure gives 0, so "0" and unparsable text cannot be told apart here; use
     * parseDouble to get NaN instead.
     */
    public static double parseDoubleOrZero(String s) {
        double v = parseDouble(s);
        return DoubleParser.isNaN(v) ? 0 : v;
    }

    /**
     * Returns NaN on failure rather than throwing.
     */
    public static double parseDouble(String s) {
        double[] out = {0};
        boolean ok = DoubleParser.tryParse(s, 167, CultureInfo.getInvariantCulture(), out);
        double v = ok ? out[0] : Double.NaN;
        return v;
    }

    /**
     * The same style as parseDouble, but read with the current culture's separators, so the result
     * depends on the current culture.
     */
    public static double parseDoubleCulture(String s) {
        double[] out = {0};
        boolean ok = DoubleParser.tryParse(s, 167, CultureInfo.getCurrentCulture(), out);
        double v = ok ? out[0] : Double.NaN;
        return v;
    }

    /**
     * Only reports whether the text parses; the parsed value is discarded.
     */
    public static boolean tryParseDouble(String s) {
        double[] out = {0};
        boolean ok = DoubleParser.tryParse(s, 0, CultureInfo.getInvariantCulture(), out);
        return ok;
    }

    /**
     * Integer.MIN_VALUE is the failure sentinel, and parseIntPrefix relies on it.
     */
    public static int tryParseInt(String s) {
        double[] out = {0};
        boolean ok = DoubleParser.tryParse(s, 7, CultureInfo.getInvariantCulture(), out);
        int v = ok ? CommonUtils.truncateToInt(out[0]) : Integer.MIN_VALUE;
        return v;
    }

    /** Parses a hex string, optionally prefixed with "0x", into an integer.
     *  Returns false if parsing fails; out receives the converted int otherwise. */
    public static boolean tryParseHex(String s, int[] out) {
        // Reset first, so out[0] is 0 whenever false is returned.
        out[0] = 0;
        if (StringHelper.startsWith(s, "0x") || StringHelper.startsWith(s, "0X")) {
            // A bare "0x" or "0X" has no digits after the prefix and is rejected.
            if (s.length() < 3) return false;
            s = StringHelper.substring(s, 2);
        }
        double[] out1 = {0};
        boolean ok = DoubleParser.tryParse(s, 515, CultureInfo.getInvariantCulture(), out1);
        double d = out1[0];
        if (ok) {
            out[0] = Operators.castToInt32((double) d, 14);
            return true;
        }
        return false;
    }

    /** Parses the longest integer prefix of a string, dropping trailing
     *  characters until parsing succeeds. */
    public static int parseIntPrefix(String s) {
        // Empty input never enters the loop and returns Integer.MIN_VALUE.
        int value = Integer.MIN_VALUE;
        while (s.length() > 0) {
            value = tryParseInt(s);
            if (value == Integer.MIN_VALUE) {
                // Drops one trailing character per try. For example, if "12px" and "12p" fail,
                // "12" is tried next.
                s = StringHelper.substring(s, 0, s.length() - 1);
                continue;
            }
            break;
        }
        return value;
    }

    /** Parses a double in the current culture, allowing currency notation; NaN on failure. */
    public static double parseDoubleCurrency(String s) {
        double[] out = {0};
        // Uses the current culture, so the accepted currency symbol and separators depend on it.
        boolean ok = DoubleParser.tryParse(s, 383, CultureInfo.getCurrentCulture(), out);
        double v = ok ? out[0] : Double.NaN;
        return v;
    }

    /** Parses a date string using the current culture. */
    public static DateHelper parseDateCulture(String s) {
        return parseDateWithCulture(s, CultureInfo.getCurrentCulture());
    }

    private static DateHelper parseDateWithCulture(String s, CultureInfo culture) {
        DateHelper errSentinel = new DateHelper();
        DateHelper[] out = {errSentinel};
        // A failed parse yields DateHelper.MIN_VALUE instead of an exception.
        DateHelper parsed = DateHelper.tryParse(s, culture, 16, out)
            ? out[0] : DateHelper.MIN_VALUE;
        DateHelper parsedSnapshot = parsed.copy();
        out[0].copyTo(errSentinel);
        return parsedSnapshot;
    }

    /** Parses an integer under the invariant culture. */
    public static int parseIntInvariant(String s) {
        return IntParser.parse(s, 7, CultureInfo.getInvariantCulture());
    }

    /** long parser companion to {@link #parseIntInvariant}. */
    public static long parseLong(String s) {
        return LongParser.parse(s, 7, CultureInfo.getInvariantCulture());
    }

    /** Parses an int with hex number style. */
    public static int parseHexInt(String s) {
        return IntParser.parse(s, 515, CultureInfo.getInvariantCulture());
    }

    /** TryParse with hex number style and Integer.MIN_VALUE fallback. */
    public static int parseIntOrMin(String s) {
        int[] out = {0};
        boolean ok = IntParser.tryParse(s, 515, CultureInfo.getInvariantCulture(), out);
        int v = ok ? out[0] : Integer.MIN_VALUE;
        return v;
    }

    /** Parses a boolean string. */
    public static boolean parseBoolean(String s) {
        return Boolean.parse(s);
    }

    public static String boolToString(boolean val) { return val ? "true" : "false"; }

    public static String formatIntCulture(int val) { return IntParser.format(val, CultureInfo.getInvariantCulture()); }

    public static String formatLong(long val) { return LongParser.format(val, CultureInfo.getInvariantCulture()); }

    /** Invariant-culture "D2" format (zero-padded 2-digit integer) */
    public static String formatIntD2(int val) { return IntParser.format(val, "D2", CultureInfo.getInvariantCulture()); }

    /** Invariant-culture "D3" format (zero-padded 3-digit integer) */
    public static String formatIntD3(int val) { return IntParser.format(val, "D3", CultureInfo.getInvariantCulture()); }

    public static String formatIntD4(int val) { return IntParser.format(val, "D4", CultureInfo.getInvariantCulture()); }

    public static String formatIntD10(int val) { return IntParser.format(val, "D10", CultureInfo.getInvariantCulture()); }

    /** Formats 0 as an empty string, otherwise formats the value under the
     *  invariant culture. */
    public static String formatIntOrEmpty(int val) {
        // Zero is treated as "no value", so 0 never appears in the output.
        return val == 0 ? StringHelper.EMPTY : formatIntCulture(val);
    }

    /* ── Hex format specs under invariant culture ──────────── */

    public static String formatHexUpper(int val) { return IntParser.format(val, "X", CultureInfo.getInvariantCulture()); }

    public static String formatHexLower(int val) { return IntParser.format(val, "x", CultureInfo.getInvariantCulture()); }

    public static String formatHexUpper2(int val) { return IntParser.format(val, "X2", CultureInfo.getInvariantCulture()); }

    public static String formatHexLower2(int val) { return IntParser.format(val, "x2", CultureInfo.getInvariantCulture()); }

    public static String formatHexUpper4(int val) { return IntParser.format(val, "X4", CultureInfo.getInvariantCulture()); }

    public static String formatHexUpper6(int val) { return IntParser.format(val, "X6", CultureInfo.getInvariantCulture()); }

    public static String formatHexUpper8(int val) { return IntParser.format(val, "X8", CultureInfo.getInvariantCulture()); }

    public static String formatDouble(double val) { return DoubleParser.format(val, CultureInfo.getInvariantCulture()); }

    public static String formatDoubleExp(double val) {
        return DoubleParser.format(val, "###########e0", CultureInfo.getInvariantCulture());
    }

    /** "0.##" format under the invariant culture. */
    public static String formatDoubleTwoDigits(double val) {
        return DoubleParser.format(val, "0.##", CultureInfo.getInvariantCulture());
    }

    /** "0.#########" format under the invariant culture. */
    public static String formatDoubleNineDigits(double val) {
        return DoubleParser.format(val, "0.#########", CultureInfo.getInvariantCulture());
    }

    public static String formatFloat(float val) {
        return DoubleParser.format(val, "0.########", CultureInfo.getInvariantCulture());
    }

    /** Float-specific variant that substitutes Float.MAX_VALUE for NaN inputs. */
    public static String formatFloatNineDigits(float val) {
        // NaN is replaced so the output is always numeric, never a NaN text.
        if (FloatUtil.isNaN(val)) val = Float.MAX_VALUE;
        return DoubleParser.format(val, "0.#########", CultureInfo.getInvariantCulture());
    }

    /** Float-specific variant that substitutes Float.MAX_VALUE for NaN */
    public static String formatFloatFourDigits(float val) {
        if (FloatUtil.isNaN(val)) val = Float.MAX_VALUE;
        return DoubleParser.format(val, "0.####", CultureInfo.getInvariantCulture());
    }

    /* ── Styled number formatting — picks a pattern based on style flags ── */

    public static String formatDoubleStyled(double val, boolean isCurrency, boolean isThousands) {
        String pattern;
        // Currency takes precedence when both flags are set. All three patterns are formatted with
        // the current culture.
        if (isCurrency) pattern = "c";
        else if (isThousands) pattern = "#,##0.#######";
        else pattern = "0.#######";
        return DoubleParser.format(val, pattern, CultureInfo.getCurrentCulture());
    }

    /* ── Pattern-based formatting with optional '%' quoting ──────────── */

    public static String formatDoublePattern(double val, String pattern, boolean quotePercent) {
        // The pattern is first rewritten from current-culture symbols to invariant ones, then
        // formatted with the current culture.
        String combined = convertNumberPattern(pattern);

        // If the pattern already contains a quoted "'%'" anywhere, no further quoting is done,
        // even for other bare '%' characters.
        boolean ok = StringHelper.indexOf(combined, "%") >= 0
                    && StringHelper.indexOf(combined, "'%'") < 0;
        if (ok && !quotePercent) {
            // Quoting makes '%' print as a literal character instead of acting as the percent
            // specifier.
            combined = StringHelper.replace(combined, "%", "'%'");
        }
        return DoubleParser.format(val, combined, CultureInfo.getCurrentCulture());
    }

    /* ── Culture-local pattern conversion ────────────────────────────── */

    /** Replaces the current culture's decimal, group, percent and permille
     *  symbols in a pattern with their invariant equivalents, leaving all
     *  other characters in place. */
    private static String convertNumberPattern(String pattern) {
        // Example: with ',' as the decimal separator and '.' as the group separator, "#.##0,00"
        // becomes "#,##0.00".
        NumberFormatInfo nf = NumberFormatInfo.getCurrentReadOnly();
        TextBuilder2 converted = new TextBuilder2();
        int index = 0;
        /* At each position, check in priority order whether a symbol begins
         * at that offset; if so, emit the invariant equivalent and skip the
         * whole symbol length. */
        while (index < pattern.length()) {
            // The check order matters. If two of the culture's symbols start at the same position,
            // the earlier branch wins.
            if (regionMatchesAt(pattern, index, nf.getNumberDecimalSeparator())) {
                converted.append('.');
                index += nf.getNumberDecimalSeparator().length();
            } else if (regionMatchesAt(pattern, index, nf.getNumberGroupSeparator())) {
                converted.append(',');
                index += nf.getNumberGroupSeparator().length();
            } else if (regionMatchesAt(pattern, index, nf.getPercentSymbol())) {
                converted.append('%');
                index += nf.getPercentSymbol().length();
            } else if (regionMatchesAt(pattern, index, nf.getPerMilleSymbol())) {
                converted.append('‰');
                index += nf.getPerMilleSymbol().length();
            } else {
                converted.append(pattern.charAt(index));
                index++;
            }
        }
        return converted.toString();
    }

    /** Returns true when {@code needle} occurs in {@code hay} starting
     *  exactly at {@code offset}. */
    private static boolean regionMatchesAt(String hay, int offset, String needle) {
        return StringCompare.equalsRange(hay, offset, needle, 0, needle.length());
    }

    /* ── Culture format metadata ──────────────────────────────── */

    public static String getShortDatePattern() {
        return DateFormatInfo.getCurrentInfo().getShortDatePattern();
    }

    /** Current-culture time format with the 'tt' AM/PM designator rewritten to 'am/pm'. */
    public static String getTimeFormatPattern() {
        String p = DateFormatInfo.getCurrentInfo().getTimeFormatPattern();
        final String tt = "tt";
        final String ampm = "am/pm";
        // Every occurrence of "tt" is rewritten, not just the first.
        p = StringHelper.replace(p, tt, ampm);
        return p;
    }

    public static char getDecimalSeparator() {
        String sep = NumberFormatInfo.getCurrentReadOnly().getNumberDecimalSeparator();
        // Only the first character of a multi-character separator is returned. A null or empty
        // separator falls back to '.'.
        return CommonUtils.isNotNullOrEmpty(sep) ? (char) sep.charAt(0) : '.';
    }

    public static char getGroupSeparator() {
        String sep = NumberFormatInfo.getCurrentReadOnly().getNumberGroupSeparator();
        // Only the first character is returned. A null or empty separator falls back to ','.
        return CommonUtils.isNotNullOrEmpty(sep) ? (char) sep.charAt(0) : ',';
    }

    public static String getCurrencySymbol() {
        return NumberFormatInfo.getCurrentReadOnly().getCurrencySymbol();
    }
}
