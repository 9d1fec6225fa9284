/*
 * A number used as a field value, together with the display flags read from its text: grouping,
 * currency, percent, forced sign and decimal places. parse turns text into an instance and returns
 * null on any failure. The build paths merge flags from operand values into a new result, so
 * computed numbers keep the display style of their inputs. toString passes the value and flags to
 * NumberParser, and formatNumber applies an explicit format or a custom formatter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.FormattedText;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.RefBoolean;
import com.belvovio.signature.internal.layout5.ref.RefDouble;

class NumericValue extends FieldValue {
    private double value;
    private boolean hasGrouping;
    private boolean hasCurrency;
    private int decimalPlaces;
    private boolean isPercent;
    private boolean forceSign;

    NumericValue(double value) {
        this.value = value;
        // Decimal places are counted from the plain string, so "12.345" gives 3 and a string with
        // no point gives 0.
        String str = NumberParser.toPlainString(value);
        int decimalIndex = str.indexOf('.');
        this.decimalPlaces = decimalIndex != -1 ? str.substring(decimalIndex + 1).length() : 0;
    }

    private NumericValue(double value, boolean hasGrouping, boolean hasCurrency, int decimalPlaces, boolean isPercent) {
        this.value = value;
        this.hasGrouping = hasGrouping;
        this.hasCurrency = hasCurrency;
        this.decimalPlaces = decimalPlaces;
        this.isPercent = isPercent;
    }

    static NumericValue combine(FieldValue first, double value) {
        FlatNodeList nodes = new FlatNodeList();
        nodes.add(first);
        return build(nodes, value, -1);
    }

    static NumericValue combineWithScale(FieldValue first, double value, int decimalPlaces) {
        FlatNodeList nodes = new FlatNodeList();
        nodes.add(first);
        return build(nodes, value, decimalPlaces);
    }

    static NumericValue combinePair(FieldValue first, FieldValue second, double value, int decimalPlaces) {
        FlatNodeList nodes = new FlatNodeList();
        nodes.add(first);
        nodes.add(second);
        return build(nodes, value, decimalPlaces);
    }

    static NumericValue fromList(FlatNodeList nodes, double value, int decimalPlaces) {
        return build(nodes, value, decimalPlaces);
    }

    private static NumericValue build(FlatNodeList nodes, double value, int decimalPlaces) {
        NumericValue result = new NumericValue(value);
        // A negative count, as passed by combine, keeps the count taken from the value's own
        // string.
        if (decimalPlaces >= 0) {
            result.decimalPlaces = decimalPlaces;
        }
        for (FieldValue node : nodes) {
            result.mergeFlags(node);
        }
        return result;
    }

    private void mergeFlags(FieldValue node) {
        // Only numeric operands (kind 2) add flags, which are OR-ed in; isPercent and decimal
        // places are not merged.
        if (node.getKind() != 2) {
            return;
        }
        NumericValue other = (NumericValue) node;
        if (other.hasGrouping) {
            this.hasGrouping = true;
        }
        if (other.hasCurrency) {
            this.hasCurrency = true;
        }
        if (other.forceSign) {
            this.forceSign = true;
        }
    }

    static NumericValue parse(String text) {
        if (!StringUtil2.hasText(text)) {
            return null;
        }
        boolean negative = false;
        String workText = text;
        // The length check stops a lone "-" from being read as a sign; the substring is the text
        // after the minus.
        if (workText.length() > 1 && workText.charAt(0) == '-') {
            negative = true;
            workText = workText.substring(1, 1 + (workText.length() - 1));
        }
        // Check for grouping separator
        boolean hasGrouping = workText.indexOf(NumberParser.getGroupSeparator()) != -1;

        // Check for currency symbols
        RefBoolean foundCurrency = new RefBoolean(false);
        String withoutCurrency = stripCurrency(workText, foundCurrency);
        boolean hasCurrency = foundCurrency.get();

        // Check for percentage
        int pctIdx = withoutCurrency.indexOf('%');
        boolean isPercent = pctIdx != -1;
        double multiplier = isPercent ? 0.01 : 1;

        String cleanText = StringUtil2.stripSymbols(withoutCurrency);
        // The cleaned text must be exactly as long as the index of the percent sign, so "12.5%"
        // passes only if stripping leaves "12.5" (length 4, index 4).
        if (isPercent && (cleanText.length() != pctIdx)) {
            return null;
        }

        // Determine precision and validate and parse the number
        int decimalPlaces = countDecimals(cleanText);
        if (isPercent) {
            // A percent adds two places because the value is scaled by 0.01: "12.5%" gives 1 + 2 =
            // 3 places and the value 0.125.
            decimalPlaces += 2;
        }

        if (!isValidGrouping(cleanText)) {
            return null;
        }

        double parsed;
        // Parse the number
        parsed = NumberParser.parseDouble(cleanText);
        if (Double.isNaN(parsed)) {
            parsed = NumberParser.parseDoubleLenient(cleanText);
        }
        if (Double.isNaN(parsed)) {
            return null;
        }
        return new NumericValue(
            multiplier * (negative ? -parsed : parsed), hasGrouping, hasCurrency, decimalPlaces, isPercent);
    }

    private static boolean isValidGrouping(String num) {
        int size = NumberParser.getGroupSize();
        if (size == 0) {
            return true;
        }
        char group = NumberParser.getGroupSeparator();
        char decimal = NumberParser.getDecimalSeparator();
        int idx = num.indexOf(group);
        if (idx == -1) {
            return true;
        }
        int prev = idx;
        // Each pair of neighbouring separators must be exactly size + 1 apart. With size 3,
        // "1,234,567" has commas at indexes 1 and 5, and 5 - 1 = 4 passes.
        while ((idx = num.indexOf(group, prev + 1)) != -1) {
            if (idx - prev != size + 1) {
                return false;
            }
            prev = idx;
        }
        int decimalIdx = num.indexOf(decimal);
        if (decimalIdx != -1 && decimalIdx < prev) {
            return false;
        }
        // A decimal separator must come after the last group, exactly size + 1 away: in "1,234.50"
        // the comma is at 1 and the point at 5, which passes.
        return (decimalIdx == -1 || decimalIdx - prev == size + 1);
    }

    private static String currencySymbols[] = { "$", "\u20ac", "\u00a5", "\u00a3", "CHF", "C$", "kr", "HK$", "\u0440", "\u20bd" };

    private static int countDecimals(String num) {
        int idx = num.indexOf(NumberParser.getDecimalSeparator());
        return  (idx == -1) ? 0 : num.length() - idx - 1;
    }

    private static String stripCurrency(String text, RefBoolean foundCurrency) {
        // The locale's currency symbol is tried first and is the only case that sets the flag
        // true; after that, the first symbol from the list found in the text is removed.
        String withDefault = NumberParser.normalize(text);
        String stripped = StringUtil2.removeString(withDefault, NumberParser.getCurrencySymbol());
        if (!StringUtil.areEqual(stripped, withDefault)) {
            foundCurrency.set(true);
            return stripped;
        }
        foundCurrency.set(false);
        for (String sign : currencySymbols) {
            stripped = StringUtil2.removeString(withDefault, sign);
            if (!StringUtil.areEqual(stripped, withDefault)) {
                return stripped;
            }
        }
        return withDefault;
    }

    static ResourceEntry formatNumber(double value, ResourcePath numberFormat, int options, IFieldResultFormatter formatter) {
        // A custom formatter's non-null result takes priority and is returned with a false second
        // flag.
        FieldFormatUtil._require(numberFormat);
        if (formatter != null) {
            String customResult = formatter.formatNumeric(value, numberFormat.getFormatText());
            if (customResult != null) {
                return new ResourceEntry(ResourcePath.parseText(customResult), false);
            }
        }
        FormattedText result = NumberParser.formatNumber(value, numberFormat, options, FieldFormatUtil.defaultFormatProvider);
        // With option bit 4 set (for example options 5), the second flag is false; otherwise it is
        // true.
        boolean isCustomFormat = (options & 4) != 0;
        return new ResourceEntry((ResourcePath) result, !isCustomFormat);
    }

    @Override
    final ResourceEntry format(ResourcePath numberFormat, int options, IFieldResultFormatter formatter) {
        return formatNumber(value, numberFormat, options, formatter);
    }

    @Override
    final boolean copyValueTo(RefDouble out) {
        out.set(value);
        return true;
    }

    @Override
    final double doubleValue() {
        return value;
    }

    @Override
    final boolean isNonZero() {
        return value != 0;
    }

    @Override
    public final String toString() {
        return NumberParser.toDisplayString(value, hasGrouping, hasCurrency, decimalPlaces, forceSign);
    }

    @Override
    final int getKind() {
        return 2;
    }

    /**
     * This is the only flag that parse never sets; it reaches other values only through
     * mergeFlags.
     */
    final void setForceSign(boolean forceSign) {
        this.forceSign = forceSign;
    }

    final int getDecimalPlaces() {
        return decimalPlaces;
    }

    final boolean isPercentage() {
        return isPercent;
    }
}
