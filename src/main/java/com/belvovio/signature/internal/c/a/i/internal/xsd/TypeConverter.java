/*
 * Static conversions between the value forms used by the xsd types: strings, byte arrays,
 * booleans, primitive numbers, DateTimeType numbers, DateTime2 and TimeOffset. Text parsing and
 * formatting go to TextStyleSet, base64 and most numeric casts go to Convert2, and casts into
 * DateTimeType go to TypeHelper with a numeric code. Many methods have the same body under
 * different names, so each name gives the same result as its twins. The class holds no state, and
 * each call stands alone.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Provides static methods to convert to and from the different value types.
 *  
 */

class TypeConverter {
	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private TypeConverter() {
	}

	/**
	 * Several token codes share one base code. For example, 11 and each of 31 to 39 give 12, 41
	 * and 47 both give 14, and 48 and 52 both give 47.
	 */
	public static int mapTokenType(int tokenType) {
		int baseType;
		switch (tokenType) {
		case 10:
			baseType = 1;
			break;
		case 11:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
			baseType = 12;
			break;
		case 30:
			baseType = 29;
			break;
		case 41:
			baseType = 14;
			break;
		case 42:
			baseType = 41;
			break;
		case 43:
			baseType = 40;
			break;
		case 45:
		case 46:
		case 50:
			baseType = 44;
			break;
		case 47:
			baseType = 14;
			break;
		case 48:
			baseType = 47;
			break;
		case 49:
			baseType = 40;
			break;
		case 51:
			baseType = 50;
			break;
		case 52:
			baseType = 47;
			break;
		// Any code not listed, negatives included, gives 0.
		default:
			baseType = 0;
		}

		return baseType;
	}

	/**
	 * Returns the same reference, so null passes through.
	 */
	public static String asString(String value) {
		return value;
	}

	public static String bytesToText(byte[] value) {
		return TextStyleSet.format(value);
	}

	/**
	 * Returns the caller's array itself, so later writes to either side are seen by both.
	 */
	public static byte[] copyBytes(byte[] value) {
		return value;
	}

	/**
	 * The bytes are base64-encoded first, and that text is what TextStyleSet.toBytes turns back
	 * into bytes.
	 */
	public static byte[] encodeBytes(byte[] value) {
		return TextStyleSet.toBytes(Convert2.toBase64String(value));
	}

	public static String bytesToString(byte[] value) {
		return Convert2.toBase64String(value);
	}

	/**
	 * The boolean is boxed, and Convert2 picks the numeric value.
	 */
	public static DateTimeType fromBoolean(boolean v) {
		return Convert2.toNumber(Boolean.valueOf(v));
	}

	public static double booleanToDouble(boolean v) {
		return Convert2.toDouble(Boolean.valueOf(v));
	}

	public static float booleanToFloat(boolean v) {
		return Convert2.toSingle(Boolean.valueOf(v));
	}

	public static int booleanToInt(boolean v) {
		return Convert2.toInt32(Boolean.valueOf(v));
	}

	public static long booleanToLong(boolean v) {
		return Convert2.toInt64(Boolean.valueOf(v));
	}

	/**
	 * Lowercase literals, the lexical form of XML Schema booleans.
	 */
	public static String booleanToString(boolean v) {
		return v ? "true" : "false";
	}

	/**
	 * Keeps only what getDate returns.
	 */
	public static DateTime2 normalizeDateTime(DateTime2 dt) {
		return dt.getDate();
	}

	/**
	 * Carries only getDay into the third constructor argument and sets the other two to zero.
	 */
	public static DateTime2 extractSeconds(DateTime2 dt) {
		return new DateTime2(0, 0, dt.getDay());
	}

	public static DateTime2 extractMinutes(DateTime2 dt) {
		return new DateTime2(0, dt.getMonth(), 0);
	}

	public static DateTime2 extractTimeOfDay(DateTime2 dt) {
		return new DateTime2(0, dt.getMonth(), dt.getDay());
	}

	public static DateTime2 extractDate(DateTime2 dt) {
		return new DateTime2(dt.getYear(), 0, 0);
	}

	public static DateTime2 extractDateAndMinutes(DateTime2 dt) {
		return new DateTime2(dt.getYear(), dt.getMonth(), 0);
	}

	/**
	 * Only the tick count of the time of day survives, so the date part is lost.
	 */
	public static DateTime2 extractOffset(DateTime2 dt) {
		return new DateTime2(dt.getTimeOfDay().getTicks());
	}

	public static DateTime2 normalizeTime(DateTime2 value) {
		return value.getDate();
	}

	/**
	 * Each method from here to extractYearMonth builds its DateTime2 exactly as its counterpart
	 * above does, and normalizeTime matches normalizeDateTime.
	 */
	public static DateTime2 extractSecondsPart(DateTime2 value) {
		return new DateTime2(0, 0, value.getDay());
	}

	public static DateTime2 extractMinutesPart(DateTime2 value) {
		return new DateTime2(0, value.getMonth(), 0);
	}

	public static DateTime2 extractMinutesAndSeconds(DateTime2 dt) {
		return new DateTime2(0, dt.getMonth(), dt.getDay());
	}

	public static DateTime2 extractYear(DateTime2 value) {
		return new DateTime2(value.getYear(), 0, 0);
	}

	public static DateTime2 extractYearMonth(DateTime2 value) {
		return new DateTime2(value.getYear(), value.getMonth(), 0);
	}

	public static String dateTimeToString(DateTime2 dt) {
		return TextStyleSet.format(dt.copy());
	}

	/**
	 * Only the year is kept. Its DateTime2 ticks become a TimeOffset, which is formatted as a
	 * duration.
	 */
	public static String dateToString(DateTime2 value) {
		return TextStyleSet.format(new TimeOffset(new DateTime2(value.getYear(), 0, 0).getTicks()));
	}

	public static String formatDateTime(DateTime2 value) {
		return TextStyleSet.format(value.copy());
	}

	/**
	 * Year and month go into a TimeOffset with 0 as the third part.
	 */
	public static String yearMonthToString(DateTime2 value) {
		return TextStyleSet.format(new TimeOffset(value.getYear(), value.getMonth(), 0));
	}

	public static String timeToString(DateTime2 value) {
		// The only formatter here that passes an explicit pattern.
		return TextStyleSet.format(value.copy(), "HH:mm:ssZ");
	}

	public static String minutesToString(DateTime2 value) {
		return TextStyleSet.format(new TimeOffset(0, value.getMonth(), 0));
	}

	public static String durationValue(TimeOffset value) {
		return TextStyleSet.format(value.copy());
	}

	public static String durationToString(TimeOffset value) {
		return TextStyleSet.format(value.copy());
	}

	/**
	 * durationValue copies again, so TextStyleSet gets a copy of a copy.
	 */
	public static String durationToText(TimeOffset value) {
		return durationValue(value.copy());
	}

	public static String durationToStringAlt(TimeOffset value) {
		return durationToString(value.copy());
	}

	/**
	 * Any value that notEquals reports as different from DateTimeType.ZERO gives true.
	 */
	public static boolean toBoolean(DateTimeType value) {
		return DateTimeType.notEquals(value, DateTimeType.ZERO);
	}

	public static double numberToDouble(DateTimeType value) {
		return Convert2.toDouble(value.getValue());
	}

	public static float numberToFloat(DateTimeType value) {
		return Convert2.toSingle(value.getValue());
	}

	/**
	 * The int, long, float and string paths cast with codes 9, 11, 13 and 12 instead of 14.
	 */
	public static DateTimeType doubleToNumber(double value) {
		return TypeHelper.castToNumber(value, 14);
	}

	public static int numberToInt(DateTimeType value) {
		return Convert2.toInt32(value.getValue());
	}

	public static long numberToLong(DateTimeType value) {
		return Convert2.toInt64(value.getValue());
	}

	public static String numberToString(DateTimeType value) {
		return TextStyleSet.format(value.getValue());
	}

	public static String numberToStringAlt(DateTimeType value) {
		return TextStyleSet.format(value.getValue());
	}

	public static String numberToText(DateTimeType value) {
		return TextStyleSet.format(value.getValue());
	}

	/**
	 * NaN != 0.0 holds, so NaN gives true, while -0.0 == 0.0, so -0.0 gives false.
	 */
	public static boolean doubleToBoolean(double value) {
		return value != 0.0;
	}

	public static float doubleToFloat(double value) {
		return Convert2.toSingle(Double.valueOf(value));
	}

	public static int doubleToInt(double value) {
		return Convert2.toInt32(Double.valueOf(value));
	}

	public static long doubleToLong(double value) {
		return Convert2.toInt64(Double.valueOf(value));
	}

	public static String doubleToString(double value) {
		return TextStyleSet.format(value);
	}

	public static boolean stringToBoolean(String value) {
		return TextStyleSet.toBoolean(value);
	}

	public static byte[] stringToBytes(String value) {
		// Decodes base64 through Convert2. stringToBase64 below instead uses TextStyleSet.toBytes,
		// the same call that encodeBytes uses.
		return Convert2.fromBase64String(value);
	}

	public static byte[] stringToBase64(String value) {
		return TextStyleSet.toBytes(value);
	}

	public static double stringToDouble(String value) {
		return TextStyleSet.toDouble(value);
	}

	public static float stringToFloat(String value) {
		return TextStyleSet.toSingle(value);
	}

	public static int stringToInt(String value) {
		return TextStyleSet.toInt32(value);
	}

	public static long stringToLong(String value) {
		return TextStyleSet.toInt64(value);
	}

	public static TimeOffset stringToDurationCopy(String value) {
		return TextStyleSet.toTimeOffset(value);
	}

	public static TimeOffset stringToDurationValue(String value) {
		return TextStyleSet.toTimeOffset(value);
	}

	public static TimeOffset stringToDuration(String value) {
		return TextStyleSet.toTimeOffset(value);
	}

	public static String stringToDurationText(String value) {
		// Parsing and then formatting returns the text that TextStyleSet produces, not the input
		// text.
		return TextStyleSet.format(TextStyleSet.toTimeOffset(value).copy());
	}

	public static DateTime2 stringToTimeOfDay(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static String asText(String value) {
		return value;
	}

	public static DateTime2 stringToDateTime(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static DateTime2 stringToDateTimeAlt(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static DateTime2 stringToDateTimeValue(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static DateTime2 stringToDate(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static DateTime2 stringToTime(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static DateTime2 stringToCalendarValue(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static String stringToDurationStr(String value) {
		return TextStyleSet.format(TextStyleSet.toTimeOffset(value).copy());
	}

	public static DateTime2 stringToDateValue(String value) {
		return TextStyleSet.toDateTime(value);
	}

	public static int stringToIntValue(String value) {
		// Parsed as a 16-bit unsigned value, boxed, then cast with code 8.
		return TypeHelper.castToInt(Integer.valueOf(TextStyleSet.toUInt16(value)), 8);
	}

	public static long stringToUnsignedLong(String value) {
		// The mask keeps only the low 32 bits as a non-negative long. For example, an int -1
		// widens to all ones and becomes 4294967295.
		return TextStyleSet.toUInt32(value) & 4294967295L;
	}

	public static DateTimeType stringToNumberAlt(String value) {
		return TextStyleSet.toNumber(value);
	}

	public static DateTimeType stringToNumberValue(String value) {
		return TextStyleSet.toNumber(value);
	}

	public static DateTimeType stringToNumber(String value) {
		return TextStyleSet.toNumber(value);
	}

	public static DateTimeType stringToDoubleDateTimeType(String value) {
		// Parsed as a 64-bit unsigned value, then cast with code 12.
		return TypeHelper.castToNumber(TextStyleSet.toUInt64(value), 12);
	}

	public static TimeOffset parseDuration(String value) {
		return TextStyleSet.toTimeOffset(value);
	}

	public static DateTimeType intToNumber(int value) {
		return TypeHelper.castToNumber(value, 9);
	}

	public static double intToDouble(int value) {
		return Convert2.toDouble(Integer.valueOf(value));
	}

	public static float intToFloat(int value) {
		return Convert2.toSingle(Integer.valueOf(value));
	}

	public static long intToLong(int value) {
		// Widening from int to long is exact for every int.
		return value;
	}

	public static String intToString(int value) {
		return TextStyleSet.format(value);
	}

	public static boolean intToBoolean(int value) {
		// Any nonzero int gives true.
		return value != 0;
	}

	public static DateTimeType longToNumber(long value) {
		return TypeHelper.castToNumber(value, 11);
	}

	public static double longToDouble(long value) {
		return Convert2.longToDouble(Long.valueOf(value));
	}

	public static float longToFloat(long value) {
		return Convert2.longToSingle(Long.valueOf(value));
	}

	public static int longToInt(long value) {
		return Convert2.longToInt32(Long.valueOf(value));
	}

	public static String longToString(long value) {
		return TextStyleSet.format(value);
	}

	public static boolean longToBoolean(long value) {
		// Any nonzero long gives true.
		return value != 0L;
	}

	public static DateTimeType floatToNumber(float value) {
		return TypeHelper.castToNumber(value, 13);
	}

	public static double floatToDouble(float value) {
		return Convert2.toDouble(Float.valueOf(value));
	}

	public static int floatToInt(float value) {
		return Convert2.toInt32(Float.valueOf(value));
	}

	public static long floatToLong(float value) {
		return Convert2.toInt64(Float.valueOf(value));
	}

	public static String floatToString(float value) {
		return TextStyleSet.format(value);
	}

	public static boolean floatToBoolean(float value) {
		// NaN gives true and -0.0F gives false, as in doubleToBoolean.
		return value != 0.0F;
	}

	public static DateTime2 identityDateTime(DateTime2 value) {
		// Returns the same reference.
		return value;
	}

	public static String dateTimeToDuration(DateTime2 value) {
		// Only getDay is used. For example, day 15 becomes a duration of 15 days before
		// formatting.
		return TextStyleSet.format(TimeOffset.fromDays((double) value.getDay()).copy());
	}

	public static String dateTimeToFullString(DateTime2 value) {
		// Year and month are dropped, and day, hour, minute and second become the four parts of
		// the duration.
		return TextStyleSet.format(new TimeOffset(value.getDay(), value.getHour(), value.getMinute(), value.getSecond()));
	}
}
