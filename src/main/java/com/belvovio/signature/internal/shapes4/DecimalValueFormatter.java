/*
 * Formats doubles as text through a java.text DecimalFormat built from a pattern, then applies
 * display rules read from AdjustmentContext. The constructor rewrites the pattern through the base
 * class's unescape and token parsing and decides whether a decimal point is forced. It must end
 * with applyLocale, which builds the format that formatValue uses. formatValue rounds the value
 * and formats it, then drops the sign of a negative zero, forces or trims the decimal separator
 * and may omit a leading zero. It also cuts very large integers to 15 significant digits, converts
 * digits for the culture and appends the text to the result.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.render.common.RuntimeSettings;
import com.belvovio.signature.internal.dateformat.util.ArrayUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.dateformat.util.DoubleUtil;
import com.belvovio.signature.internal.engine.core.render.system.lang.RoundingUtil;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;

class DecimalValueFormatter extends PatternFormatterBase {
    /**
     * Pattern "0" yields plain integer digits with no grouping or fraction; it is used to find a
     * large value's digits inside the formatted text.
     */
    private final NumberFormat integerFormat = new DecimalFormat("0");
    private final String pattern;
    private final boolean useDecimal;
    private NumberFormat format;
    /**
     * Stays '.' unless a decimal point is forced, in which case applyLocale sets it to the
     * culture's number decimal separator.
     */
    private char decimalSeparator = '.';

    public DecimalValueFormatter(FormatContext context, String pattern) {
        super(context);

        // A null pattern falls back to the context's default pattern.
        if (pattern == null)
            pattern = context.getDefaultPattern();

        char[] arr = pattern.toCharArray();
        StringBuilder sb = new StringBuilder(arr.length);
        boolean equivalent = false;
        // When unescaping reports a change and produces text, the unescaped characters replace the
        // input, and equivalent makes an otherwise untouched pattern keep that unescaped form.
        if (unescapePattern(arr, 0, arr.length, sb)) {
            equivalent = true;
            if (sb.length() > 0) {
                arr = ArrayUtil.toCharArray(sb);
                sb.setLength(0);
            }
        }

        int i = 0;
        useDecimal = AdjustmentContext.decimalPointIndex() > -1;
        int j = 0;
        while (i < arr.length) {
            // A negative return encodes the next position as -i-1 and means sb holds the rewritten
            // pattern up to it; j keeps that position so the untouched tail can be added later.
            i = super.parsePatternToken(arr, i, arr.length, j, sb);
            if (i < 0) {
                i = -i - 1;
                j = i;
            }
        }

        // Example: if the last rewrite ends at position 3 of a 6-char pattern, the final pattern
        // is sb followed by chars 3 to 5.
        if (j > 0) {
            if (j < arr.length)
                sb.append(arr, j, arr.length - j);
            this.pattern = sb.toString();
        } else if (equivalent) {
            this.pattern = new String(arr);
        } else {
            this.pattern = pattern;
        }

        applyLocale(CultureHolder.getLocaleSource());
    }

    @Override
    public double normalize(double value) {
        // 0.0 and -0.0 both compare equal to 0, so either zero returns positive 0d; any other
        // value is rounded to the context's decimal count.
        if (value != 0 && value != -0)
            return RoundingUtil.round(value, AdjustmentContext.getDecimals());
        return 0d;
    }

    @Override
    public void formatValue(FormatOptions2 options, double value, FormatResult result) {
        String str = null;
        if (DoubleUtil.isZero(value)) {
            str = format.format(0d);
        } else {
            // Rounding before formatting lets a value that rounds to zero reach the zero branch
            // below.
            if (RuntimeSettings.level > 7)
                value = DoubleUtil.round(value, AdjustmentContext.getDecimals());
            else
                value = Double.parseDouble(DateFormatter.format(value));
            if (DoubleUtil.isZero(value)) {
                str = format.format(0d);
            } else {
                str = format.format(value);
            }

            // DecimalFormat keeps the sign of a negative value that rounds to zero, e.g. -0.0004
            // with pattern 0.00 gives "-0.00"; with no digit 1-9 present the minus is dropped.
            if (value < 0d && !str.equals("") && str.charAt(0) == '-') {
                boolean zeroes = true;
                for (char ch : str.toCharArray()) {
                    if ('1' <= ch && ch <= '9') {
                        zeroes = false;
                        break;
                    }
                }

                if (zeroes) // negative zero
                    str = str.substring(1);
            }
        }

        // With a forced decimal point "12" becomes "12."; with trimTrailingZero a single zero
        // after the separator is cut, so "12.0" becomes "12.".
        if (useDecimal) {
            int index = str.indexOf(decimalSeparator);
            if (index < 0) {
                str += decimalSeparator;
            } else if (AdjustmentContext.trimTrailingZero() && index == str.length() - 2 && str.charAt(index + 1) == '0') {
                str = str.substring(0, index + 1);
            }
        }

        // Example: "0.5" becomes ".5"; when only "-0." is left, the minus goes too and "."
        // remains. Without a forced point a bare "0" becomes empty.
        if (AdjustmentContext.omitLeadingZero() && value < 1 && value > -1) {
            if (useDecimal) {
                int index = str.indexOf(decimalSeparator);
                if (index > 0 && str.charAt(index - 1) == '0') {
                    StringBuilder sb = new StringBuilder(str);
                    sb.deleteCharAt(index - 1);
                    if (index == str.length() - 1 && str.charAt(0) == '-')
                        sb.deleteCharAt(0);
                    str = sb.toString();
                }
            } else if (str.equals("0")) {
                str = "";
            }
        } else if (value >= 1e16 || value <= -1e16) {
            // keep only 15 significant digits of large integers
            String abs = integerFormat.format(Math.abs(value));
            // Runs only when the plain digits occur exactly once in the text and are longer than
            // 15, so output with grouping separators is left as is.
            int index = str.indexOf(abs);
            if (index > -1 && abs.length() > 15 && str.indexOf(abs, index + 1) < 0) {
                char[] arr = str.toCharArray();
                int end = index + abs.length();
                // Example: 12345678901234567 has 6 as its 16th digit, so the tail is zeroed and
                // the 15th digit rounds up, giving 12345678901234600.
                int start = index + 15;
                char ch = arr[start];
                // A 16th digit below 4 never rounds; when it is 0 the zeroing starts at the first
                // non-zero digit after it, which has the same effect.
                if (ch < '4') {
                    if (ch != '0') {
                        Arrays.fill(arr, start, end, '0');
                        str = new String(arr);
                    } else if (start < end) {
                        do {
                            ch = arr[start];
                            if (ch != '0') {
                                Arrays.fill(arr, start, end, '0');
                                str = new String(arr);
                                break;
                            }
                        } while (++start != end);
                    }
                } else {
                    boolean round = false;
                    // A digit above 4 always rounds up; exactly 4 rounds up only if the first
                    // later digit that is not 4 is above 4, so a tail of 446 rounds up and 443
                    // does not.
                    if (ch > '4') {
                        Arrays.fill(arr, start, end, '0');
                        round = true;
                    } else {
                        if (++start < end) {
                            do {
                                ch = arr[start];
                                if (ch != '4') {
                                    if (ch > '4') {
                                        round = true;
                                    }
                                    break;
                                }
                            } while (++start != end);
                        }
                        Arrays.fill(arr, index + 15, end, '0');
                    }

                    if (round) {
                        // The carry moves left from the 15th digit; if it passes the first digit a
                        // '1' is inserted, so sixteen 9s become 1 followed by sixteen 0s.
                        for (int i = index + 14; ; i--) {
                            ch = arr[i];
                            if (ch < '9') {
                                arr[i] = (char) (ch + 1);
                                break;
                            } else {
                                arr[i] = '0';
                                if (i < index + 1) {
                                    char[] arr2 = new char[arr.length + 1];
                                    System.arraycopy(arr, 0, arr2, 0, index);
                                    arr2[index] = '1';
                                    System.arraycopy(arr, index, arr2, index + 1, arr2.length - 1 - index);
                                    arr = arr2;
                                    break;
                                }
                            }
                        }
                    }
                    str = new String(arr);
                }
            }
        }

        // Digit conversion comes last so every earlier step can compare ASCII digits.
        DigitConverter digitConverter = CultureHolder.getDigitConverter();
        if (digitConverter != null)
            str = digitConverter.convert(str);
        result.append(2, str);
    }

    /**
     * Starts from the culture locale's java.text symbols and overrides the decimal and grouping
     * separators only where the locale format defines different ones; HALF_UP makes 2.5 with
     * pattern 0 give 3.
     */
    private void applyLocale(LocaleSource localeSource) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(localeSource.getCulture().getLocale());
        LocaleFormat localeFormat = localeSource.getFormat();
        if (localeFormat.hasDecimalSeparator() && localeFormat.decimalSeparator != decimalFormatSymbols.getDecimalSeparator())
            decimalFormatSymbols.setDecimalSeparator(localeFormat.decimalSeparator);
        if (localeFormat.hasGroupSeparator() && localeFormat.groupSeparator != decimalFormatSymbols.getGroupingSeparator())
            decimalFormatSymbols.setGroupingSeparator(localeFormat.groupSeparator);
        format = new DecimalFormat(pattern, decimalFormatSymbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        if (useDecimal)
            decimalSeparator = localeFormat.getNumberDecimalSeparator();
    }
}
