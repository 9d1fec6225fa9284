package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.net.system.internal.annotations.Marker;
import com.belvovio.signature.internal.c.a.b.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.compat.net.system.internal.number.IntegerFormatter;
import com.belvovio.signature.internal.compat.net.system.internal.number.IntegerParser;

/**
 * Helper methods for 16-bit values held in an int.
 */
@Marker
public final class Int16Utils 
{
	/**
	 * Compares two values and indicates whether the first value is less than, equal to, or greater than the second value.
	 * @param value  The first value to compare.
	 * @param value2  The second value to compare.
	 * @return An (int) that indicates the relative order of the values being compared.
	 */
	public static int compare(int value, int value2) 
	{
		checkRange(value);
		checkRange(value2);
		if (value < value2)
		{
			return -1;
		}
		if (value > value2)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Compares a value to a specified object.
	 * @param value  The value to compare.
	 * @param value2  A boxed object to compare, or null.
	 * @return An (int) that indicates the relative order of value and
	 * value2.
	 */
	public static int compare(int value, Object value2) 
	{
		checkRange(value);
		if (value2 == null)
		{
			return 1;
		}
		// This is an exact class test. A Long, Byte or other Number holding an in-range value
		// still throws. A null value2 has already been ordered below any value.
		if (!(value2.getClass() == Integer.class || value2.getClass() == Short.class))
		{
			throw new ArgumentException2("Object must be of type Int16");
		}
		// Only value goes through checkRange here; value2 does not.
		int num = TypeConverter.toInt16(value2);
		if (value < num)
		{
			return -1;
		}
		if (value > num)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Returns a value indicating whether two values are equal.
	 * @param obj  The first value.
	 * @param obj2  The second value.
	 * @return true if both values are equal; otherwise, false.
	 */
	public static boolean equals(int obj, int obj2) 
	{
		checkRange(obj);
		checkRange(obj2);
		return obj == obj2;
	}

	/**
	 * Returns a value indicating whether a value is equal to a specified object.
	 * @param value  The value to compare.
	 * @param obj  An object to compare to value.
	 * @return true if obj is a boxed Integer or Short holding value; otherwise, false.
	 */
	public static boolean equals(int value, Object obj) 
	{
		checkRange(value);
		// Unlike compare, a null or wrongly typed obj yields false instead of an exception. An
		// out-of-range value still throws.
		return (obj != null) && (obj.getClass() == Integer.class || obj.getClass() == Short.class) && TypeConverter.toInt16(obj) == value;
	}

	/**
	 * Method which validates that integer is within the accepted range.
	 * @param value  Integer value.
	 * @return Same integer value.
	 */
	public static int validate(int value)
	{
		checkRange(value);
		return value;
	}

	/**
	 * Returns size of the type.
	 */
	public static int getSize()
	{
		return 8;
	}

	/**
	 * Smallest accepted value.
	 */
	public static final int MIN_VALUE = 0;

	/**
	 * Largest accepted value.
	 */
	public static final int MAX_VALUE = 65535;

	/**
	 * Parses the specified string.
	 * @param s  The s.
	 * @return .
	 */
	public static int parse(String s)
	{
		// The parsed value passes through checkRange before it is returned.
		return validate(IntegerParser.parse(s));
	}

	/**
	 * Parses the specified string.
	 * @param s  The s.
	 * @param style  The style.
	 * @return .
	 */
	public static int parse(String s, int style)
	{
		return validate(IntegerParser.parse(s, style));
	}

	/**
	 * Parses the specified string.
	 * @param s  The s.
	 * @param provider  The provider.
	 * @return .
	 */
	public static int parse(String s, Converter provider)
	{
		return validate(IntegerParser.parse(s, provider));
	}

	/**
	 * Parses the specified string.
	 * @param s  The s.
	 * @param style  The style.
	 * @param provider  The provider.
	 * @return .
	 */
	public static int parse(String s, int style, Converter provider)
	{
		return validate(IntegerParser.parse(s, style, provider));
	}

	/**
	 * Tries the parse.
	 * @param s  The s.
	 * @param style  The style.
	 * @param provider  The provider.
	 * @param result  The result.
	 * @return .
	 */
	public static boolean tryParse(String s, int style, Converter provider, 
		int[] result)
	{
		try
		{
			result[0] = parse(s, style, provider);
			return true;
		}
		catch (Exception ex)
		{
			// Any failure leaves 0 in result[0]. result needs at least one element, or this
			// assignment throws as well.
			result[0] = 0;
			return false;
		}
	}

	/**
	 * Tries the parse.
	 * @param s  The s.
	 * @param result  The result.
	 * @return .
	 */
	public static boolean tryParse(String s, int[] result)
	{
		// Uses the fixed style 7 and the current read-only format info, with the same
		// zero-on-failure rule.
		return tryParse(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
	}

	/**
	 * To string.
	 * @param value  The value.
	 * @return .
	 */
	public static String toString(int value) 
	{
		checkRange(value);
		return IntegerFormatter.format(null, value, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * To string.
	 * @param value  The value.
	 * @param provider  The provider.
	 * @return .
	 */
	public static String toString(int value, Converter provider) 
	{
		checkRange(value);
		return IntegerFormatter.format(null, value, provider);
	}

	/**
	 * To string.
	 * @param value  The value.
	 * @param format  The format.
	 * @return .
	 */
	public static String toString(int value, String format) 
	{
		checkRange(value);
		return IntegerFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * To string.
	 * @param value  The value.
	 * @param format  The format.
	 * @param provider  The provider.
	 * @return .
	 */
	public static String toString(int value, String format, Converter provider) 
	{
		checkRange(value);
		return IntegerFormatter.format(format, value, provider);
	}

	/**
	 * Checks the range.
	 * @param value  The value.
	 */
	private static void checkRange(int value) 
	{
		// Accepts only 0 through 65535 inclusive, so -1 or 65536 throws
		// ArithmeticOverflowException. Every compare, equals, validate and toString overload runs
		// this check first.
		if (value <= MAX_VALUE && value >= MIN_VALUE)
		{
			return;
		}
		throw new ArithmeticOverflowException();
	}

}
