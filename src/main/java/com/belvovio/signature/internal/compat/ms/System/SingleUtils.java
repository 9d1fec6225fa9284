package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.numeric.internal.parsing.ByteFormatter;
import com.belvovio.signature.internal.compat.api.shared.internal.parsing.FloatParser;

/**
 * Single (float) utilities.
 */
public final class SingleUtils {
	/**
	 * Compare specified values.
	 * 
	 * @param left the first value.
	 * @param right the second value.
	 * @return Values comparison result.
	 */
	public static int compare( float left, float right ) {
		// The NaN tests must come before > and <, because both comparisons are false with NaN and
		// would yield 0. NaN ranks below every number, and two NaNs compare equal.
		if( isNegativeInfinity( left ) && isNegativeInfinity( right ) )
			return 0;

		if( isPositiveInfinity( left ) && isPositiveInfinity( right ) )
			return 0;

		if( isNaN( right ) )
			return isNaN( left ) ? 0 : 1;

		if( isNaN( left ) && !isNaN( right ) )
			return -1;

		if( left > right )
			return 1;

		return left < right ? -1 : 0;
	}

	/**
	 * Compare specified values.
	 * 
	 * @param v1 the first value.
	 * @param o the second value.
	 * @return Values comparison result.
	 */
	public static int compare(float v1, Object o)
	{
		// A null ranks below any float, so the result is 1.
		if (o == null)
		{
			return 1;
		}
		// Only an exact Float is accepted. A Double or any other Number throws ArgumentException.
		if (o.getClass() != Float.class)
		{
			throw new ArgumentException("Value is not a System.Single");
		}
		float v2 = Base64Util.asFloat(o);
		if (isNegativeInfinity(v1) && isNegativeInfinity(v2))
		{
			return 0;
		}
		if (isPositiveInfinity(v1) && isPositiveInfinity(v2))
		{
			return 0;
		}
		// NaN ordering matches compare(float, float): NaN ranks lowest and equals only NaN.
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
	public static boolean areEqual( float v1, float v2 ) {
		// Unlike ==, NaN equals NaN here. 0.0f and -0.0f are equal because == treats them so.
		return v2 == v1 || ( isNaN( v2 ) && isNaN( v1 ) );
	}

	/**
	 * Returns the hash code for the value.
	 * 
	 * @param value the value
	 * @return a 32-bit signed integer hash code.
	 */
	public static int getHashCode( float value ) {
		// Float.hashCode uses floatToIntBits, so every NaN gets the same hash, which fits areEqual
		// treating NaNs as equal.
		return new Float( value ).hashCode();
	}

	/**
	 * Determines whether the specified value is infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is infinity; otherwise, false.
	 */
	public static boolean isInfinity( float value ) {
		return value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY;
	}

	/**
	 * Determines whether the specified value is NAN.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is NAN; otherwise, false.
	 */
	public static boolean isNaN( float value ) {
		// Widening a float to double keeps NaN as NaN, so Double.isNaN gives the float answer.
		return Double.isNaN( value );
	}

	/**
	 * Determines whether the specified value is negative infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is negative infinity; otherwise, false.
	 */
	public static boolean isNegativeInfinity( float value ) {
		return value == Float.NEGATIVE_INFINITY;
	}

	/**
	 * Determines whether the specified value is positive infinity.
	 * 
	 * @param value the value to check.
	 * @return true in case of the value is positive infinity; otherwise, false.
	 */
	public static boolean isPositiveInfinity( float value ) {
		return value == Float.POSITIVE_INFINITY;
	}

	/**
	 * Converts the specified string to a single-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @return A single-precision floating point number.
	 */
	public static float parse( String str ) {
		return FloatParser.parse( str );
	}

	/**
	 * Converts the specified string to a single-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @param provider format provider.
	 * @return A single-precision floating point number.
	 */
	public static float parse( String str, FormatProvider provider ) {
		return FloatParser.parse( str, provider );
	}

	/**
	 * Converts the specified string to a single-precision floating point number.
	 * 
	 * @param str the string to parse.
	 * @param style numeric styles.
	 * @param provider format data provider.
	 * @return A single-precision floating point number.
	 */
	public static float parse( String str, int style, FormatProvider provider ) {
		return FloatParser.parse( str, style, provider );
	}

	/**
	 * Formats the specified number with the "G" format and the current culture.
	 * 
	 * @param value the number.
	 * @return A string representation of the specified number.
	 */
	public static String toInvariantString( float value ) {
		// The result follows whichever culture is current at call time.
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
	public static String format( float value, FormatProvider provider ) {
		return ByteFormatter.format( null, value, CultureHolder.getCulture( provider ) );
	}

	/**
	 * 
	 * Formats the number using the specified format and format provider.
	 * 
	 * @param value a number.
	 * @param format a standard or custom numeric format string.
	 * @param provider an object that supplies culture-specific formatting information.
	 * @return A string representation of value that is specific to the given or current culture.
	 */
	public static String format( float value, String format, FormatProvider provider ) {
		return ByteFormatter.format( format, value, CultureHolder.getCulture( provider ) );
	}

	/**
	 * Converts the specified string to a single-precision floating point number and returns an indication whether the conversion succeeded.
	 * 
	 * @param str the string to parse.
	 * @param style numeric styles.
	 * @param provider format data provider.
	 * @param value the parsed value if parse succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParse( String str, int style, FormatProvider provider, float[] value ) {
		try {
			// value must have at least one element. With a null or empty array, the write in the
			// catch block throws too.
			value[0] = parse( str, style, provider );
			return true;
		}
		catch( Exception e ) {
			// Any exception from parsing becomes false, and value[0] is reset to 0 rather than
			// left unchanged.
			value[0] = 0;
			return false;
		}
	}

	/**
	 * Converts the specified string to a single-precision floating point number and returns an indication whether the conversion succeeded.
	 * 
	 * @param str the string to parse.
	 * @param value the parsed value if parse succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParse( String str, float[] value ) {
		// 231: number style used when none is given
		return tryParse( str, 
				231, 
				CultureHolder.getCurrent(), 
				value );
	}
}
