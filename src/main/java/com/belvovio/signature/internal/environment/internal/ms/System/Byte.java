package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.util.ByteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.util.ByteParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Attribute2;

/**
 * EN: Byte is a value type that represents an unsigned integer with values that range from 0 to 255.
 */
@Attribute2
public final class Byte
{

	/**
	 * EN: Represents the smallest possible value of a Byte. This field is constant.
	 */
	public static final int MinValue = (int) 0x0;
	/**
	 * EN: Represents the largest possible value of a Byte. This field is constant
	 */
	public static final int MaxValue = (int) 0xFF;

	/**
	 * EN: Compares the current instance to a specified Byte object and indicates whether the current instance is greater than, equal to, or less than the specified Byte object.
	 *
	 * @param first Byte.
	 * @param second Byte.
	 * @return the int
	 */
	public static int compare(byte first, byte second)
	{
		// Masking with 0xff compares the bytes as unsigned 0..255. (byte)0x80 is -128 signed but
		// 128 here, so it sorts above 0x7F (127).
		if ((first & 0xff) < (second & 0xff))
		{
			return -1;
		}
		else if ((first & 0xff) > (second & 0xff))
		{
			return 1;
		}
		return 0;
	}

	/**
	 * EN: Compares the current instance to a specified Object and indicates whether the current instance is greater than, equal to, or less than the specified Object.
	 *
	 * @param first Byte.
	 * @param value Object.
	 * @return the int
	 */
	public static int compareTo(byte first, Object value)
	{
		// Any byte sorts after null.
		if (value == null)
		{
			return 1;
		}

		else if (value.getClass() != java.lang.Byte.class)
		{
			// Only an exact java.lang.Byte is accepted. A boxed Short or Integer throws even when
			// its value fits in a byte.
			throw new ArgumentException3("Object must be of type Byte");
		}
		byte other = ValueConverter.toByte(value);
		if ((first & 0xff) < (other & 0xff))
		{
			return -1;
		}
		else if ((first & 0xff) > (other & 0xff))
		{
			return 1;
		}
		return 0;
	}

	/**
	 * EN: Returns a value indicating whether this instance is equal to a specified Byte object.
	 *
	 * @param first Byte.
	 * @param second Byte.
	 * @return the boolean
	 */
	public static boolean valueEquals(byte first, byte second)
	{
		return (first & 0xff) == (second & 0xff);
	}

	/**
	 * EN: Returns a value indicating whether this instance is equal to a specified Object instance.
	 *
	 * @param b Byte.
	 * @param value Object.
	 * @return the boolean
	 */
	public static boolean objectEquals(byte b, Object value)
	{
		// Unlike compareTo, a null or a value of another type gives false instead of throwing.
		if ((value == null) || !(value.getClass() == java.lang.Byte.class))
		{
			return false;
		}

		return (ValueConverter.toByte(value) & 0xff) == (b & 0xff);
	}

	/**
	 * EN: Converts value type to the equivalent int32 type.
	 *
	 * @param b Byte.
	 * @return the int converted
	 */
	public static int toInt32(byte b)
	{
		// Unsigned widening: (byte)-1 becomes 255, not -1.
		return b & 0xff;
	}

	/**
	 * Gets the maximum length in the string representation of the type.
	 *
	 * @return the max length
	 */
    public static int getMaxLength()
    {
        return 6;
    }    
	
	/**
	 * EN: Converts a string to a byte.
	 *
	 * @param s String.
	 * @return the byte
	 */
	public static byte parse(String s)
	{
		return ByteParser.parse(s);
	}

	/**
	 * EN: Converts a string to a byte using the allowed style.
	 *
	 * @param s String.
	 * @param style the style
	 * @return the byte
	 */
	public static byte parse(String s, int style)
	{
		return ByteParser.parse(s, style);
	}

	/**
	 * EN: Converts the specified string to a byte.
	 *
	 * @param s String.
	 * @param provider the provider
	 * @return the byte
	 */
	public static byte parse(String s, IFormatProvider2 provider)
	{
		return ByteParser.parse(s, provider);
	}

	/**
	 * EN: Converts the specified string to a byte using the specified style and culture-specific format.
	 *
	 * @param s String.
	 * @param style the style
	 * @param provider the provider
	 * @return the byte
	 */
	public static byte parse(String s, int style, IFormatProvider2 provider)
	{
		return ByteParser.parse(s, style, provider);
	}

	/**
	 * EN: Converts the numeric value of this instance to its equivalent string representation.
	 *
	 * @param b Byte.
	 * @return the string
	 */
	public static String toText(byte b)
	{
		return ByteFormatter.format(null, b, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * EN: Converts the numeric value of this instance to its equivalent string representation using the specified culture-specific format information.
	 *
	 * @param b Byte.
	 * @param provider the provider
	 * @return the string
	 */
	public static String toText(byte b, IFormatProvider2 provider)
	{
		return ByteFormatter.format(null, b, provider);
	}

	/**
	 * EN: Converts the numeric value of this instance to its equivalent string representation, using the specified format.
	 *
	 * @param b Byte.
	 * @param format the format
	 * @return the string
	 */
	public static String toText(byte b, String format)
	{
		return ByteFormatter.format(format, b, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * EN: Converts the numeric value of this instance to its equivalent string representation using the specified format and culture-specific format information.
	 *
	 * @param b Byte.
	 * @param format the format
	 * @param provider the provider
	 * @return the string
	 */
	public static String toText(byte b, String format, IFormatProvider2 provider)
	{
		return ByteFormatter.format(format, b, provider);
	}

	/**
	 * EN: Tries to convert the string representation of a number in a specified style and culture-specific format to its Byte equivalent.
	 *
	 * @param s String.
	 * @param style the style
	 * @param provider the provider
	 * @param result the result
	 * @return the boolean
	 */
	public static boolean tryParse(String s, int style, IFormatProvider2 provider, byte[] result)
	{
		try
		{
			// result must have at least one slot; it receives the parsed value on success.
			result[0] = Byte.parse(s, style, provider);
			return true;
		}
		catch (Exception ex)
		{
			// Any exception from parsing leaves 0 in the slot, and the method returns false
			// instead of rethrowing.
			result[0] = 0;
		}
		return false;
	}

	/**
	 * EN: Tries to convert the string representation of a number to its Byte equivalent.
	 *
	 * @param value the value
	 * @param result the result
	 * @return the boolean
	 */
	public static boolean tryParse(String value, byte[] result)
	{
		// Uses style 7 with the current culture's read-only number format.
		return Byte.tryParse(value, 7, NumberFormatInfo.getCurrentReadOnly(), result);
	}
}
