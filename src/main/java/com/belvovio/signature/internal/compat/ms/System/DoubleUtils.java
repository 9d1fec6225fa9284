package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.numeric.internal.parsing.DoubleParser;

/**
 * Double utilities.
 */
public final class DoubleUtils {
	/**
	 * Compare specified values.
	 * 
	 * @param v1 the first value.
	 * @param v2 the second value.
	 * @return Values comparison result.
	 */
	public static int compare( double v1, double v2 ) {
		// The NaN checks must precede > and <, since both are false when either side is NaN and
		// would fall through to 0. NaN ranks below every number, and two NaNs compare equal.
		if( isNegativeInfinity( v1 ) && isNegativeInfinity( v2 ) )
			return 0;

		if( isPositiveInfinity( v1 ) && isPositiveInfinity( v2 ) )
			return 0;

		// A NaN on the right ranks below any non-NaN left value, so 1 is returned.
		if( isNaN( v2 ) )
			return isNaN( v1 ) ? 0 : 1;

		if( isNaN( v1 ) && !isNaN( v2 ) )
			return -1;

		if( v1 > v2 )
			return 1;

		return v1 < v2 ? -1 : 0;
	}

	/**
	 * Compare specified values.
	 * 
	 * @param v1 the first value.
	 * @param o the second value.
	 * @return Values comparison result.
	 */
	public static int compare(double v1, Object o)
	{
		// A null ranks below any double, so the result is 1.
		if (o == null)
		{
			return 1;
		}
		// Only an exact Double is accepted. A Float or boxed integer throws ArgumentException
		// instead of being widened.
		if (o.getClass() != Double.class)
		{
			throw new ArgumentException("Value is not a System.Double");
		}
		double v2 = Base64Util.asDouble(o);
		if (isNegativeInfinity(v1) && isNegativeInfinity(v2))
		{
			return 0;
		}
		if (isPositiveInfinity(v1) && isPositiveInfinity(v2))
		{
			return 0;
		}
		// NaN ordering matches compare(double, double).
		if (isNaN(v2))
		{
			return isNaN(v1) ? 0 : 1;
		}
		if (isNaN(v1) && !isNaN(v2))
		{
			return -1;
		}
		if (v1 > v2)
		{
			return 1;
		}
		return v1 < v2 ? -1 : 0;
	}
	/**
	 * Determines whether the specified values are equal.
	 * 
	 * @param v1 the first value.
	 * @param v2 the second value.
	 * @return true if first value is equal to the second value; otherwise, false.
	 */
	public static boolean areEqual( double v1, double v2 ) {
		// Unlike ==, NaN equals NaN here. 0.0 and -0.0 are equal because == treats them so.
		return v2 == v1 || ( isNaN( v2 ) && isNaN( v1 ) );
	}

	/**
	 * Returns the hash code for the value.
	 * 
	 * @param value the value
	 * @return a 32-bit signed integer hash code.
	 */
	public static int getHashCode( double value ) {
		// Double.hashCode uses doubleToLongBits, so all NaNs share one hash, which fits areEqual.
		return new Double( value ).hashCode();
	}

	/**
	 * Determines whether the specified value is infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is infinity; otherwise, false.
	 */
	public static boolean isInfinity( double value ) {
		return value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY;
	}

	/**
	 * Determines whether the specified value is NAN.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is NAN; otherwise, false.
	 */
	public static boolean isNaN( double value ) {
		// Double.isNaN is the only test that finds NaN, because NaN == NaN is false.
		return Double.isNaN( value );
	}

	/**
	 * Determines whether the specified value is negative infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is negative infinity; otherwise, false.
	 */
	public static boolean isNegativeInfinity( double value ) {
		return value == Double.NEGATIVE_INFINITY;
	}

	/**
	 * Determines whether the specified value is positive infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is positive infinity; otherwise, false.
	 */
	public static boolean isPositiveInfinity( double value ) {
		return value == Double.POSITIVE_INFINITY;
	}

	/**
	 * Converts the specified string to a double-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @return A double-precision floating point number.
	 */
	public static double parse( String str ) {
		return DoubleParser.parse( str );
	}

	/**
	 * Converts the specified string to a double-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @param provider format provider.
	 * @return A double-precision floating point number.
	 */
	public static double parse( String str, FormatProvider provider ) {
		return DoubleParser.parse( str, provider );
	}

	/**
	 * Converts the specified string to a double-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @param style numeric styles.
	 * @param provider format data provider.
	 * @return A double-precision floating point number.
	 */
	public static double parse( String str, int style, FormatProvider provider ) {
		return DoubleParser.parse( str, style, provider );
	}

	/**
	 * Formats the specified number with the "G" format and the current culture.
	 * 
	 * @param value the number.
	 * @return A string representation of the specified number.
	 */
	public static String toInvariantString( double value ) {
		// The output changes with whichever culture is current at call time.
		return ByteFormatter.format( "G", value, CultureHolder.getCurrent() );
	}

	/**
	 * 
	 * Formats the specified number using the specified or current culture.
	 * 
	 * @param value a number.
	 * @param provider an object that supplies culture-specific formatting information.
	 * @return A string representation of value that is specific to the given or current culture.
	 */	
	public static String format( double value, FormatProvider provider ) {
		return ByteFormatter.format( null, value, CultureHolder.getCulture( provider ) );
	}

	/**
	 * 
	 * Formats the specified number using the specified format and current culture.
	 * 
	 * @param value a number.
	 * @param format a standard or custom numeric format string.
	 * @return A string representation of value that is specific to the given or current culture.
	 */
	public static String format( double value, String format ) {
		// Only the format varies here. The culture always comes from CultureHolder.getCurrent().
		return ByteFormatter.format( format, value, CultureHolder.getCurrent() );
	}

	/**
	 * 
	 * Formats the specified number using the specified format and format provider.
	 * 
	 * @param value a number.
	 * @param format a standard or custom numeric format string.
	 * @param provider an object that supplies culture-specific formatting information.
	 * @return A string representation of value that is specific to the given or current culture.
	 */
	public static String format( double value, String format, FormatProvider provider ) {
		return ByteFormatter.format( format, value, CultureHolder.getCulture( provider ) );
	}

	/**
	 * Converts the specified string to a double-precision floating point number and returns an indication whether the conversion succeeded.
	 * 
	 * @param str the string to parse.
	 * @param style numeric styles.
	 * @param provider format data provider.
	 * @param value the parsed value if parse succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParse( String str, int style, FormatProvider provider, double[] value ) {
		try {
			// value needs at least one element. With a null or empty array, the catch block's
			// write throws as well.
			value[0] = parse( str, style, provider );
			return true;
		}
		catch( Exception e ) {
			// Any exception from parsing becomes false, and value[0] is reset to 0.
			value[0] = 0;
			return false;
		}
	}

	/**
	 * Converts the specified string to a double-precision floating point number and returns an indication whether the conversion succeeded.
	 * 
	 * @param str the string to parse.
	 * @param value the parsed value if parse succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParse( String str, double[] value ) {
		// 231: number style used when none is given
		return tryParse( str, 
				231, 
				CultureHolder.getCurrent(), 
				value );
	}
}
