/*
 * Converts attribute text to typed values and back: lengths with cm, mm, in or pt units, hex
 * colours, percentages, boolean flags, integer lists, angles, baseline shifts and durations such
 * as "P1Y2M3DT4H5M6S". Lengths are scaled so that "pt" values keep their number and other units
 * are multiplied into that same scale; the format methods divide them back out. Parse methods
 * return a default when the text is missing, and most have an ...OrDefault variant that lets the
 * caller pick that default. Other helpers search NamedValue sequences by name and add matching
 * elements to lists or dictionaries. Numbers are parsed and formatted with the invariant culture.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SystemColors2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Holds no fields, so its static methods share no state and can be called in any order.
 */
class ColorValueConverter {
    public static RectangleF2 parseRectangle(String x, String y, String width, String height) {
        // Each coordinate goes through parseLength, so missing text becomes NaN and a bare number
        // counts as centimetres.
        RectangleF2 rectangle = (new RectangleF2((float)parseLength(x), (float)parseLength(y), (float)parseLength(width), (float)parseLength(height)));
        // Only the size is reset: a missing width or height becomes 0, while a missing x or y
        // stays NaN.
        if (SingleUtils.isNaN(rectangle.getWidth())) {
            rectangle.setWidth(0f);
        }
        if (SingleUtils.isNaN(rectangle.getHeight())) {
            rectangle.setHeight(0f);
        }
        return rectangle;
    }

    public static <T extends ElementBase> T findNamedObject(Class<T> type, String name, IGenericEnumerable<NamedValue> namedObjects) {
        // Throws for a null or empty name and for a null sequence before any scan starts.
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }

        if (namedObjects == null) {
            throw new ArgumentNullException("namedObjects");
        }

        // A linear scan in iteration order. The first entry whose name matches wins, so later
        // entries with the same name are never returned here.
        Iterator tempIterator_pair_0 = namedObjects.iterator();
        try {
            while (tempIterator_pair_0.hasNext()) {
                NamedValue pair = (NamedValue) tempIterator_pair_0.next();
                if (StringHelper.areEqual(pair.getName(), name)) {
                    return ((T)pair.getElement());
                }
            }
        }
        finally {
            // Runs on every exit, including the early return from inside the loop, so a disposable
            // iterator is always released.
            if (TypeHelper.isInstance(tempIterator_pair_0, IDisposable.class)) {
                ((IDisposable )tempIterator_pair_0).dispose();
            }
        }

        // When nothing matches, the result is TypeHelper.defaultValue(type) rather than an
        // exception.
        return (T)TypeHelper.defaultValue(type);
    }

    public static <T extends ElementBase> T findOrCreateNamedObject(Class<T> type, String name, IGenericEnumerable<NamedValue> namedObjects, NamedValue.NamedValueFactory keySelector) {

        ElementBase element = findNamedObject(type, name, namedObjects);
        // The factory runs only when the lookup yields null. The element of the NamedValue it
        // builds is returned.
        if (element == null) {
            element = keySelector.create(name).getElement();
        }

        return (T)element;
    }

    public static void parseFourInts(String text, int[] first, int[] second, int[] third, int[] fourth) {
        // The outputs are one-element arrays that act as out parameters. They are zeroed first, so
        // null or empty text gives four zeros.
        fourth[0] = third[0] = second[0] = first[0] = 0;
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }

        // Needs at least four space-separated parts, because fewer make the index into parts
        // throw. Extra parts are ignored. For example, "0 0 100 50" gives 0, 0, 100 and 50.
        String[] parts = StringHelper.split(text, ' ');
        first[0] = Base64Util.toInt32(parts[0]);
        second[0] = Base64Util.toInt32(parts[1]);
        third[0] = Base64Util.toInt32(parts[2]);
        fourth[0] = Base64Util.toInt32(parts[3]);
    }

    public static void parseTwoInts(String text, int[] first, int[] second) {
        // Same zeroing as parseFourInts: null or empty text leaves both outputs at 0.
        second[0] = first[0] = 0;
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }

        String[] parts = StringHelper.split(text, ' ');
        // Each part is handed to Int32Helper.tryParse, which writes into the one-element array.
        // Text needs at least two space-separated parts.
        Int32Helper.tryParse(parts[0], first);
        Int32Helper.tryParse(parts[1], second);
    }

    public static List<int[]> parseIntPairs(String text) {
        List<int[]> result = (new List<int[]>());
        if (StringHelper.isNullOrEmpty(text)) {
            return result;
        }

        // Spaces and commas both separate values, so "1,2 3,4" gives four parts, read as the pairs
        // {1,2} and {3,4}. An odd part count makes parts[index + 1] throw on the last pair.
        String[] parts = StringHelper.splitOnAny(text, ' ', ',');
        for (int index = 0; index < parts.length; index += 2) {
            int[] pair = new int[2];
            pair[0] = Base64Util.toInt32(parts[index]);
            pair[1] = Base64Util.toInt32(parts[index + 1]);
            result.addItem(pair);
        }

        return result;
    }

    public static <T extends ElementBase> Object[] collectNamedObjects(String name, IGenericEnumerable<NamedValue> namedObjects) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentNullException("name");
        }

        if (namedObjects == null) {
            throw new ArgumentNullException("namedObjects");
        }

        // Gathers every matching element in iteration order. When nothing matches, the result is
        // an empty array.
        List<Object> result = new List<Object>();
        Iterator tempIterator_pair_0 = namedObjects.iterator();
        try {
            while (tempIterator_pair_0.hasNext()) {
                NamedValue pair = (NamedValue) tempIterator_pair_0.next();
                if (StringHelper.areEqual(pair.getName(), name)) {
                    result.addItem(pair.getElement());
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(tempIterator_pair_0, IDisposable.class)) {
                ((IDisposable )tempIterator_pair_0).dispose();
            }
        }

        return ((Object[])result.toArray(new Object[] { }));
    }

    public static boolean isPercentage(String text) {
        if (StringHelper.isNullOrEmpty(text)) {
            return false;
        }

        // A '%' anywhere in the text counts, so both "50%" and "%x" return true.
        return (StringHelper.indexOf(text, "%") > -1);
    }

    public static boolean hasText(String text) {
        return ! (StringHelper.isNullOrEmpty(text));
    }

    public static boolean isSet(NamedIndex index) {
        // Compares with != against the value returned by NamedIndex.empty().
        return index != NamedIndex.empty();
    }

    public static int parsePercent(String text) {
        // Missing text, or text without a '%', yields 100.
        return parsePercentOrDefault(text, 100);
    }

    public static int parsePercentOrDefault(String text, int defaultValue) {
        // Plain numeric text such as "50" has no '%' and so returns the default, not 50.
        if (! (hasText(text)) || ! (isPercentage(text))) {
            return defaultValue;
        }

        // Every '%' is removed before parsing, so "50%" becomes "50" and then 50. Text that fails
        // to parse, such as "abc%", returns the default.
        text = StringHelper.replace(text, "%", "");
        double value = 0;
        double[] tempRef_value = { value };
        boolean parsed = DoubleUtils.tryParse(text, 511, CultureInfo2.getInvariantCulture(), tempRef_value);
        value = tempRef_value[0];
        return parsed ? TypeHelper.convertToInt(Double.valueOf(value), 14) : defaultValue;
    }

    public static byte parseBooleanFlag(String text) {
        // The default of -1 is a third state for absent text, so callers can tell "unset" from
        // false (0).
        return parseBooleanFlagOrDefault(text, (byte)-1);
    }

    public static byte parseBooleanFlagOrDefault(String text, byte defaultValue) {
        if (! (hasText(text))) {
            return defaultValue;
        }

        // Exact, case-sensitive match against "false", "0" and "f". Any other non-empty text,
        // including "False" or "no", gives 1.
        return (byte)((!"false".equals(text) && !"0".equals(text) && !"f".equals(text)) ? 1 : 0);
    }

    public static double parseLength(String text) {
        // The NaN default lets callers such as parseRectangle detect a missing value.
        return parseLengthOrDefault(text, Double.NaN);
    }

    public static double parseLengthOrDefault(String text, double defaultValue) {
        if (! (hasText(text))) {
            return defaultValue;
        }

        // The unit must appear after at least one character. "in" is checked before "pt", and text
        // with neither, with or without "cm", is read as centimetres. So "2cm" gives 2 ×
        // 28.348214285714285 ≈ 56.696, and "3" gives ≈ 85.045.
        if (StringHelper.indexOfWithComparison(text, "in", (short) 4) > 0) {
            return parseInches(text);
        }

        if (StringHelper.indexOfWithComparison(text, "pt", (short) 4) > 0) {
            return parsePoints(text);
        }

        return parseCentimeters(text);
    }

    public static double parseInvertedLength(String text) {
        return parseInvertedLengthOrDefault(text, Double.NaN);
    }

    public static double parseInvertedLengthOrDefault(String text, double defaultValue) {
        if (! (hasText(text))) {
            return defaultValue;
        }

        if (isPercentage(text)) {
            // Percentages stay positive while plain lengths are negated, so the sign tells the two
            // apart: "50%" gives 50 and "1cm" gives about -28.348. formatLength writes this same
            // encoding back.
            return parsePercent(text);
        }

        return parseLength(text) * -1;
    }

    public static double parseInches(String text) {
        // "in" is removed only when it is not at the start. The remaining number is scaled, so
        // "1in" gives 72.02813067150636.
        if (StringHelper.indexOf(text, "in") > 0) {
            text = StringHelper.replace(text, "in", "");
        }

        return 72.02813067150636 * DoubleUtils.parse(text, CultureInfo2.getInvariantCulture());
    }

    public static double parseCentimeters(String text) {
        // A bare number without "cm" is accepted and scaled the same way.
        if (StringHelper.indexOf(text, "cm") > 0) {
            text = StringHelper.replace(text, "cm", "");
        }

        return 28.348214285714285 * DoubleUtils.parse(text, CultureInfo2.getInvariantCulture());
    }

    public static double parsePoints(String text) {
        // The number is returned unscaled, because "pt" is the target scale.
        if (StringHelper.indexOf(text, "pt") > 0) {
            text = StringHelper.replace(text, "pt", "");
        }

        return DoubleUtils.parse(text, CultureInfo2.getInvariantCulture());
    }

    public static ColorValue withOpacity(ColorValue color, int percent) {
        // The percent is scaled to 0–255 and rounded: 50 gives 127.5, which rounds to 128. The &
        // 0xff keeps only the low byte, so 200 gives 510 and then 254. A copy of the colour is
        // passed on.
        return ColorValue.withAlpha(TypeHelper.convertTo(Double.valueOf(MathUtil.round(percent / 100f * 255)), 14) & 0xff, color.copy());
    }

    public static ColorValue parseColor(String text) {
        // The fallback colour is copied on each call, so callers do not share one instance.
        return parseColorOrDefault(text, SystemColors2.toColor(255).copy());
    }

    public static ColorValue parseColorOrDefault(String text, ColorValue defaultColor) {
        if (! (hasText(text))) {
            return defaultColor;
        }

        // '#' is stripped. "transparent" is matched case-insensitively, and only when the text has
        // no '#'.
        if (StringHelper.indexOfChar(text, '#') != -1) {
            text = StringHelper.replace(text, "#", "");
        }
        else if (StringHelper.areEqual(StringHelper.toLower(text), "transparent")) {
            return ColorValue.TRANSPARENT;
        }

        int red = 0;
        int green = 0;
        int blue = 0;
        // Six characters are read as three two-character slices: "3366cc" gives "33", "66" and
        // "cc".
        if (text.length() == 6) {
            red = Int32Helper.parseWithBase(StringHelper.substring(text, 0, 2), 512);
            green = Int32Helper.parseWithBase(StringHelper.substring(text, 2, 2), 512);
            blue = Int32Helper.parseWithBase(StringHelper.substring(text, 4, 2), 512);
        }
        else if (text.length() == 3) {
            // Short form: each digit is doubled, e.g. "f0a" -> "ff00aa"
            red = Int32Helper.parseWithBase(StringHelper.concatObjects(new Object[] { Character.valueOf(text.charAt(0)), CharHelper.charToString(text.charAt(0)) }), 512);
            // The channel's single character is concatenated with itself before parsing.
            green = Int32Helper.parseWithBase(StringHelper.concatObjects(new Object[] { Character.valueOf(text.charAt(1)), CharHelper.charToString(text.charAt(1)) }), 512);
            blue = Int32Helper.parseWithBase(StringHelper.concatObjects(new Object[] { Character.valueOf(text.charAt(2)), CharHelper.charToString(text.charAt(2)) }), 512);
        }

        // Text whose length is neither 6 nor 3 leaves all three channels at 0.
        return ColorValue.fromRgb(red, green, blue);
    }

    public static String formatColor(ColorValue color) {
        // Matches the "transparent" keyword that parseColorOrDefault accepts, so that value
        // survives a round trip.
        if (ColorValue.areEqual(color, ColorValue.TRANSPARENT)) {
            return "transparent";
        }

        // Masking keeps each channel in 0–255, so each hex string has at most two digits.
        int red = color.getR() & 0xff;
        int green = color.getG() & 0xff;
        int blue = color.getB() & 0xff;
        String redHex = Base64Util.toStringInBase(red, 16);
        String greenHex = Base64Util.toStringInBase(green, 16);
        String blueHex = Base64Util.toStringInBase(blue, 16);
        // Single digits are padded, so 5 becomes "5" and then "05". The result is therefore always
        // "#" plus six digits, which is the six-character form parseColorOrDefault reads.
        if (redHex.length() == 1) {
            redHex = StringHelper.concatAll(new String[] { "0", redHex });
        }

        if (greenHex.length() == 1) {
            greenHex = StringHelper.concatAll(new String[] { "0", greenHex });
        }

        if (blueHex.length() == 1) {
            blueHex = StringHelper.concatAll(new String[] { "0", blueHex });
        }

        return StringHelper.concatAll(new String[] { "#", redHex, greenHex, blueHex });
    }

    public static double parseDimensionInPoints(String text) {
        double factor = 1.0;
        // An "in" past the first character sets the factor to 72; otherwise the factor is 1. Unit
        // text and '%' are removed, so "1.5in" gives 108, "12pt" gives 12 and "40%" gives 40.
        if (StringHelper.indexOf(text, "in") > 0) {
            factor = 72.0;
        }

        text = StringHelper.replace(text, "pt", "");
        text = StringHelper.replace(text, "in", "");
        text = StringHelper.replace(text, "%", "");
        return factor * DoubleUtils.parse(text, CultureInfo2.getInvariantCulture());
    }

    public static <T> void addNamedObjectKeyed(Class<T> type, IGenericDictionary<String, T> dictionary, String name, NamedValue namedValue, KeySelector<T> keySelector) {
        // Entries with another name are skipped silently.
        if (!StringHelper.areEqual(namedValue.getName(), name)) {
            return;
        }

        Object obj = TypeHelper.tryCast(namedValue.getElement(), type);
        // A matching name whose element is not of the requested type throws
        // InvalidOperationException.
        if (obj == null) {
            throw new InvalidOperationException();
        }

        // The first element for a key wins, and later ones with the same key are dropped without
        // error. getKey is called twice, for the check and for the insert, so it must return the
        // same key both times.
        if (!dictionary.containsKey(keySelector.getKey((T)obj))) {
            dictionary.addItem(keySelector.getKey((T)obj), (T)obj);
        }

    }

    public static <T> void addNamedObjectToList(Class<T> type, IGenericList<T> list, String name, NamedValue namedValue, KeySelector<T> keySelector) {
        if (!StringHelper.areEqual(namedValue.getName(), name)) {
            return;
        }

        Object obj = TypeHelper.tryCast(namedValue.getElement(), type);
        if (obj == null) {
            throw new InvalidOperationException();
        }

        // There is no duplicate check, so the same element can be added more than once.
        list.addItem((T)obj);
    }

    public static double parseAbsoluteLength(String text) {
        double factor = 1.0;
        // Units are tested in the order cm, mm, in, pt, and the first one found past index 0 sets
        // the factor. Text with no unit keeps the factor 1.
        if (StringHelper.indexOfWithComparison(text, "cm", (short) 4) > 0) {
            factor = 28.348214285714285;
        }
        else if (StringHelper.indexOfWithComparison(text, "mm", (short) 4) > 0) {
            factor = 2.8348214285714284;
        }
        else if (StringHelper.indexOfWithComparison(text, "in", (short) 4) > 0) {
            factor = 72.02813067150636;
        }
        else if (StringHelper.indexOfWithComparison(text, "pt", (short) 4) > 0) {
            factor = 1.0;
        }

        // Every character other than a digit, '.' or '-' is removed before parsing, so "10mm"
        // gives 10 × 2.8348214285714284 ≈ 28.348, and "12px" gives 12.
        return factor * DoubleUtils.parse(PatternCompiler.replace(text, "[^0-9.-]", ""), CultureInfo2.getInvariantCulture());
    }

    public static String formatCentimeters(double value) {
        // Multiplies by 0.0352755905511811 and rounds to three decimals. So 56.696428571428571
        // becomes 2 before "cm" is appended, the reverse of parseCentimeters("2cm").
        return (StringHelper.format("{0}cm", new Object[] { DoubleUtils.format(MathUtil.roundToDigits(0.0352755905511811 * value, 3), CultureInfo2.getInvariantCulture()) }));
    }

    public static String formatInches(double value) {
        // Divides by the same factor that parseInches multiplies by, rounded to five decimals, so
        // 72.02813067150636 becomes 1 before "in" is appended.
        return (StringHelper.format("{0}in", new Object[] { DoubleUtils.format(MathUtil.roundToDigits(value / 72.02813067150636, 5), CultureInfo2.getInvariantCulture()) }));
    }

    public static String formatPointsWithPattern(double value) {
        // No rounding: the value is written as-is, followed by "pt".
        return (StringHelper.format("{0}pt", new Object[] { DoubleUtils.format(value, CultureInfo2.getInvariantCulture()) }));
    }

    public static String formatNumber(double value) {
        return (DoubleUtils.format(value, CultureInfo2.getInvariantCulture()));
    }

    public static byte booleanToByte(boolean value) {
        return (byte)(value ? 1 : 0);
    }

    public static String formatPercent(double value) {
        String result = "";
        if (DoubleUtils.isNaN(value)) {
            // NaN is written as "100%", the same value parsePercent falls back to.
            value = 100.0;
        }

        result = DoubleUtils.format(value, CultureInfo2.getInvariantCulture());
        result = (StringHelper.concatAll(new String[] { result, "%" }));
        return result;
    }

    public static String formatLength(double value) {
        // Non-positive values are negated lengths written in centimetres; positive values are
        // percentages converted to int. So -28.348 gives about "1cm", and 50 gives "50%".
        if (value <= 0.0) {
            return formatCentimeters(value * -1);
        }

        return formatIntPercent(TypeHelper.convertToInt(Double.valueOf(value), 14));
    }

    public static void formatShapeBounds(IShape shape, String[] xOut, String[] yOut, String[] widthOut, String[] heightOut) {
        // Each array is a one-element out parameter. All four bounds are written in centimetres.
        xOut[0] = formatCentimeters(shape.getX());
        yOut[0] = formatCentimeters(shape.getY());
        widthOut[0] = formatCentimeters(shape.getWidth());
        heightOut[0] = formatCentimeters(shape.getHeight());
    }

    public static String formatPoints(double value) {
        String result = DoubleUtils.format(value, CultureInfo2.getInvariantCulture());
        result = (StringHelper.concatAll(new String[] { result, "pt" }));
        return result;
    }

    public static String formatIntPercent(int value) {
        return (StringHelper.concatAll(new String[] { LongFormatter.format(value), "%" }));
    }

    public static int[] parseIntArray(String text) {
        // A new {0} array is built on each call, so callers never share the fallback.
        return parseIntArrayOrDefault(text, new int[]{0});
    }

    public static boolean isBlank(String text) {
        // CR and LF are removed before trimming, so text that holds only line breaks and spaces
        // counts as blank.
        if (StringHelper.isNullOrEmpty(StringHelper.trim(removeLineBreaks(text)))) {
            return true;
        }

        return false;
    }

    public static String removeLineBreaks(String text) {
        return StringHelper.replace(StringHelper.replace(text, "\r", ""), "\n", "");
    }

    public static String asString(NamedValue namedValue) {
        // Reads the entry's value, not its element, and converts it with TypeHelper.tryCast to
        // String.
        return TypeHelper.tryCast(namedValue.getValue(), String.class);
    }

    public static float parseBaselineShift(String text) {
        if (StringHelper.isNullOrEmpty(text)) {
            return 0;
        }

        String value = text;

        // Cuts the text at the first '%' unless the '%' comes first, so "sub 30%" becomes "sub
        // 30".
        int percents = StringHelper.indexOfChar(value, '%');
        if (percents > 0) {
            value = StringHelper.substring(value, 0, percents);
        }

        // The "super" prefix is dropped and the sign is kept. After "sub", a '-' is added unless
        // one is already there. So "sub 30%" gives -30, "super 20%" gives 20, and "sub -5" stays
        // -5. Nothing may be left empty after "sub", or charAt(0) throws.
        if (StringHelper.startsWith(value, "super")) {
            value = StringHelper.trim(StringHelper.substringFrom(value, 5));
        }
        else if (StringHelper.startsWith(value, "sub")) {
            value = StringHelper.trim(StringHelper.substringFrom(value, 3));
            if (value.charAt(0) != '-') {
                value = StringHelper.concatObjects(new Object[] { Character.valueOf('-'), value });
            }
        }

        // Text with no keyword is parsed as it stands, so "12.5" gives 12.5.
        return SingleUtils.parseWithFormat(value, CultureInfo2.getInvariantCulture().getNumberFormat());
    }

    public static int[] parseIntArrayOrDefault(String text, int[] defaultValue) {
        if (!hasText(text)) {
            return defaultValue;
        }

        // Each whitespace-separated chunk is parsed as a double, rounded and converted to int, so
        // "1.4 2.6" gives [1, 3].
        String[] chunks = StringHelper.splitOnWhitespace(text);

        int[] result = new int[chunks.length];
        for (int i = 0; i < chunks.length; i++) {
            result[i] = TypeHelper.convertToInt(Double.valueOf(MathUtil.round(Base64Util.toDouble(chunks[i], CultureInfo2.getInvariantCulture()))), 14);
        }

        return result;
    }

    // Parses a duration such as "P1Y2M3DT4H5M6S"; a leading '-' makes it negative.
    public static FileTime parseDuration(String text) {
        // Components that are missing keep "0" and parse to zero.
        String years = "0";
        String months = "0";
        String days = "0";
        String hours = "0";
        String minutes = "0";
        String seconds = "0";

        // The position of the first 'T', or -1 when there is none. It decides whether an "M" means
        // months or minutes.
        int pos = StringHelper.indexOfChar(text, 'T');
        // Each pattern takes the first run of digits directly followed by its letter, anywhere in
        // the text. Only digits match, so "1.5S" yields "5".
        Match2 m = (new PatternCompiler("[0-9]+(?=S)")).match(text);
        if (m.isSuccess()) {
            seconds = m.getValue();
        }

        m = (new PatternCompiler("[0-9]+(?=H)")).match(text);
        if (m.isSuccess()) {
            hours = m.getValue();
        }

        m = (new PatternCompiler("[0-9]+(?=D)")).match(text);
        if (m.isSuccess()) {
            days = m.getValue();
        }

        m = (new PatternCompiler("[0-9]+(?=Y)")).match(text);
        if (m.isSuccess()) {
            years = m.getValue();
        }

        // "M" means months before the 'T' separator and minutes after it
        PatternCompiler peekMonthPattern = new PatternCompiler("[0-9]+(?=M)");
        // Without a 'T', the first "M" number is taken as months.
        if (pos < 0 || pos >= text.length()) {
            m = peekMonthPattern.match(text);
            if (m.isSuccess()) {
                months = m.getValue();
            }
        }
        else {
            // After the 'T', an "M" gives minutes; before it, the range from 0 to pos gives
            // months. For "P1Y2M3DT4H5M6S", pos is 7, so the minutes are "5" and the months are
            // "2".
            m = peekMonthPattern.matchFrom(text, pos);
            if (m.isSuccess()) {
                minutes = m.getValue();
            }

            if (pos > 0) {
                m = peekMonthPattern.matchRange(text, 0, pos);
                if (m.isSuccess()) {
                    months = m.getValue();
                }
            }
        }

        // Years, months and days are offset by one because date fields start at 1. The span
        // measured from DateTime2.MIN_VALUE is the duration. For the example above, this builds
        // DateTime2(2, 3, 4, 4, 5, 6).
        DateTime2 dt = new DateTime2(Int32Helper.parse(years) + 1, Int32Helper.parse(months) + 1, Int32Helper.parse(days) + 1, Int32Helper.parse(hours), Int32Helper.parse(minutes), Int32Helper.parse(seconds));
        FileTime ts = DateTime2.subtract(dt, DateTime2.MIN_VALUE).copy();
        // Only a '-' at index 0 makes the duration negative. The negated span is copied back into
        // ts.
        if (StringHelper.indexOfChar(text, '-') == 0) {
            ts.negate().copyTo(ts);
        }

        return ts;
    }

    public static String formatDuration(FileTime duration) {
        // Reverses parseDuration: the absolute ticks become a date, whose year, month and day
        // minus one give the counts. The sign comes from the original duration.
        DateTime2 dt = new DateTime2(duration.absolute().getTicks());
        String ts = FileTime.lessThan(duration, FileTime.ZERO) ? "-P" : "P";
        // Zero components are left out, so a date with day 2 and hour 2 gives "P1DT2H", and a zero
        // duration gives just "P".
        if (dt.getYear() - 1 > 0) {
            ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getYear() - 1), "Y" }));
        }

        if (dt.getMonth() - 1 > 0) {
            ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getMonth() - 1), "M" }));
        }

        if (dt.getDay() - 1 > 0) {
            ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getDay() - 1), "D" }));
        }

        // "T" is added only when some time component is non-zero. Parts smaller than a second are
        // not written.
        if (dt.getHour() > 0 || dt.getMinute() > 0 || dt.getSecond() > 0) {
            ts = StringHelper.concat(ts, "T");
            if (dt.getHour() > 0) {
                ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getHour()), "H" }));
            }

            if (dt.getMinute() > 0) {
                ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getMinute()), "M" }));
            }

            if (dt.getSecond() > 0) {
                ts = StringHelper.concat(ts, StringHelper.concatAll(new String[] { Int32Helper.toText(dt.getSecond()), "S" }));
            }
        }

        return ts;
    }

    public static float parseAngleOrDefault(String text, float defaultValue) {
        if (StringHelper.isNullOrEmpty(text)) {
            return defaultValue;
        }

        float factor = 1;
        // "grad" is tested before "rad" because "grad" contains "rad". The factors are 0.9 for
        // grad and 57.29578 for rad; anything else, degrees included, uses 1.
        if (StringHelper.indexOfWithComparison(text, "grad", (short) 4) > 0) {
            factor = 0.9f;
        }
        else if (StringHelper.indexOfWithComparison(text, "rad", (short) 4) > 0) {
            factor = 57.29578f;
        }

        // Non-numeric characters are stripped, so "2rad" gives about 114.59 and "100grad" gives
        // 90.
        return factor * SingleUtils.parse(PatternCompiler.replace(text, "[^0-9.-]", ""), CultureInfo2.getInvariantCulture());
    }

    /**
     * A delegate that supplies the dictionary key addNamedObjectKeyed uses for each element.
     * Subclasses implement getKey.
     */
    static abstract class KeySelector<T> extends MulticastDelegate2 {

        public abstract String getKey(T item);
    }
}
