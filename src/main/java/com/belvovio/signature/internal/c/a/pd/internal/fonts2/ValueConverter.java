/*
 * Formats and parses dates, integers, longs and floating-point numbers as text. Most methods use
 * the invariant culture so output does not change with the machine's locale; a few read the
 * current culture on each call instead. Parsers that can fail either return a sentinel (NaN, 0,
 * Integer.MIN_VALUE or a copy of DateHelper.minValue) or report success and write the value into a
 * one-element array used as an out-parameter. formatDoubleWithPattern relies on
 * toInvariantPattern, which rewrites a pattern written in the current culture's number symbols
 * into invariant symbols before formatting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.calendar.DateFormatInfo;
import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Formatting and parsing helpers for dates, numbers and number format patterns.
 */
public class ValueConverter {

    /**
     * Shared by formatRfc1123 and parseRfc1123; the quoted colons are literal separators inside
     * the time part.
     */
    private static final String RFC1123_PATTERN = "ddd, d MMM yyyy HH':'mm':'ss zzzz";

    private ValueConverter() {
    }

    public static String formatIso8601(DateHelper value) {
        return DateHelper.format(value, "yyyy-MM-dd'T'HH:mm:ssZ", CultureInfo2.getInvariantCulture());
    }

    public static String formatIso8601Local(DateHelper value) {
        return DateHelper.format(value, "yyyy-MM-ddTHH:mm:ss", CultureInfo2.getInvariantCulture());
    }

    public static String formatIso8601Compact(DateHelper value) {
        return DateHelper.format(value, "yyyyMMddHHmmssZ", CultureInfo2.getInvariantCulture());
    }

    public static DateHelper parseDate(String value) {
        // Falls back to a copy of DateHelper.minValue when the text does not parse; see
        // parseDateWithCulture.
        return parseDateWithCulture(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatRfc1123(DateHelper value) {
        // The time's colons all come before the zzzz zone text, so removing the last ':' strips
        // the colon from the zone text whenever that text contains one.
        String formatted = DateHelper.format(value, RFC1123_PATTERN, DateFormatInfo.getInvariantInfo());
        int colonIndex = StringHelper.lastIndexOf(formatted, ':');
        return StringHelper.remove(formatted, colonIndex, 1);
    }

    public static DateHelper parseRfc1123(String value) {
        // The text is matched against the raw pattern; the colon removal done in formatRfc1123 is
        // not undone here.
        return DateHelper.parse(value, RFC1123_PATTERN, DateFormatInfo.getInvariantInfo());
    }

    public static String formatIntDefault(int value) {
        // Delegates to formatIntInvariant, so the result ignores the current culture.
        return formatIntInvariant(value);
    }

    public static int parseInt(String value) {
        // Goes through parseDoubleOrZero, so unparsable text yields 0, and BitTest.toInt32 reduces
        // the double to an int.
        double parsed = parseDoubleOrZero(value);
        return BitTest.toInt32(parsed);
    }

    public static double parseDoubleOrZero(String value) {
        double parsed = parseDoubleOrNaN(value);
        // A failed parse and text that parses to NaN both come back as 0.
        return DoubleParser.isNaN(parsed) ? 0D : parsed;
    }

    public static double parseDoubleOrNaN(String value) {
        // The one-element array is tryParse's out-parameter; on failure its content is ignored and
        // NaN is returned.
        double[] parsed = new double[]{0D};
        return DoubleParser.tryParse(value, 167,
            CultureInfo2.getInvariantCulture(), parsed)
            ? parsed[0] : Double.NaN;
    }

    public static double parseDoubleCulture(String value) {
        // Same as parseDoubleOrNaN except that the current culture is passed, so the result can
        // vary with the machine's locale settings.
        double[] parsed = new double[]{0D};
        return DoubleParser.tryParse(
                value,
                167,
                CultureInfo2.getCurrentCulture(),
                parsed)
            ? parsed[0] : Double.NaN;
    }

    public static boolean tryParseDouble(String value) {
        double[] parsed = new double[]{0D};
        // Reports only whether the text parses; the value is discarded. It passes 0 as the second
        // argument rather than the 167 used by parseDoubleOrNaN, so the two may accept different
        // text.
        return DoubleParser.tryParse(value, 0, CultureInfo2.getInvariantCulture(), parsed);
    }

    public static int parseIntOrMin(String value) {
        double[] parsed = new double[]{0D};
        // Integer.MIN_VALUE marks failure, so a caller cannot tell failure apart from text that
        // converts to that value; parseIntPrefix relies on this sentinel.
        return DoubleParser.tryParse(
                value,
                7,
                CultureInfo2.getInvariantCulture(),
                parsed)
            ? BitTest.toInt32(parsed[0]) : Integer.MIN_VALUE;
    }

    /**
     * Parses a hexadecimal string optionally prefixed with "0x"/"0X"; the prefix is stripped
     * before parsing.
     *
     * @param value  source string
     * @param result receives the parsed value, or 0 when parsing fails
     * @return {@code true} when parsing succeeds
     */
    public static boolean tryParseIntWithHex(String value, int[] result) {
        result[0] = 0;
        if (StringHelper.startsWith(value, "0x") || StringHelper.startsWith(value, "0X")) {
            // A string of exactly "0x" or "0X" has no digits after the prefix and is rejected
            // before the parser runs.
            if (value.length() < 3) {
                return false;
            }
            // For "0x1F" this leaves "1F" for the parser.
            value = StringHelper.substring(value, 2);
        }

        double[] parsed = new double[]{0D};
        boolean ok = DoubleParser.tryParse(
                value,
                515,
                CultureInfo2.getInvariantCulture(),
                parsed);
        double number = parsed[0];
        if (ok) {
            // The cast truncates toward zero. A double outside the int range clamps to
            // Integer.MIN_VALUE or Integer.MAX_VALUE under Java's narrowing rules.
            result[0] = (int) number;
            return true;
        }

        return false;
    }

    public static int parseIntPrefix(String value) {
        // Starting at the sentinel means an empty input returns Integer.MIN_VALUE without calling
        // the parser.
        int result = Integer.MIN_VALUE;
        while (value.length() > 0) {
            result = parseIntOrMin(value);
            if (result != Integer.MIN_VALUE) {
                break;
            }
            // Drops the last character and retries. If "12" parses but "12ab" and "12a" do not,
            // "12ab" yields 12 after two trims; if no prefix parses, the loop stops at the empty
            // string and returns Integer.MIN_VALUE.
            value = StringHelper.substring(value, 0, value.length() - 1);
        }
        return result;
    }

    public static double parseDoubleRelaxed(String value) {
        double[] parsed = new double[]{0D};
        // Uses the current culture and 383 as the second argument, unlike the 167 of
        // parseDoubleCulture, so this may accept text the other rejects.
        return DoubleParser.tryParse(
                value,
                383,
                CultureInfo2.getCurrentCulture(),
                parsed)
            ? parsed[0] : Double.NaN;
    }

    public static DateHelper parseDateLocal(String value) {
        return parseDateWithCulture(value, CultureInfo2.getCurrentCulture());
    }

    private static DateHelper parseDateWithCulture(String value, CultureInfo2 culture) {
        // The fresh DateHelper seeds the one-element holder that tryParse writes into; only
        // holder[0] is read back on success.
        DateHelper parsed = new DateHelper();
        DateHelper[] holder = new DateHelper[]{parsed};
        boolean ok = DateHelper.tryParse(value, culture, 16, holder);
        if (ok) {
            return holder[0];
        }
        return DateHelper.minValue.copy();
    }

    public static int parseIntCulture(String value) {
        // IntParser.parse is called directly, with no try-and-sentinel wrapper, so failure
        // handling rests with IntParser.
        return IntParser.parse(
                value,
                7,
                CultureInfo2.getInvariantCulture());
    }

    public static long parseLong(String value) {
        return LongParser.parse(
                value,
                7,
                CultureInfo2.getInvariantCulture());
    }

    public static int parseIntNumber(String value) {
        // Same parser as parseIntCulture but with 515, the value tryParseIntWithHex and
        // tryParseIntOrMin also pass.
        return IntParser.parse(
                value,
                515,
                CultureInfo2.getInvariantCulture());
    }

    public static int tryParseIntOrMin(String value) {
        // Counterpart of parseIntNumber that returns Integer.MIN_VALUE instead of delegating
        // failure, using the same 515 argument.
        int[] parsed = new int[]{0};
        return IntParser.tryParse(
                value,
                515,
                CultureInfo2.getInvariantCulture(),
                parsed) ? parsed[0] : Integer.MIN_VALUE;
    }

    public static boolean isNumeric(String value) {
        // Boolean here is the imported ms.System.Boolean class, not java.lang.Boolean, so the
        // result is whatever its parse returns for the text.
        return Boolean.parse(value);
    }

    public static String booleanToString(boolean flag) {
        return flag ? "true" : "false";
    }

    public static String formatIntCurrent(int value) {
        // Uses the invariant culture, exactly like formatIntInvariant.
        return IntParser.format(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatIntInvariant(int value) {
        return IntParser.format(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatLong(long value) {
        return LongParser.format(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatIntPadded2(int value) {
        // Following .NET-style standard format strings, D2 pads with leading zeros to at least two
        // digits, so 7 gives "07".
        return IntParser.format(value, "D2", CultureInfo2.getInvariantCulture());
    }

    public static String formatIntPadded3(int value) {
        return IntParser.format(value, "D3", CultureInfo2.getInvariantCulture());
    }

    public static String formatIntPadded4(int value) {
        return IntParser.format(value, "D4", CultureInfo2.getInvariantCulture());
    }

    public static String formatIntPadded10(int value) {
        return IntParser.format(value, "D10", CultureInfo2.getInvariantCulture());
    }

    public static String formatIntOrEmpty(int value) {
        // Zero maps to the empty string rather than "0"; every other value, negatives included, is
        // formatted invariantly.
        return value == 0 ? "" : formatIntInvariant(value);
    }

    public static String formatHexUpper(int value) {
        return IntParser.format(value, "X", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexLower(int value) {
        return IntParser.format(value, "x", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexUpperPadded2(int value) {
        // X2 gives at least two uppercase hex digits, so 10 gives "0A".
        return IntParser.format(value, "X2", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexLowerPadded2(int value) {
        return IntParser.format(value, "x2", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexUpperPadded4(int value) {
        return IntParser.format(value, "X4", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexUpperPadded6(int value) {
        return IntParser.format(value, "X6", CultureInfo2.getInvariantCulture());
    }

    public static String formatHexUpperPadded8(int value) {
        return IntParser.format(value, "X8", CultureInfo2.getInvariantCulture());
    }

    public static String formatDoubleGeneral(double value) {
        return DoubleParser.format(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatDoubleExponent(double value) {
        return DoubleParser.format(value, "###########e0", CultureInfo2.getInvariantCulture());
    }

    public static String formatDoubleTwoDecimals(double value) {
        return DoubleParser.format(value, "0.##", CultureInfo2.getInvariantCulture());
    }

    public static String formatDoubleUpTo9(double value) {
        return DoubleParser.format(value, "0.#########", CultureInfo2.getInvariantCulture());
    }

    public static String formatFloat8(float value) {
        // Unlike formatFloatUpTo9 and formatFloatUpTo5, this method does not replace infinity
        // before formatting.
        return DoubleParser.format(value, "0.########", CultureInfo2.getInvariantCulture());
    }

    public static String formatFloatUpTo9(float value) {
        // Both positive and negative infinity are replaced with positive Float.MAX_VALUE before
        // formatting; NaN passes through unchanged.
        if (Float.isInfinite(value)) {
            value = Float.MAX_VALUE;
        }

        return DoubleParser.format(value, "0.#########", CultureInfo2.getInvariantCulture());
    }

    public static String formatFloatUpTo5(float value) {
        // Same infinity replacement as formatFloatUpTo9, with at most five fraction digits.
        if (Float.isInfinite(value)) {
            value = Float.MAX_VALUE;
        }

        return DoubleParser.format(value, "0.#####", CultureInfo2.getInvariantCulture());
    }

    public static String formatDoubleWithOptions(double value, boolean currency, boolean thousands) {
        String pattern;
        // Currency takes precedence: when currency is true the thousands flag is ignored. The
        // current culture supplies the symbols.
        if (currency) {
            pattern = "c";
        } else if (thousands) {
            pattern = "#,##0.#######";
        } else {
            pattern = "0.#######";
        }

        return DoubleParser.format(value, pattern, CultureInfo2.getCurrentCulture());
    }

    public static String formatDoubleWithPattern(double value, String pattern, boolean percentRelative) {
        // The pattern is normalised from the current culture's symbols to invariant ones, then
        // formatted with the current culture, so the output still shows local symbols.
        String adjustedPattern = toInvariantPattern(pattern);
        // A percent sign counts only when no quoted '%' appears anywhere. With percentRelative
        // false, "0.0%" becomes "0.0'%'", while "'%' 0%" is left as it is.
        boolean containsPercent = StringHelper.indexOf(adjustedPattern, "%") >= 0
            && StringHelper.indexOf(adjustedPattern, "'%'") < 0;
        if (containsPercent && !percentRelative) {
            adjustedPattern = StringHelper.replace(adjustedPattern, "%", "'%'");
        }

        return DoubleParser.format(value, adjustedPattern, CultureInfo2.getCurrentCulture());
    }

    private static String toInvariantPattern(String pattern) {
        // Scans left to right, trying at each position the decimal separator, group separator,
        // percent symbol and per-mille symbol in that order. The first match is replaced by its
        // invariant character and skipped whole; otherwise one character is copied. With decimal
        // ',' and group '.', "#.##0,00" becomes "#,##0.00".
        NumberFormatInfo info = NumberFormatInfo.getCurrentReadOnly();
        TextBuilder2 builder = new TextBuilder2();
        int index = 0;
        while (index < pattern.length()) {
            if (startsWithAt(pattern, index, info.getNumberDecimalSeparator())) {
                builder.append('.');
                index += info.getNumberDecimalSeparator().length();
                continue;
            }
            if (startsWithAt(pattern, index, info.getNumberGroupSeparator())) {
                builder.append(',');
                index += info.getNumberGroupSeparator().length();
                continue;
            }
            if (startsWithAt(pattern, index, info.getPercentSymbol())) {
                builder.append('%');
                index += info.getPercentSymbol().length();
                continue;
            }
            if (startsWithAt(pattern, index, info.getPerMilleSymbol())) {
                builder.append('\u2030');
                index += info.getPerMilleSymbol().length();
                continue;
            }

            builder.append(pattern.charAt(index));
            index++;
        }
        return builder.toString();
    }

    private static boolean startsWithAt(String text, int index, String candidate) {
        // Compares candidate against text starting at index, over the candidate's full length.
        return StringCompareUtils.regionMatches(text, index, candidate, 0, candidate.length());
    }

    public static String getDatePattern() {
        return DateFormatInfo.getCurrentInfo().getDatePattern();
    }

    public static String getTimePattern() {
        String pattern = DateFormatInfo.getCurrentInfo().getTimePattern();
        // Every "tt" designator in the culture's time pattern becomes the literal text "am/pm".
        return StringHelper.replace(pattern, "tt", "am/pm");
    }

    public static char getDecimalSeparator() {
        String separator = NumberFormatInfo.getCurrentReadOnly().getNumberDecimalSeparator();
        // Returns only the first character of a multi-character separator; '.' is the fallback
        // when BitTest.isNotEmpty rejects it.
        return BitTest.isNotEmpty(separator) ? separator.charAt(0) : '.';
    }

    public static char getGroupSeparator() {
        String separator = NumberFormatInfo.getCurrentReadOnly().getNumberGroupSeparator();
        // Same rule as getDecimalSeparator, with ',' as the fallback.
        return BitTest.isNotEmpty(separator) ? separator.charAt(0) : ',';
    }

    public static String getLocaleName() {
        return NumberFormatInfo.getCurrentReadOnly().getLocaleName();
    }

}
