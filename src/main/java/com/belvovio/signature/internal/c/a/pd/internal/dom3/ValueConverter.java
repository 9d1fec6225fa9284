/*
 * Holds static conversions between the value kinds used by the dom3 handlers: boolean, int, long,
 * float, double, Decimal2, String, byte arrays, DateHelper and TypedPoint. Most methods are a
 * single call to Converter for numeric casts, to TextConverter for formatting and parsing, or to
 * TypeConverter for casts with an extra numeric argument. The DateHelper helpers rebuild a value
 * that keeps only chosen components and sets the rest to 0. The class has no fields, so calls
 * share no state and need no order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TypedPoint;

class ValueConverter {
    /**
     * The constructor is private because the class only groups static methods.
     */
    private ValueConverter() {
    }

    // Maps a type code to a related type code; 0 when there is none.
    public static int mapCode(int code) {
        // Some results are codes that map again: 42 gives 41 and 41 gives 14, 51 gives 50 and 50
        // gives 44, and 48 gives 47 and 47 gives 14. Codes 31 through 39 all give 12. Any unlisted
        // code, including 12 and 40, gives 0.
        switch (code) {
            case 10:
                return 1;
            case 11:
                return 12;
            case 30:
                return 29;
            case 41:
                return 14;
            case 42:
                return 41;
            case 43:
                return 40;
            case 45:
                return 44;
            case 46:
                return 44;
            case 47:
                return 14;
            case 48:
                return 47;
            case 49:
                return 40;
            case 50:
                return 44;
            case 51:
                return 50;
            case 52:
                return 47;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                return 12;
            default:
                return 0;
        }
    }

    public static String asString(String value) {
        return value;
    }

    public static byte[] encodeBytes(byte[] value) {
        // Formats the bytes with Converter.bytesToString and parses that text back with
        // TextConverter.parseBytes, so the result depends on the two calls agreeing on one text
        // form.
        return TextConverter.parseBytes(Converter.bytesToString(value));
    }

    public static Decimal2 booleanToValue(boolean value) {
        // The boolean is boxed so the Object-taking Converter methods do the conversion. The other
        // boolean helpers follow the same pattern.
        return Converter.toDecimal(Boolean.valueOf(value));
    }

    public static double booleanToDouble(boolean value) {
        return Converter.toDouble(Boolean.valueOf(value));
    }

    public static float booleanToFloat(boolean value) {
        return Converter.toFloat(Boolean.valueOf(value));
    }

    public static int booleanToInt(boolean value) {
        return Converter.toInt(Boolean.valueOf(value));
    }

    public static long booleanToLong(boolean value) {
        return Converter.toLong(Boolean.valueOf(value));
    }

    public static String formatBoolean(boolean value) {
        return value ? "true" : "false";
    }

    public static DateHelper duplicateVector(DateHelper value) {
        // Delegates to value.copy(). copyVector does exactly the same.
        return value.copy();
    }

    public static DateHelper zOnlyVector(DateHelper value) {
        // The component helpers pass year, month and day to the DateHelper constructor in that
        // order and set the unused ones to 0. For year 5, month 3 and day 7, this one builds (0,
        // 0, 7), yzVector builds (0, 3, 7) and xyVector builds (5, 3, 0).
        return new DateHelper(0, 0, value.getDay());
    }

    public static DateHelper yOnlyVector(DateHelper value) {
        return new DateHelper(0, value.getMonth(), 0);
    }

    public static DateHelper yzVector(DateHelper value) {
        return new DateHelper(0, value.getMonth(), value.getDay());
    }

    public static DateHelper xOnlyVector(DateHelper value) {
        return new DateHelper(value.getYear(), 0, 0);
    }

    public static DateHelper xyVector(DateHelper value) {
        return new DateHelper(value.getYear(), value.getMonth(), 0);
    }

    public static DateHelper flattenToZ(DateHelper value) {
        // Builds the result from the tick count of value's time of day alone, using the
        // single-argument constructor instead of the year, month, day one.
        return new DateHelper(value.getTimeOfDay().getTicks());
    }

    public static DateHelper copyVector(DateHelper value) {
        return value.copy();
    }

    public static DateHelper zOnlyCopy(DateHelper value) {
        // Each Copy helper keeps the same components as the Vector helper of the same prefix. For
        // example, zOnlyCopy matches zOnlyVector and yzCopy matches yzVector.
        return new DateHelper(0, 0, value.getDay());
    }

    public static DateHelper xOnlyCopy(DateHelper value) {
        return new DateHelper(value.getYear(), 0, 0);
    }

    public static DateHelper xyCopy(DateHelper value) {
        return new DateHelper(value.getYear(), value.getMonth(), 0);
    }

    public static DateHelper yOnlyCopy(DateHelper value) {
        return new DateHelper(0, value.getMonth(), 0);
    }

    public static DateHelper yzCopy(DateHelper value) {
        return new DateHelper(0, value.getMonth(), value.getDay());
    }

    public static String formatDateTime(DateHelper value) {
        // Formats the underlying date-time with TextConverter's default overload. formatTime gives
        // the same text, while formatTimeText passes an explicit pattern.
        return TextConverter.format(value.getDateTime());
    }

    public static String formatTime(DateHelper value) {
        return TextConverter.format(value.getDateTime());
    }

    public static String formatPoint(TypedPoint pt) {
        // The point is normalized before formatting. formatPointAsString normalizes first and then
        // calls this method.
        return TextConverter.format(pt.normalized());
    }

    public static String formatPointAsString(TypedPoint pt) {
        return formatPoint(pt.normalized());
    }

    public static boolean isZeroValue(Decimal2 value) {
        return Decimal2.notEquals(value, TypeConverter.castToDecimal(Integer.valueOf(0), 9));
    }

    public static double valueToDouble(Decimal2 value) {
        // The Decimal2 helpers convert value.getValue(), not the Decimal2 object itself, through
        // Converter or TextConverter.
        return Converter.toDouble(value.getValue());
    }

    public static float valueToFloat(Decimal2 value) {
        return Converter.toFloat(value.getValue());
    }

    public static int valueToInt(Decimal2 value) {
        return Converter.toInt(value.getValue());
    }

    public static long valueToLong(Decimal2 value) {
        return Converter.toLong(value.getValue());
    }

    public static String valueToString(Decimal2 value) {
        return TextConverter.format(value.getValue());
    }

    public static boolean doubleToBoolean(double value) {
        // Any non-zero input gives true, NaN included, because NaN != 0 is true. Only 0.0 and -0.0
        // give false.
        return value != 0;
    }

    public static Decimal2 doubleToValue(double value) {
        // The second argument to castToDecimal depends on the source type: 14 for double, 13 for
        // float, 11 for long and 9 for int.
        return TypeConverter.castToDecimal(value, 14);
    }

    public static float doubleToFloat(double value) {
        return Converter.toFloat(Double.valueOf(value));
    }

    public static int doubleToInt(double value) {
        return Converter.toInt(Double.valueOf(value));
    }

    public static long doubleToLong(double value) {
        return Converter.toLong(Double.valueOf(value));
    }

    public static String doubleToString(double value) {
        return TextConverter.format(value);
    }

    public static TypedPoint parsePoint(String text) {
        // parsePoint, parseTypedPoint, parsePointText and parsePointFromText all forward the text
        // unchanged to TextConverter.parseTypedPoint.
        return TextConverter.parseTypedPoint(text);
    }

    public static String normalizeString(String value) {
        // Parses the text as a point, normalizes it and formats it back. The output is the text of
        // the normalized point, not the input as given. normalizeText does the same.
        return TextConverter.format((TextConverter.parseTypedPoint(value)).normalized());
    }

    public static TypedPoint parseTypedPoint(String value) {
        return TextConverter.parseTypedPoint(value);
    }

    public static boolean floatToBoolean(float value) {
        // As with doubles, NaN gives true and only positive or negative zero gives false.
        return value != 0;
    }

    public static Decimal2 floatToValue(float value) {
        return TypeConverter.castToDecimal(value, 13);
    }

    public static double floatToDouble(float value) {
        return Converter.toDouble(Float.valueOf(value));
    }

    public static int floatToInt(float value) {
        return Converter.toInt(Float.valueOf(value));
    }

    public static long floatToLong(float value) {
        return Converter.toLong(Float.valueOf(value));
    }

    public static String floatToString(float value) {
        return TextConverter.format(value);
    }

    public static String formatZAsPoint(DateHelper vector) {
        // The day component is treated as a count of days through TypedPoint.fromDays, then
        // normalized and formatted. For example, a day of 7 becomes the point for 7.0 days.
        return TextConverter.format(TypedPoint.fromDays((double) vector.getDay()).normalized());
    }

    public static String formatFullVector(DateHelper vector) {
        // Passes day, hour, minute and second, in that order, to the four-argument TypedPoint
        // constructor. Year and month are not used.
        return TextConverter.format(new TypedPoint(vector.getDay(), vector.getHour(), vector.getMinute(), vector.getSecond()));
    }

    public static String formatYPoint(DateHelper vector) {
        // The three-argument TypedPoint constructor gets (0, month, 0) here and (year, month, 0)
        // in formatXYPoint.
        return TextConverter.format(new TypedPoint(0, vector.getMonth(), 0));
    }

    public static String formatXYPoint(DateHelper vector) {
        return TextConverter.format(new TypedPoint(vector.getYear(), vector.getMonth(), 0));
    }

    public static String formatXPoint(DateHelper vector) {
        // Unlike the other component formatters, this one first builds a DateHelper at (year, 0,
        // 0). That value's tick count then goes to the single-argument TypedPoint constructor.
        return TextConverter.format(new TypedPoint(new DateHelper(vector.getYear(), 0, 0).getTicks()));
    }

    public static String bytesToString(byte[] value) {
        // The two byte formatters differ in source: this one uses Converter.bytesToString, while
        // bytesToText uses TextConverter.format.
        return Converter.bytesToString(value);
    }

    public static String bytesToText(byte[] value) {
        return TextConverter.format(value);
    }

    public static byte[] identityBytes(byte[] value) {
        return value;
    }

    public static boolean longToBoolean(long value) {
        return value != 0;
    }

    public static Decimal2 longToValue(long value) {
        return TypeConverter.castToDecimal(value, 11);
    }

    public static double longToDouble(long value) {
        return Converter.longToDouble(Long.valueOf(value));
    }

    public static float longToFloat(long value) {
        return Converter.longToFloat(Long.valueOf(value));
    }

    public static int longToInt(long value) {
        return Converter.longToInt(Long.valueOf(value));
    }

    public static String longToString(long value) {
        return TextConverter.format(value);
    }

    public static boolean intToBoolean(int value) {
        return value != 0;
    }

    public static Decimal2 intToValue(int value) {
        return TypeConverter.castToDecimal(value, 9);
    }

    public static double intToDouble(int value) {
        return Converter.toDouble(Integer.valueOf(value));
    }

    public static float intToFloat(int value) {
        return Converter.toFloat(Integer.valueOf(value));
    }

    public static long intToLong(int value) {
        // Widening an int to a long is exact in Java, so no Converter call is needed.
        return value;
    }

    public static String intToString(int value) {
        return TextConverter.format(value);
    }

    public static String valueToText(Decimal2 value) {
        return TextConverter.format(value.getValue());
    }

    public static String valueToPlainText(Decimal2 value) {
        return TextConverter.format(value.getValue());
    }

    public static DateHelper identityVector2(DateHelper value) {
        return value;
    }

    public static String formatTimeText(DateHelper value) {
        // Passes the pattern HH:mm:ssZ to TextConverter.format, while formatTime uses the overload
        // without a pattern.
        return TextConverter.format(value.getDateTime(), "HH:mm:ssZ");
    }

    public static String formatPointPlain(TypedPoint pt) {
        return TextConverter.format(pt.normalized());
    }

    public static String formatPointTyped(TypedPoint pt) {
        return formatPointPlain(pt.normalized());
    }

    public static String passString(String value) {
        return value;
    }

    public static byte[] stringToBytes(String value) {
        return Converter.stringToBytes(value);
    }

    public static boolean parseFlag(String text) {
        // The parse helpers from here on delegate straight to TextConverter, so it decides what
        // null or malformed text produces.
        return TextConverter.parseBoolean(text);
    }

    public static DateHelper parseVector(String text) {
        // Every parseVector method, including parseVectorAlt and each parseVectorFrom variant,
        // gets its result from the same TextConverter.parseDate call on the unchanged text.
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorAlt(String text) {
        return TextConverter.parseDate(text);
    }

    public static TypedPoint parsePointText(String text) {
        return TextConverter.parseTypedPoint(text);
    }

    public static Decimal2 parseValue(String text) {
        // parseValue, parseValueText and parseValueAlt all call TextConverter.parseDecimal on the
        // same text.
        return TextConverter.parseDecimal(text);
    }

    public static double parseDouble(String text) {
        return TextConverter.parseDouble(text);
    }

    public static String normalizeText(String value) {
        return TextConverter.format((TextConverter.parseTypedPoint(value)).normalized());
    }

    public static float parseFloat(String text) {
        return TextConverter.parseFloat(text);
    }

    public static DateHelper parseVectorFromName(String text) {
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorFromText(String text) {
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorFromPair(String text) {
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorFromLiteral(String text) {
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorFromToken(String text) {
        return TextConverter.parseDate(text);
    }

    public static DateHelper parseVectorFromValue(String text) {
        return TextConverter.parseDate(text);
    }

    public static byte[] textToBytes(String text) {
        return TextConverter.parseBytes(text);
    }

    public static int parseIntText(String text) {
        return TextConverter.parseInt(text);
    }

    public static long parseLongText(String text) {
        return TextConverter.parseLong(text);
    }

    public static Decimal2 parseValueText(String text) {
        return TextConverter.parseDecimal(text);
    }

    public static Decimal2 parseValueAlt(String text) {
        return TextConverter.parseDecimal(text);
    }

    public static long parseLongScaled(String text) {
        // Parses the text as an unsigned int, then casts it to long through
        // TypeConverter.castToLong with 10 as the second argument. parseValueScaled and
        // parseIntScaled follow the same parse-then-cast pattern with 12 and 8.
        return TypeConverter.castToLong(TextConverter.parseUnsignedInt(text), 10);
    }

    public static Decimal2 parseValueScaled(String text) {
        return TypeConverter.castToDecimal(TextConverter.parseUnsignedLong(text), 12);
    }

    public static int parseIntScaled(String text) {
        return TypeConverter.castToInt(TextConverter.parseUnsignedShort(text), 8);
    }

    public static TypedPoint parsePointFromText(String text) {
        return TextConverter.parseTypedPoint(text);
    }
}
