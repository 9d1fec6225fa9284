/*
 * Formats values in a general number style: ints, doubles and dates (through toSerialNumber) go
 * through formatNumber, while booleans and other types go to base helpers. formatNumber strips the
 * sign and formats the optional section nodes (positive text before the digits, negative text
 * after). It then takes a precision from the current culture or the options provider and renders
 * the magnitude with formatSignificant. formatSignificant chooses plain decimal, leading-zero
 * decimal or exponent form so the text fits in precision characters. Cases that cannot be shown
 * produce the hash placeholder. The decimal separator is captured from the current culture at
 * construction.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.StringHelper;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;

class GeneralNumberFormatter extends AbstractFormatBase {
    private char decimalSeparator;
    /**
     * Set only when the context has a numeral style above zero; when set, it replaces the
     * precision-based digit formatting.
     */
    private CjkNumberFormatter fixedFormatter;
    private FormatNode positiveFormat;
    private FormatNode negativeFormat;
    /**
     * True when either section node exists; the two sign flags record whether that node has type 3
     * and reports itself localized.
     */
    private boolean hasSectionFormats;
    private boolean hasPositiveSign;
    private boolean hasNegativeSign;

    /**
     * Entry p, for p from 1 to 15, is 10^p − 0.5: the smallest value whose rounded integer part
     * needs more than p digits. For example, entry 4 is 9999.5, which rounds to 10000.
     * formatSignificant indexes the table by precision, so precision must lie within 0 to 16
     * wherever it is read.
     */
    private static final double[] roundingThresholds = {.95, 9.5, 99.5, 999.5, 9999.5,
            99999.5, 999999.5, 9999999.5, 99999999.5, 999999999.5, 9999999999.5,
            99999999999.5, 999999999999.5, 9999999999999.5, 99999999999999.5, 999999999999999.5, 1e16};

    /**
     * Initializes a new instance of the {@link GeneralNumberFormatter} class.
     * 
     * @param p Parent format context node.
     * @param positiveFormat Positive number format.
     * @param negativeFormat Negative number format.
     */
    GeneralNumberFormatter(FormatContext p, AbstractFormatBase positiveFormat, AbstractFormatBase negativeFormat) {
        super(p);
        LocaleSource culture = CultureHolder.getCurrent();
        setDecimalSeparatorFrom(culture);
        this.positiveFormat = positiveFormat;
        this.negativeFormat = negativeFormat;
        this.hasSectionFormats = false;
        this.hasPositiveSign = false;
        this.hasNegativeSign = false;
        if (positiveFormat != null) {
            this.hasSectionFormats = true;
            // The cast is reached only after the node type check confirms type 3.
            if (positiveFormat.getNodeType() == 3 && ((OptionsFactory)positiveFormat).isLocalized()) {
                this.hasPositiveSign = true;
            }
        }
        if (negativeFormat != null) {
            this.hasSectionFormats = true;
            if (negativeFormat.getNodeType() == 3 && ((OptionsFactory)negativeFormat).isLocalized()) {
                this.hasNegativeSign = true;
            }
        }

        if (p.getNumeralStyle() > 0) {
            this.fixedFormatter = new CjkNumberFormatter(p);
        }
    }

    FormatNode getPositiveFormat() {
        return positiveFormat;
    }

    FormatNode getNegativeFormat() {
        return negativeFormat;
    }

    @Override
    public FormatResult format(FormatOptions2 options, int valueType, Object value) {
        // The base class handles the value first; only a result of kind 7 is formatted further
        // here.
        FormatResult result = super.format(options, valueType, value);
        if (result.getKind() != 7) {
            return result;
        }

        // Type codes: 3 is boolean, 9 is an Integer widened to double, 14 is a Double, and 16 is a
        // DateTime converted to a serial number. Any other type goes to formatOther.
        switch (valueType) {
            case 3:
                formatBoolean(options, (Boolean)value, result);
                return result;
            case 9:
                formatNumber(options, (double)((Integer)value), result);
                return result;
            case 14:
                formatNumber(options, (Double)value, result);
                return result;
            case 16:
                formatNumber(options, toSerialNumber((DateTime)value), result);
                return result;
        }

        formatOther(value, valueType, result);
        return result;
    }

    private void formatNumber(FormatOptions2 options, double value, FormatResult result) {
        boolean negative = false;
        // Only the magnitude is formatted from here on; a leading '-' is added when the buffer is
        // built.
        if (value < 0) {
            negative = true;
            value = -value;
        }

        FormatResult positiveResult;
        FormatResult negativeResult;
        char[] positiveValue;
        positiveResult = null;
        negativeResult = null;

        if (hasSectionFormats) {
            // A negative number with a localized sign section cannot be shown and yields the hash
            // placeholder.
            if (negative && (hasPositiveSign || hasNegativeSign)) {
                result.setPlaceholder(options.getHashPlaceholder());
                return;
            }
            if (positiveFormat != null) {
                // Section nodes format the magnitude as a double (type 14); an overflow in either
                // one yields the placeholder.
                positiveResult = positiveFormat.format(options, 14, value);
                if (positiveResult.isOverflow()) {
                    result.setPlaceholder(options.getHashPlaceholder());
                    return;
                }
            }
            if (negativeFormat != null) {
                negativeResult = negativeFormat.format(options, 14, value);
                if (negativeResult.isOverflow()) {
                    result.setPlaceholder(options.getHashPlaceholder());
                    return;
                }
            }
        }

        String valueStr = null;
        if (fixedFormatter != null) {
            // The numeral-style formatter's text is used as is, bypassing the precision, zero and
            // null checks below.
            positiveValue = StringHelper.toCharArray(fixedFormatter.format(value, null));
        } else {
            int precision;
            // Without a provider the culture's general precision applies. Otherwise the provider
            // picks the precision from the sections' concatenated text (null when there are no
            // sections) and the sign.
            if (options.getProvider() == null) {
                precision = CultureHolder.getCurrent().getGeneralPrecision();
            } else {
                StringBuilder localizedSection = null;
                if (hasSectionFormats) {
                    localizedSection = new StringBuilder();
                    if (positiveResult != null) {
                        localizedSection.append(positiveResult.getText(0, false));
                    }
                    if (negativeResult != null) {
                        localizedSection.append(negativeResult.getText(0, false));
                    }
                }
                precision = options.getProvider().getPrecision(localizedSection == null ? null : StringBuilderUtil.asString(localizedSection), negative);
            }
            // A precision below 1 leaves no room for a digit.
            if (precision < 1) {
                result.setPlaceholder(options.getHashPlaceholder());
                return;
            } else {
                if (NumberHelper.isZero(value)) {
                    valueStr = "0";
                } else {
                    valueStr = formatSignificant(options, value, precision);
                }
                if (valueStr == null) {
                    result.setPlaceholder(options.getHashPlaceholder());
                    return;
                }
            }
            positiveValue = valueStr.toCharArray();
        }

        char[] buffer;
        if (hasSectionFormats) {
            // The output is laid out as an optional '-', then the positive section text, the
            // digits and the negative section text. Empty section results add no characters to the
            // length.
            buffer = new char[(negative ? 1 : 0) + (((positiveResult != null) && (positiveResult.isEmpty() == false)) ? positiveResult.getChars().length : 0)
                    + positiveValue.length + ((negativeResult != null) && (negativeResult.isEmpty() == false) ? negativeResult.getChars().length : 0)];
            int charCount = 0;
            if (negative) {
                buffer[0] = '-';
                charCount = 1;
            }
            if (positiveResult != null) {
                // mergeResult receives the offset where this section's text begins, before
                // charCount moves past it.
                mergeResult(result, positiveResult, charCount);
                if (positiveResult.isEmpty() == false) {
                    char[] chars = positiveResult.getChars();
                    System.arraycopy(chars, 0, buffer, charCount, chars.length);
                    charCount += chars.length;
                }
            }
            System.arraycopy(positiveValue, 0, buffer, charCount, positiveValue.length);
            charCount += positiveValue.length;
            if (negativeResult != null) {
                mergeResult(result, negativeResult, charCount);
                if (negativeResult.isEmpty() == false) {
                    char[] chars = negativeResult.getChars();
                    System.arraycopy(chars, 0, buffer, charCount, chars.length);
                    charCount += chars.length;
                }
            }
        } else {
            if (negative) {
                buffer = new char[positiveValue.length + 1];
                buffer[0] = '-';
                System.arraycopy(positiveValue, 0, buffer, 1, positiveValue.length);
            } else {
                // Without sections or a sign, the digit array is used directly, without a copy.
                buffer = positiveValue;
            }
        }

        result.setValue(2, buffer);
    }

    private String formatSignificant(FormatOptions2 options, double value, int precision) {
        if (NumberHelper.isZero(value)) {
            return "0";
        }
        // Values at or above 9999.5 need at least five characters; smaller precisions give null,
        // which becomes the placeholder.
        if (value >= 9999.5) {
            if (precision < 5) {
                return null;
            }
            StringBuilder valueStr = new StringBuilder(precision);

            // x is the number of integer digits minus one, so 4 for 12345.6.
            int x = (int)Math.log10(value);
            if (value >= roundingThresholds[precision]) {
                // Represent as exponent
                int i = precision - (x > 99 ? 7 : 6);
                if (i > 0) {
                    value = value / Math.pow(10, x - i);
                } else {
                    value = value / Math.pow(10, x);
                }
                valueStr.append((long)(value + 0.5));
                // Rounding can add a digit: 9.999996e12 becomes 1000000, so the exponent grows by
                // one and the trimmed text is 1E+13.
                if (valueStr.length() > (i > 0 ? i + 1 : 1)) {
                    x++;
                }
                trimTrailingZeros(valueStr, 0);
                appendExponent(valueStr, x);
            } else {
                // Represent as decimal number
                if (precision > x + 2) {
                    // Scales the value so the rounded integer has precision − 1 digits, leaving
                    // one character for the separator. For precision 11, 12345.678 gives
                    // 1234567800, which is trimmed to 12345678 and shown as 12345.678.
                    value = value * Math.pow(10, precision - (x + 2));
                }
                valueStr.append((long)(value + 0.5));
                if (valueStr.length() > (precision >= x + 2 ? precision - 1 : precision)) {
                    x++;
                }
                // Trimming never goes below index x, so zeros in the integer part survive.
                trimTrailingZeros(valueStr, x);
                if (valueStr.length() > x + 1) {
                    valueStr.insert(x + 1, decimalSeparator);
                }
            }
            return StringBuilderUtil.asString(valueStr);
        } else {
            if (value < 1) {
                // x is the position of the first significant digit after the separator, so 3 for
                // 0.00123.
                int x = -(int)Math.floor(Math.log10(value));
                if (x < precision - 1) {
                    // Represent indented decimal number
                    StringBuilder valueStr = new StringBuilder(precision);
                    if (precision >= 5 && x >= 4 && precision != 6) {
                        // Represent indented decimal number, rounded if required
                        if (x == 4) {
                            // At x == 4, a rounding carry means the value rounds up to one unit in
                            // the third decimal place, so precision 5 and 0.00096 give 0.001.
                            String xstr = Long.toString((long)((value * Math.pow(10, precision - 2)) + 0.5));
                            if (xstr.length() > (precision - 5)) {
                                appendLeadingZeros(valueStr, 3);
                                valueStr.append(xstr.charAt(0));
                                return StringBuilderUtil.asString(valueStr);
                            }
                        }
                        if (precision > 6) {
                            value = value * Math.pow(10, precision + x - 6);
                        } else {
                            value = value * Math.pow(10, x);
                        }
                        valueStr.append((long)(value + 0.5));
                        boolean addDigit = false;
                        if (valueStr.length() > (precision - 5)) {
                            addDigit = true;
                            x--;
                        }
                        trimTrailingZeros(valueStr, 0);
                        // Exponent form is used when rounding carried or when the digits after the
                        // leading zeros would not fit in precision characters.
                        if (addDigit || valueStr.length() >= (precision - x)) {
                            appendExponent(valueStr, -x);
                        } else {
                            String xstr = StringBuilderUtil.asString(valueStr);
                            valueStr.setLength(0);
                            appendLeadingZeros(valueStr, x);
                            valueStr.append(xstr);
                        }
                        return StringBuilderUtil.asString(valueStr);
                    }
                    // Leading-zero form writes '0', the separator and x − 1 zeros, then
                    // round(value × 10^(precision − 2)). For precision 11 and 0.0123, the prefix
                    // is 0.0 and the digits are 12300000, trimmed to 0.0123.
                    appendLeadingZeros(valueStr, x);
                    int cl = valueStr.length();
                    valueStr.append((long)((value * Math.pow(10, precision - 2)) + 0.5));
                    // A carry means one digit too many. For x > 1 a leading zero is dropped, so
                    // 0.0999999999 at precision 11 becomes 0.1. For x == 1 the '0.' prefix is
                    // removed, so 0.99999999999 becomes 1.
                    if (valueStr.length() - cl > (precision - 1) - x) {
                        if (x > 1) {
                            valueStr.delete(cl - 1, cl - 1 + 1);
                            cl--;
                            cl--;
                        } else {
                            valueStr.delete(0, 2);
                            cl = 0;
                        }
                    }
                    trimTrailingZeros(valueStr, cl);
                    return StringBuilderUtil.asString(valueStr);
                } else if (precision < 5) {
                    // Represent result as a floating point number
                    if (x == 1) {
                        return value < .5 ? "0" : "1";
                    } else if (x >= precision) {
                        return "0";
                    } else if (x == 2) {
                        return value < .05 ? "0" : "0.1";
                    } else {
                        return value < .005 ? "0" : "0.01";
                    }
                } else {
                    // Represent as exponent
                    StringBuilder valueStr = new StringBuilder(precision);
                    // As in the large-value branch, i digits follow the leading one. For precision
                    // 11 and 1.23e-12, x is 12 and i is 5; scaling by 10^17 gives 123000, shown as
                    // 1.23E-12.
                    int i = precision - (x > 99 ? 7 : 6);
                    if (i > 0) {
                        value = value * Math.pow(10, i + x);
                    } else {
                        value = value * Math.pow(10, x);
                    }
                    valueStr.append((long)(value + 0.5));
                    if (valueStr.length() > (i > 0 ? i + 1 : 1)) {
                        x--;
                    }
                    trimTrailingZeros(valueStr, 0);
                    appendExponent(valueStr, -x);
                    return StringBuilderUtil.asString(valueStr);
                }
            } else if (value >= roundingThresholds[precision]) {
                return null;
            } else {
                // Roughly calculate number (position) of the dot
                int x = 0;
                if (value >= 1E3) {
                    x = 3;
                } else if (value >= 100) {
                    x = 2;
                } else if (value >= 10) {
                    x = 1;
                }

                // For precision 5 and 3.14159, x is 0; scaling by 10^3 and rounding gives 3142,
                // shown as 3.142.
                if (precision > x + 2) {
                    value = value * Math.pow(10, (precision - x) - 2);
                }

                StringBuilder valueStr = new StringBuilder(precision);
                // Represent as decimal number, rounded if needed
                valueStr.append((long)(value + 0.5));
                if (valueStr.length() > (precision >= x + 2 ? precision - 1 : precision)) {
                    x++;
                }
                // Trim right zeros
                trimTrailingZeros(valueStr, x);

                if (valueStr.length() > x + 1) {
                    valueStr.insert(x + 1, decimalSeparator);
                }

                return StringBuilderUtil.asString(valueStr);
            }
        }
    }

    /**
     * Removes trailing '0' characters but keeps the character at startFrom, so "1000" trimmed from
     * 0 gives "1".
     */
    private void trimTrailingZeros(StringBuilder valueStr, int startFrom) {
        int p;

        // Trim right zeros
        for (p = valueStr.length() - 1; p > startFrom; p--) {
            if (valueStr.charAt(p) != '0') {
                break;
            }
        }
        valueStr.setLength(p + 1);
    }

    /**
     * Writes '0', the separator and numberOfZeros − 1 zeros, so 3 gives 0.00 with a '.' separator.
     */
    private void appendLeadingZeros(StringBuilder valueStr, int numberOfZeros) {
        valueStr.append('0');
        valueStr.append(decimalSeparator);
        for (int i = 1; i < numberOfZeros; i++) {
            valueStr.append('0');
        }
    }

    /**
     * The separator goes after the first digit only when more digits follow. The exponent has a
     * sign and at least two digits, so "123" with 5 gives 1.23E+05 and "1" with −12 gives 1E-12.
     */
    private void appendExponent(StringBuilder valueStr, int x) {
        if (valueStr.length() > 1) {
            valueStr.insert(1, decimalSeparator);
        }
        valueStr.append("E");
        if (x >= 0) {
            valueStr.append('+');
        } else {
            valueStr.append('-');
            x = -x;
        }
        if (x < 10) {
            valueStr.append('0');
        }
        valueStr.append(x);
    }

    @Override
    public int getNodeType() {
        return 0;
    }

    @Override
    public int getMarkupType() {
        return 0;
    }

    private void setDecimalSeparatorFrom(LocaleSource provider) {
        this.decimalSeparator = provider.getNumberFormat().getDecimalSeparator();
    }
}
