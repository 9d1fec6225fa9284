/*
 * Static helpers for float values: a total ordering, an equality in which NaN matches NaN, checks
 * for infinity and NaN, and bit conversion. Parsing and formatting delegate to FloatParser and
 * NumberFormatter, passing on any radix, format string or provider as given. format(value) uses
 * the "G" format. Where no provider is given, the current read-only number format is used; for
 * formatting, a given provider is first converted with NumberFormatInfo.fromProvider.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.HashableAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.i.internal.numbers.FloatParser;
import com.belvovio.signature.internal.c.a.i.internal.numbers.NumberFormatter;

@HashableAttribute
public final class SingleHelper
{
	public static final float MIN_NEGATIVE = -3.4028235E+38f;
	/**
	 * 1.0E-45f rounds to the smallest positive subnormal float, the same value as Float.MIN_VALUE.
	 */
	public static final float MIN_POSITIVE = 1.0E-45f;
	public static final float MAX_VALUE = 3.4028235E+38f;
	public static final float POSITIVE_INFINITY = 1.0f / 0.0f;
	public static final float NEGATIVE_INFINITY = -1.0f / 0.0f;
	public static final float NAN = 0.0f / 0.0f;
	
	public static int compare(float a, float b)
	{
		if (isPositiveInfinity(a) && isPositiveInfinity(b))
			return 0;
		
		if (isNegativeInfinity(a) && isNegativeInfinity(b))
			return 0;
		
		// NaN is ordered below every other value and equal to itself: compare(NaN, 1f) is -1,
		// compare(1f, NaN) is 1 and compare(NaN, NaN) is 0. Zeros of either sign compare as 0
		// because neither < nor > holds for them.
		if (isNaN(b))
			return isNaN(a) ? 0 : 1;
		
		if (isNaN(a) && !isNaN(b))
			return -1;
		
		if (a > b)
			return 1;
		if (a < b)
			return -1;
		
		return 0;
	}
	
	public static int compareTo(float a, Object b)
	{
		if (b == null)
			return 1;
		
		// Only an exact Float is accepted, and null sorts first so the result is 1. After
		// unboxing, the ordering matches compare.
		if (b.getClass() != Float.class)
			throw new ArgumentException("Value is not a System.Single");
		
		float floatObj = Convert2.toSingle(b);
		
		if (isPositiveInfinity(a) && isPositiveInfinity(floatObj))
			return 0;
		
		if (isNegativeInfinity(a) && isNegativeInfinity(floatObj))
			return 0;
		
		if (isNaN(floatObj))
			return isNaN(a) ? 0 : 1;
		
		if (isNaN(a) && !isNaN(floatObj))
			return -1;
		
		if (a > floatObj)
			return 1;
		
		if (a < floatObj)
			return -1;
		
		return 0;
	}
	
	public static boolean isEqual(float a, float b)
	{
		// Unlike ==, two NaN values are equal here. 0.0f and -0.0f are also equal, since == holds
		// for them.
		return b == a || isNaN(b) && isNaN(a);
	}
	
	public static boolean isEqualTo(float a, Object b)
	{
		if (b == null || b.getClass() != Float.class)
			return false;
		
		return isEqual(a, Convert2.toSingle(b));
	}
	
	public static int toBits(float value)
	{
		// floatToIntBits maps every NaN to one canonical bit pattern, so distinct NaN payloads
		// give the same int.
		return Float.floatToIntBits(value);
	}
	
	public static int getSize()
	{
		return 13;
	}
	
	public static boolean isInfinity(float value)
	{
		return value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY;
	}
	
	public static boolean isNaN(float value)
	{
		return java.lang.Double.isNaN(value);
	}
	
	public static boolean isNegativeInfinity(float value)
	{
		return value == Float.NEGATIVE_INFINITY;
	}
	
	public static boolean isPositiveInfinity(float value)
	{
		return value == Float.POSITIVE_INFINITY;
	}
	
	public static float parse(String s)
	{
		return FloatParser.parse(s);
	}
	
	public static float parse(String s, int base)
	{
		return FloatParser.parse(s, base);
	}
	
	public static float parseWithStyle(String s, FormatProvider provider)
	{
		return FloatParser.parse(s, provider);
	}
	
	public static float parseWithBaseAndStyle(String s, int base, FormatProvider provider)
	{
		return FloatParser.parse(s, base, provider);
	}
	
	public static String format(float value)
	{
		return NumberFormatter.format("G", value, NumberFormatInfo.getCurrentReadOnly());
	}
	
	public static String formatWithStyle(float value, FormatProvider provider)
	{
		return NumberFormatter.format(null, value, NumberFormatInfo.fromProvider(provider));
	}
	
	public static String formatWithFormat(float value, String format)
	{
		return NumberFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
	}
	
	public static String formatWithFormatAndStyle(float value, String format, FormatProvider provider)
	{
		return NumberFormatter.format(format, value, NumberFormatInfo.fromProvider(provider));
	}
	
	public static boolean tryParse(String s, int radix, FormatProvider provider, float[] result)
	{
		try
		{
			result[0] = parseWithBaseAndStyle(s, radix, provider);
			return true;
		}
		catch (Exception ex)
		{
			result[0] = 0.0f;
			return false;
		}
	}
	
	public static boolean tryParseDefault(String s, float[] result)
	{
		return tryParse(s, 231, NumberFormatInfo.getCurrentReadOnly(), result);
	}
}
