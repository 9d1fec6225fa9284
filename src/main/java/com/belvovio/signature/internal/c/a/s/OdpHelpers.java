/*
 * Converts the string attribute values of ODP documents into numbers, colors, time spans and
 * integer arrays, and formats such values back into strings. It also looks values up in
 * NamedElement arrays by exact name. Lengths are scaled by one factor per unit: pt is kept as-is,
 * cm and in are multiplied up, and the format methods divide by matching factors. Every method is
 * static and none keeps state between calls. The only chains are the parse calls: parseColor goes
 * through parseDouble, which picks parseInches, parsePoints or parseCentimeters.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.ported.office.presentation.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.ported.office.presentation.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.ported.office.presentation.Collections.Generic.List;
import com.belvovio.signature.internal.ported.office.presentation.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.office.presentation.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ported.office.presentation.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.ported.office.presentation.internal.delegates.DelegateHelper;
import com.belvovio.signature.internal.ported.office.presentation.internal.drawing.Color;
import com.belvovio.signature.internal.ported.office.presentation.internal.drawing.ColorF;
import com.belvovio.signature.internal.ported.office.presentation.internal.drawing.ColorFactory;
import com.belvovio.signature.internal.ported.office.presentation.internal.elements.ElementBase;
import com.belvovio.signature.internal.ported.office.presentation.internal.elements.NamedElement;
import com.belvovio.signature.internal.ported.office.presentation.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.ported.office.presentation.internal.operators.Operators;
import com.belvovio.signature.internal.ported.office.presentation.internal.regex.Match;
import com.belvovio.signature.internal.ported.office.presentation.internal.regex.Regex;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.AsyncCallback;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.CharExtensions;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.Convert;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.DateTime;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.IAsyncResult;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.Int32Extensions;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.MathExtensions;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.SingleExtensions;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.Strings;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.TimeSpan;
import com.belvovio.signature.internal.ported.office.presentation.ms.System.Xml.XmlConvert;

/**
 * Helpers for parsing and formatting ODP attribute values.
 */
class OdpHelpers {

    /**
     * Wraps a function from an item to a string key; addIfAbsent calls invoke directly to get
     * dictionary keys. The begin/end pair runs invoke through DelegateHelper, which stores the
     * result on the delegate.
     */
    public abstract static class GetPropertyDelegate<T> extends MulticastDelegate {
        public abstract String invoke(T item);

        public final IAsyncResult beginInvoke(final T item, AsyncCallback callback, Object state) {
            return DelegateHelper.beginInvoke(new AsyncInvocation(this, callback, state) {
                @Override
                public void beginInvoke() {
                    // Pushing the result here is what lets endInvoke read it back with peekResult.
                    GetPropertyDelegate.this.pushResult(GetPropertyDelegate.this.invoke(item));
                }
            });
        }

        public final String endInvoke(IAsyncResult result) {
            // DelegateHelper.endInvoke is called before the stored result is peeked and cast to
            // String.
            DelegateHelper.endInvoke(this, result);
            return Operators.cast(peekResult(), String.class);
        }
    }

    //region metod

    public static ColorF parseColor(String red, String green, String blue, String alpha) {
        // Each component goes through parseDouble, so a null or empty component arrives here as
        // NaN, and the cast to float keeps it NaN for the checks below.
        ColorF result = new ColorF((float)parseDouble(red),(float)parseDouble(green),(float)parseDouble(blue),(float)parseDouble(alpha));
        // unparsable components fall back to zero
        if (SingleExtensions.isNaN(result.getR())) {
            result.setR(0.0F);
        }
        if (SingleExtensions.isNaN(result.getG())) {
            result.setG(0.0F);
        }
        if (SingleExtensions.isNaN(result.getB())) {
            result.setB(0.0F);
        }
        if (SingleExtensions.isNaN(result.getA())) {
            result.setA(0.0F);
        }

        return result;
    }

    /**
     * Returns the value of the first element whose name equals name exactly; later duplicates are
     * ignored. With no match it returns Operators.defaultValue(tClass), and
     * getNamedObjectOrDefault treats that result as null. The cast to T is unchecked, so a value
     * of another type only fails where the caller uses it as T.
     */
    public static <T extends ElementBase> T getNamedObject(Class<T> tClass, String name, NamedElement[] namedObjects) {
        if (Strings.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }

        if (namedObjects == null) {
            throw new ArgumentNullException("namedObjects");
        }

        for (NamedElement namedObject : namedObjects) {
            if (Strings.areEqual(namedObject.getName(), name)) {
                return (T) namedObject.getValue();
            }
        }

        return (T) Operators.defaultValue(tClass);
    }

    public static <T extends ElementBase> T getNamedObjectOrDefault(Class<T> tClass, String name,
                                                                    NamedElement[] namedObjects, NamedElement.Factory defaultObjectCreator) {
        ElementBase ownerObject = getNamedObject(tClass, name, namedObjects);
        if (ownerObject == null) {
            // The factory runs only when the lookup gave null, whether because no element matched
            // or because the matching element held a null value.
            ownerObject = defaultObjectCreator.create(name).getValue();
        }

        return (T) ownerObject;
    }

    public static void parseFourInts(String value, int[] v1, int[] v2, int[] v3, int[] v4) {
        // Outputs are one-element arrays used as out parameters; they are zeroed first, so null or
        // empty input leaves all four at 0.
        v4[0] = v3[0] = v2[0] = v1[0] = 0;
        if (Strings.isNullOrEmpty(value)) {
            return;
        }

        // Needs at least four space-separated tokens and ignores any extra ones; e.g. "0 0 100 50"
        // gives 0, 0, 100, 50, while three tokens overrun the array.
        String[] values = Strings.split(value, ' ');
        v1[0] = Convert.toInt32(values[0]);
        v2[0] = Convert.toInt32(values[1]);
        v3[0] = Convert.toInt32(values[2]);
        v4[0] = Convert.toInt32(values[3]);
    }

    public static void parseTwoInts(String value, int[] v1, int[] v2) {
        v2[0] = v1[0] = 0;
        if (Strings.isNullOrEmpty(value)) {
            return;
        }

        String[] values = Strings.split(value, ' ');
        // Uses tryParse rather than Convert.toInt32, but still needs two tokens; e.g. "3 7" gives
        // 3 and 7.
        Int32Extensions.tryParse(values[0], v1);
        Int32Extensions.tryParse(values[1], v2);
    }

    public static List<int[]> parseIntPairs(String data) {
        List<int[]> result = new List<int[]>();
        if (!Strings.isNullOrEmpty(data)) {
            // Spaces and commas both separate tokens, which are then taken two at a time; e.g.
            // "1,2 3,4" gives [1,2] and [3,4]. An odd token count overruns on items[i + 1].
            String[] items = Strings.splitAny(data, ' ', ',');
            int count = items.length;
            for (int i = 0; i < count; i += 2) {
                int[] pair = new int[2];
                pair[0] = Convert.toInt32(items[i]);
                pair[1] = Convert.toInt32(items[i + 1]);
                result.addItem(pair);
            }
        }

        return result;
    }

    /**
     * Unlike getNamedObject, this collects the values of every matching element in array order and
     * returns an empty array when none match.
     */
    public static <T extends ElementBase> Object[] getNamedObjects(String name, NamedElement[] namedObjects) {
        if (Strings.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }

        if (namedObjects == null) {
            throw new ArgumentNullException("namedObjects");
        }

        List<Object> result = new List<Object>();
        for (NamedElement namedObject : namedObjects) {
            if (Strings.areEqual(namedObject.getName(), name)) {
                result.addItem(namedObject.getValue());
            }
        }

        return result.toArray(new Object[0]);
    }

    public static boolean isPercent(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return false;
        }

        // True when '%' appears anywhere, not only at the end.
        return Strings.indexOf(value, "%") > -1;
    }

    public static boolean hasValue(String value) {
        return !Strings.isNullOrEmpty(value);
    }

    public static boolean isSetValue(OdpValue value) {
        // Reference comparison against the single NotSet instance.
        return value != OdpValue.getNotSet();
    }

    public static int parseInt(String value) {
        // A value that is missing, has no '%' or cannot be parsed gives 100.
        return parseIntWithDefault(value, 100);
    }

    public static int parseIntWithDefault(String value, int defaultValue) {
        int result = defaultValue;
        // Only percent strings are parsed; a plain "50" returns the default, while "75%" has its
        // '%' removed and yields 75.
        if (hasValue(value) && isPercent(value)) {
            String numValue = Strings.replace(value, "%", "");
            double resultValue = 0;
            double[] parsedValue = {0.0};
            boolean parsed = DoubleExtensions.tryParse(numValue, 511, CultureInfo.getInvariantCulture(), parsedValue);
            resultValue = parsedValue[0];
            if (parsed) {
                result = Operators.castToInt32(resultValue, 14);
            }
        }
        return result;
    }

    public static double parseDouble(String value) {
        return parseDoubleWithDefault(value, Double.NaN);
    }

    public static double parseDoubleWithDefault(String value, double defaultValue) {
        if (!hasValue(value)) {
            return defaultValue;
        }

        // A result above zero means the unit follows at least one character, so a bare "in" or
        // "pt" is not treated as a unit. "in" is tested before "pt", and anything else, including
        // bare numbers, is parsed as centimeters.
        if (Strings.indexOfWithComparison(value, "in", (short) 4) > 0) {
            return parseInches(value);
        } else if (Strings.indexOfWithComparison(value, "pt", (short) 4) > 0) {
            return parsePoints(value);
        } else {
            return parseCentimeters(value);
        }
    }


    public static double parseDoubleOrNaN(String value) {
        return parseSignedDefault(value, Double.NaN);
    }

    /**
     * The sign tells the two kinds apart: a percent comes back positive, e.g. "50%" gives 50,
     * while a length comes back negated, e.g. "1cm" gives about -28.348. formatSignedMeasure
     * reverses this split.
     */
    public static double parseSignedDefault(String value, double defaultValue) {
        if (!hasValue(value)) {
            return defaultValue;
        }

        if (isPercent(value)) {
            return parseInt(value);
        } else {
            return parseDouble(value) * (-1);
        }
    }

    public static double parseInches(String value) {
        String v1 = value;
        if (Strings.indexOf(v1, "in") > 0) {
            v1 = Strings.replace(v1, "in", "");
        }

        // Example: "2in" has its unit removed and gives 2 × 72.028… ≈ 144.056.
        return 72.02813067150636 * DoubleExtensions.parse(v1, CultureInfo.getInvariantCulture());
    }

    public static double parseCentimeters(String value) {
        String v1 = value;
        if (Strings.indexOf(v1, "cm") > 0) {
            v1 = Strings.replace(v1, "cm", "");
        }

        // Example: "1cm" gives 28.348…; a bare "1" skips the replace and gets the same factor.
        return 28.348214285714285 * DoubleExtensions.parse(v1, CultureInfo.getInvariantCulture());
    }

    public static double parsePoints(String value) {
        String v1 = value;
        if (Strings.indexOf(v1, "pt") > 0) {
            v1 = Strings.replace(v1, "pt", "");
        }

        // Points are the base unit, so only the suffix is removed.
        return DoubleExtensions.parse(v1, CultureInfo.getInvariantCulture());
    }

    /**
     * Example: percent 50 gives 0.5 × 255 = 127.5, which rounds to an alpha of 128; the RGB part
     * comes from a copy of color.
     */
    public static Color withAlpha(Color color, int percent) {
        // percent (0-100) scaled to an alpha byte
        return Color.fromAlpha(Operators.castToUInt8(MathExtensions.round(percent / 100.0F * 255.0F), 14) & 0xff, color.copy());
    }

    public static Color parseColorOrBlack(String colorStr) {
        // Uses ColorFactory.fromArgb(255) as the default and copies it, so each call gets its own
        // instance.
        return parseColorOr(colorStr, ColorFactory.fromArgb(255).copy());
    }

    public static Color parseColorOr(String colorStr, Color defaultColor) {
        if (!hasValue(colorStr)) {
            return defaultColor;
        }

        String v1;
        // Any '#' is removed; without '#', the word "transparent" in any letter case returns the
        // shared TRANSPARENT constant.
        if (Strings.indexOfChar(colorStr, '#') != -1) {
            v1 = Strings.replace(colorStr, "#", "");
        } else if (Strings.areEqual(Strings.toLower(colorStr), "transparent")) {
            return Color.TRANSPARENT;
        } else {
            v1 = colorStr;
        }

        int r = 0;
        int g = 0;
        int b = 0;
        // rrggbb or rgb
        if (v1.length() == 6) {

            // Substrings are taken as start and length; e.g. "#1a2b3c" gives 0x1a, 0x2b and 0x3c.
            r = Int32Extensions.parseWithStyles(Strings.substring(v1, 0, 2), 512);
            g = Int32Extensions.parseWithStyles(Strings.substring(v1, 2, 2), 512);
            b = Int32Extensions.parseWithStyles(Strings.substring(v1, 4, 2), 512);
        } else if (v1.length() == 3) {
            // Each short-form digit is doubled, so "f0a" reads as "ff", "00" and "aa".
            r = Int32Extensions.parseWithStyles(Strings.concatChar(v1.charAt(0), CharExtensions.toString(v1.charAt(0))), 512);
            g = Int32Extensions.parseWithStyles(Strings.concatChar(v1.charAt(1), CharExtensions.toString(v1.charAt(1))), 512);
            b = Int32Extensions.parseWithStyles(Strings.concatChar(v1.charAt(2), CharExtensions.toString(v1.charAt(2))), 512);
        }

        return Color.fromRgb(r, g, b);
    }

    public static String formatColor(final Color color) {
        // Transparent is checked first because the hex form below carries no alpha.
        if (Color.areEqual(color, Color.TRANSPARENT)) {
            return "transparent";
        }

        // Masking to 0xff reads the components as unsigned 0–255.
        int r = color.getR() & 0xff;
        int g = color.getG() & 0xff;
        int b = color.getB() & 0xff;
        String rs = Convert.toBaseString(r, 16);
        String gs = Convert.toBaseString(g, 16);
        String bs = Convert.toBaseString(b, 16);
        // Single hex digits are padded so that each channel is two characters wide; e.g. 10 gives
        // "a" and then "0a".
        if (rs.length() == 1) {
            rs = Strings.concat("0", rs);
        }

        if (gs.length() == 1) {
            gs = Strings.concat("0", gs);
        }

        if (bs.length() == 1) {
            bs = Strings.concat("0", bs);
        }

        return Strings.concat("#", rs, gs, bs);
    }

    /**
     * The inch factor here is a flat 72, not the 72.028 used by parseInches; e.g. "2in" gives 144,
     * "150%" gives 150 and "12pt" gives 12.
     */
    public static double parseScaleFactor(String value) {
        double units = 1;
        if (Strings.indexOf(value, "in") > 0) {
            units = 72;
        }

        value = Strings.replace(value, "pt", "");
        value = Strings.replace(value, "in", "");
        value = Strings.replace(value, "%", "");
        return DoubleExtensions.parse(value, CultureInfo.getInvariantCulture()) * units;
    }


    public static <T> void addIfAbsent(Class<T> tClass,
                                       IGenericDictionary<String, T> container,
                                       String name,
                                       NamedElement item,
                                       GetPropertyDelegate<T> propertyGetter) {
        // Items with any other name are skipped silently. A matching item whose value cannot be
        // cast to T, or is null, throws InvalidOperationException.
        if (Strings.areEqual(item.getName(), name)) {

            Object value = Operators.tryCast(item.getValue(), tClass);
            if (value == null) {
                throw new InvalidOperationException();
            }

            // The key comes from the getter, which runs twice. The first value stored under a key
            // is kept, and later values with the same key are dropped.
            if (!container.containsKey(propertyGetter.invoke((T) value))) {
                container.addItem(propertyGetter.invoke((T) value), (T) value);
            }
        }
    }

    public static <T> void addToList(Class<T> tClass,
                                     IGenericList<T> container,
                                     String name,
                                     NamedElement item,
                                     GetPropertyDelegate<T> propertyGetter) {
        // Same name and type checks as addIfAbsent, but values are appended with no duplicate
        // check.
        if (Strings.areEqual(item.getName(), name)) {

            Object value = Operators.tryCast(item.getValue(), tClass);
            if (value == null) {
                throw new InvalidOperationException();
            }

            container.addItem((T) value);
        }
    }

    /**
     * Units are tested in the order cm, mm, in, pt, and a value with no unit gets a multiplier of
     * 1. After that, every character other than a digit, '.' or '-' is removed; e.g. "2.5mm" gives
     * 2.5 × 2.8348 ≈ 7.087.
     */
    public static double parseMeasure(String value) {
        double multiplier = 1.0;
        if (Strings.indexOfWithComparison(value, "cm", (short) 4) > 0) {
            multiplier = 28.348214285714285;
        } else if (Strings.indexOfWithComparison(value, "mm", (short) 4) > 0) {
            multiplier = 2.8348214285714284;
        } else if (Strings.indexOfWithComparison(value, "in", (short) 4) > 0) {
            multiplier = 72.02813067150636;
        } else if (Strings.indexOfWithComparison(value, "pt", (short) 4) > 0) {

            multiplier = 1.0;
        }

        value = Regex.replace(value, "[^0-9.-]", "");
        return multiplier * DoubleExtensions.parse(value, CultureInfo.getInvariantCulture());
    }

    public static String formatCentimeters(double value) {
        // The factor is about the reciprocal of parseCentimeters' 28.348, so 28.348 formats to
        // about "1cm"; the result is not rounded.
        value = value * 0.0352755905511811;

        return Strings.format("{0}cm", DoubleExtensions.toString(value, CultureInfo.getInvariantCulture()));
    }

    public static String formatInches(double value) {
        value = value / 72.02813067150636;
        // Rounded to five decimals, so about 144.056 comes back as "2in".
        String basic = DoubleExtensions.toString(MathExtensions.roundToDigits(value, 5), CultureInfo.getInvariantCulture());
        return Strings.format("{0}in", basic);
    }

    public static String formatPoints(double value) {
        String basic = DoubleExtensions.toString(value, CultureInfo.getInvariantCulture());
        return Strings.format("{0}pt", basic);
    }

    public static String formatNumber(double value) {
        return DoubleExtensions.toString(value, CultureInfo.getInvariantCulture());
    }

    public static byte toByte(boolean boolValue) {
        return (byte) (boolValue ? 1 : 0);
    }

    public static String formatPercent(double value) {
        if (DoubleExtensions.isNaN(value)) {
            // NaN is written as "100%", which matches the default used by parseInt.
            value = 100;
        }

        String basic = DoubleExtensions.toString(value, CultureInfo.getInvariantCulture());
        return Strings.concat(basic, "%");
    }

    public static String formatSignedMeasure(double value) {
        // Zero and negative values are written as lengths and positive values as whole percents;
        // e.g. -28.348 gives about "1cm" and 50 gives "50%".
        if (value <= 0) {
            return formatCentimeters(-1 * value);
        } else {
            return formatPercentInt(Operators.castToInt32(value, 14));
        }
    }

    public static void formatShapeBounds(IShape shape, String[] x, String[] y, String[] width,
                                         String[] height) {
        // Each bound is written in centimeters into its own one-element out array.
        x[0] = formatCentimeters(shape.getX());
        y[0] = formatCentimeters(shape.getY());
        width[0] = formatCentimeters(shape.getWidth());
        height[0] = formatCentimeters(shape.getHeight());
    }

    public static String formatPointsValue(double value) {
        String basic = DoubleExtensions.toString(value, CultureInfo.getInvariantCulture());
        return Strings.concat(basic, "pt");
    }

    public static String formatPercentInt(int value) {
        // The integer is written through XmlConvert, so the text does not depend on the current
        // culture.
        String basic = XmlConvert.toString(value);
        return Strings.concat(basic, "%");
    }

    public static int[] parseIntArray(String value) {
        // A new default array {0} is built on each call, so callers never share it.
        return parseIntArray(value, new int[]{0});
    }

    public static boolean isBlank(String value) {
        // Carriage returns and line feeds are removed before trimming, so text made only of line
        // breaks and spaces counts as blank.
        String str = stripNewlines(value);

        if (Strings.isNullOrEmpty(Strings.trim(str))) {
            return true;
        }

        return false;
    }

    public static String stripNewlines(String value) {
        value = Strings.replace(value, "\r", "");
        return Strings.replace(value, "\n", "");
    }

    public static String getStringValue(NamedElement item) {
        // Reads the raw value rather than getValue and casts it to String through tryCast.
        return Operators.tryCast(item.getRawValue(), String.class);
    }

    /**
     * Example: "super 33%" is cut at '%', has "super" removed and gives 33, while "sub 33%" gives
     * -33. After "sub", at least one character must remain, because charAt(0) is read.
     */
    public static float parseBaseline(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return 0;
        }

        String v1 = value;
        int end = Strings.indexOfChar(v1, '%');
        if (end > 0) {
            v1 = Strings.substring(v1, 0, end);
        }

        if (Strings.startsWith(v1, "super")) {
            v1 = Strings.trim(Strings.substringFrom(v1, 5));
        } else if (Strings.startsWith(v1, "sub")) {
            v1 = Strings.trim(Strings.substringFrom(v1, 3));
            if (v1.charAt(0) != '-') {
                v1 = Strings.concatChar('-', v1);
            }
        }

        return SingleExtensions.parse(v1, CultureInfo.getInvariantCulture().getNumberFormat());
    }

    public static int[] parseIntArray(String value, int[] defaultValue) {
        if (!hasValue(value)) {
            return defaultValue;
        }

        String[] entity = Strings.splitOnWhitespace(value);
        int[] result = new int[entity.length];
        for (int i = 0; i < entity.length; i++) {
            // Each whitespace-separated token is parsed as a double and rounded; e.g. "1.6 2"
            // gives [2, 2].
            result[i] = Operators.castToInt32(MathExtensions.round(Convert.toDouble(entity[i], CultureInfo.getInvariantCulture())), 14);
        }

        return result;
    }

    /**
     * Each unit takes the first run of digits found before its letter; e.g. "P1Y2M3DT4H5M6S" gives
     * 1, 2, 3, 4, 5 and 6. The counts become fields of a DateTime, one added to the year, month
     * and day, and DateTime.MIN_VALUE is subtracted to get the span. That makes month lengths
     * depend on the calendar and bounds each field by what DateTime accepts.
     */
    public static TimeSpan parseDuration(String value) {
        String years = "0", months = "0", days = "0", hours = "0", minutes = "0", secondsStr = "0";

        int split = Strings.indexOfChar(value, 'T');
        Match matchSecondsStr = new Regex("[0-9]+(?=S)").match(value);
        if (matchSecondsStr.isSuccess()) {
            secondsStr = matchSecondsStr.getValue();
        }

        Match matchHours = new Regex("[0-9]+(?=H)").match(value);
        if (matchHours.isSuccess()) {
            hours = matchHours.getValue();
        }

        Match matchDays = new Regex("[0-9]+(?=D)").match(value);
        if (matchDays.isSuccess()) {
            days = matchDays.getValue();
        }

        Match matchYears = new Regex("[0-9]+(?=Y)").match(value);
        if (matchYears.isSuccess()) {
            years = matchYears.getValue();
        }

        // "M" after the 'T' separator means minutes, before it months
        Regex regMonths = new Regex("[0-9]+(?=M)");
        Match matchMonths, matchMinutes;
        if (split >= 0 && split < value.length()) {
            // Minutes are searched from the 'T' onward and months only before it, so in "PT5M" the
            // 5 counts as minutes.
            matchMinutes = regMonths.matchFrom(value, split);
            if (matchMinutes.isSuccess()) {
                minutes = matchMinutes.getValue();
            }

            if (split > 0) {
                matchMonths = regMonths.matchRange(value, 0, split);
                if (matchMonths.isSuccess()) {
                    months = matchMonths.getValue();
                }
            }
        } else {
            matchMonths = regMonths.match(value);
            if (matchMonths.isSuccess()) {
                months = matchMonths.getValue();
            }
        }

        TimeSpan timeSpan = DateTime.subtract(new DateTime(
                Int32Extensions.parse(years) + 1,
                Int32Extensions.parse(months) + 1,
                Int32Extensions.parse(days) + 1,
                Int32Extensions.parse(hours),
                Int32Extensions.parse(minutes),
                Int32Extensions.parse(secondsStr)), DateTime.MIN_VALUE).copy();
        // A leading '-' negates the whole span; a '-' anywhere else is ignored.
        if (Strings.indexOfChar(value, '-') == 0) {
            timeSpan.negate().cloneTo(timeSpan);
        }

        return timeSpan;
    }

    public static String formatDuration(TimeSpan span) {
        // Inverts parseDuration: the absolute ticks become a DateTime, and one is taken off the
        // year, month and day to get the counts. For example, 90 minutes gives "PT1H30M", and a
        // zero span gives just "P".
        DateTime dt = new DateTime(span.duration().getTicks());
        String s = "P";
        if (TimeSpan.lessThan(span, TimeSpan.ZERO)) {
            s = "-P";
        }

        if (dt.getYear() - 1 > 0) {
            s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getYear() - 1), "Y"));
        }

        if (dt.getMonth() - 1 > 0) {
            s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getMonth() - 1), "M"));
        }

        if (dt.getDay() - 1 > 0) {
            s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getDay() - 1), "D"));
        }

        if (dt.getHour() > 0 || dt.getMinute() > 0 || dt.getSecond() > 0) {
            s = Strings.append(s, "T");
            if (dt.getHour() > 0) {
                s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getHour()), "H"));
            }

            if (dt.getMinute() > 0) {
                s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getMinute()), "M"));
            }

            if (dt.getSecond() > 0) {
                s = Strings.append(s, Strings.concat(Int32Extensions.toString(dt.getSecond()), "S"));
            }
        }

        return s;
    }

    public static float parseAngle(String value, float defaultValue) {
        if (Strings.isNullOrEmpty(value)) {
            return defaultValue;
        }

        float units = 1;
        // "grad" is tested before "rad" because it contains "rad". Gradians are scaled by 0.9 and
        // radians by 57.29578, while other or missing units keep a factor of 1; e.g. "100grad"
        // gives 90.
        if (Strings.indexOfWithComparison(value, "grad", (short) 4) > 0) {
            units = (float) 0.9;
        } else if (Strings.indexOfWithComparison(value, "rad", (short) 4) > 0) {
            units = (float) 57.29578;
        }

        value = Regex.replace(value, "[^0-9.-]", "");
        return SingleExtensions.parse(value, CultureInfo.getInvariantCulture()) * units;
    }

    //endregion
}
