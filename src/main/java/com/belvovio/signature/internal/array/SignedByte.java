/*
 * Static helpers for Java's signed byte: ordering, equality and hashing of two bytes or of a byte
 * and a boxed Byte. Parsing and formatting delegate to ByteParser and NumberFormatter, using
 * either the current read-only number format or a caller's provider.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.HashableAttribute;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.i.internal.numbers.ByteParser;
import com.belvovio.signature.internal.c.a.i.internal.numbers.NumberFormatter;

@HashableAttribute
public final class SignedByte
{
	public static final byte MIN_VALUE = -128;
	public static final byte MAX_VALUE = 127;
	
	public static int compare(byte a, byte b)
	{
		// Both operands are widened to int, so the difference lies in -255..255 and cannot
		// overflow; for example, compare(-128, 127) is -255.
		return a - b;
	}
	
	public static int compareTo(byte value, Object obj)
	{
		// A null object sorts before any byte, so the result is 1. Anything other than a Byte
		// throws.
		if (obj == null)
			return 1;
		if (obj.getClass() != Byte.class)
			throw new ArgumentException("Object must be of type System.SByte");
		return value - Convert2.toByte(obj);
	}
	
	public static boolean isEqual(byte value, byte obj)
	{
		return value == obj;
	}
	
	public static boolean isEqualTo(byte value, Object obj)
	{
		if (obj == null || obj.getClass() != Byte.class)
			return false;
		return Convert2.toByte(obj) == value;
	}
	
	public static int computeHash(byte value)
	{
		// The value is sign-extended before shifting: 1 gives 1 ^ 256 = 257, and -1 gives
		// 0xFFFFFFFF ^ 0xFFFFFF00 = 255.
		return (int)(value ^ ((int)value << 8));
	}
	
	public static int getSize()
	{
		return 5;
	}
	
	public static byte parse(String s)
	{
		return ByteParser.parse(s);
	}
	
	public static byte parse(String s, int base)
	{
		return ByteParser.parse(s, base);
	}
	
	public static byte parseWithStyle(String s, FormatProvider provider)
	{
		return ByteParser.parse(s, provider);
	}
	
	public static byte parseWithBaseAndStyle(String s, int base, FormatProvider provider)
	{
		return ByteParser.parse(s, base, provider);
	}
	
	public static String format(byte value)
	{
		return NumberFormatter.format(null, value, NumberFormatInfo.getCurrentReadOnly());
	}
	
	public static String formatWithStyle(byte value, FormatProvider provider)
	{
		return NumberFormatter.format(null, value, provider);
	}
	
	public static String formatWithFormat(byte value, String format)
	{
		return NumberFormatter.format(format, value, NumberFormatInfo.getCurrentReadOnly());
	}
	
	public static String formatWithFormatAndStyle(byte value, String format, FormatProvider provider)
	{
		return NumberFormatter.format(format, value, provider);
	}
	
	public static boolean tryParse(String s, int radix, FormatProvider provider, byte[] result)
	{
		try
		{
			result[0] = parseWithBaseAndStyle(s, radix, provider);
			return true;
		}
		catch (Exception ex)
		{
			// Any exception from parsing becomes a false return with 0 in result[0]. result must
			// have at least one element.
			result[0] = 0;
			return false;
		}
	}
	
	public static boolean tryParseDefault(String s, byte[] result)
	{
		return tryParse(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
	}
}
