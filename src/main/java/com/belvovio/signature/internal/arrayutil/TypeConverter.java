package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.api.base.internal.encoding.ByteConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.core.api.base.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * The Class TypeConverter.
 * 
 */
public class TypeConverter
{

	/**
	 * Gets the type code of.
	 * 
	 * @param value
	 *            the value
	 * @return the type code of
	 */
	private static TypeCode typeCodeOf(Object value)
	{
		// Matches on the exact runtime class, so subclasses of a listed class, and every unlisted
		// class, fall through to ObjectClass. value must not be null; every caller in this class
		// checks for null first.
		for (TypeCode typeCode : TypeCode.getAll())
		{
			if (typeCode.clazz.equals(value.getClass()))
			{
				return typeCode;
			}
		}
		return TypeCode.ObjectClass;
	}

	/**
	 * Throw not implemented
	 */
	private static void throwNotImplemented()
	{
		throw new NotImplementedException2();
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider.
	 * @return boolean value
	 */
	public static boolean toBoolean(Object value, Converter provider)
	{
		// For boolean and numeric targets, a null Object converts to the zero value: false, '\0',
		// 0 or Decimal2.ZERO. Some String overloads differ, for example toChar(String) and
		// toSByte(String, Converter) throw for null.
		if (value == null)
		{
			return false;
		}

		// A value of any unlisted class reaches the default branch, which casts it to ValueReader.
		// Such values must implement ValueReader or the cast throws ClassCastException. The same
		// holds for the other toX(Object, Converter) switches below.
		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toBoolean((Boolean) value);
		}
		case CharClass:
		{
			return toBoolean((Character) value);
		}
		case ByteClass:
		{
			return toBoolean((Byte) value);
		}
		case ShortClass:
		{
			return toBoolean((Short) value);
		}
		case IntClass:
		{
			return toBoolean((Integer) value);
		}
		case LongClass:
		{
			return toBoolean((Long) value);
		}
		case FloatClass:
		{
			// In Java, NaN != 0 is true, so NaN converts to true. -0.0f compares equal to 0 and
			// converts to false.
			return toBoolean((Float) value);
		}
		case DoubleClass:
		{
			return toBoolean((Double) value);
		}
		case DecimalClass:
		{
			return toBoolean((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toBoolean((DateTimeValue) value);
		}
		case StringClass:
		{
			return toBoolean((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readBoolean(provider);
		}
		}
	}

	/**
	 * Convert to bool.
	 * 
	 * @param b
	 *            the b
	 * @return boolean value
	 */
	public static boolean toBoolean(Boolean b)
	{
		return b;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Byte value)
	{
		return value != 0;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Character value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Character' to 'Boolean'.");
	}

	public static boolean toBoolean(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Boolean'.");
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Short value)
	{
		return value != 0;
	}

	/**
	 * Convert to bool
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Integer value)
	{
		return value != 0;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Long value)
	{
		return value != 0;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(String value)
	{
		if (value == null)
		{
			return false;
		}

		return BooleanHelper.parseBoolean(value);
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Float value)
	{
		return value != 0;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Double value)
	{
		// As with Float, NaN converts to true and -0.0 to false.
		return value != 0;
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Decimal2 value)
	{
		return !value.isEqualTo(Decimal2.ZERO);
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @return boolean value
	 */
	public static boolean toBoolean(Object value)
	{
		return toBoolean(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to bool.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return boolean value
	 */
	public static boolean toBoolean(String value, Converter provider)
	{
		if (value == null)
		{
			return false;
		}

		// The provider is not consulted, so this parses exactly like toBoolean(String).
		return BooleanHelper.parseBoolean(value);
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return char value
	 */
	public static char toChar(Object value, Converter provider)
	{
		if (value == null)
		{
			return '\0';
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toChar((Boolean) value);
		}
		case CharClass:
		{
			return toChar((Character) value);
		}
		case ByteClass:
		{
			return toCharUnsigned((Byte) value);
		}
		case ShortClass:
		{
			return toChar((Short) value);
		}
		case IntClass:
		{
			return toChar((Integer) value);
		}
		case LongClass:
		{
			return toChar((Long) value);
		}
		case FloatClass:
		{
			return toChar((Float) value);
		}
		case DoubleClass:
		{
			return toChar((Double) value);
		}
		case DecimalClass:
		{
			return toChar((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toChar((DateTimeValue) value);
		}
		case StringClass:
		{
			return toChar((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readChar(provider);
		}
		}
	}

	/**
	 * Convert to char.
	 * 
	 * @param b
	 *            the b
	 * @return char value
	 */
	public static char toChar(Boolean b)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Boolean' to 'Char'.");
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Character value)
	{
		return value;
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Byte value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a character.");
		}
		return (char) value.byteValue();
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toCharUnsigned(Byte value)
	{
		// Masking with 0xFF removes the sign extension. (byte) -1 widens to -1, and -1 & 0xFF is
		// 255.
		return (char) (value & 0xFF);
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Short value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a character.");
		}
		return (char) value.shortValue();
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Integer value)
	{
		// A char holds 0..0xFFFF, so 65535 passes while 65536 and -1 throw.
		if (value.intValue() < 0 || value.intValue() > 0xFFFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a character.");
		}
		return (char) value.intValue();
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Long value)
	{
		if (value < 0 || value > 0xFFFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a character.");
		}
		return (char) (long) value;
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		// Empty and multi-character strings both throw, so "a" gives 'a' and "ab" fails.
		if (value.length() != 1)
		{
			throw new ItemFormatException();
		}

		return value.charAt(0);
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Float value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Float' to 'Char'.");
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Double value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Double' to 'Char'.");
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Decimal2 value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Decimal' to 'Char'.");
	}

	public static char toChar(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Char'.");
	}

	/**
	 * Convert to char
	 * 
	 * @param value
	 *            the value
	 * @return char value
	 */
	public static char toChar(Object value)
	{
		// A null Object yields '\0' here, whereas both String overloads throw
		// ArgumentNullException2 for null.
		if (value == null)
		{
			return '\0';
		}

		return toChar(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to char.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return char value
	 */
	public static char toChar(String value, Converter provider)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		if (value.length() != 1)
		{
			throw new ItemFormatException(
					"String must be exactly one character long.");
		}

		return value.charAt(0);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Object value)
	{
		return toByte(value, CultureHelper.getCurrent());
	}

	public static byte toSByte(Object value)
	{
		return toSByte(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the byte value
	 */
	public static byte toSByte(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toSByte((Boolean) value);
		}
		case CharClass:
		{
			return toSByte((Character) value);
		}
		case ByteClass:
		{
			// On the signed-byte path the Byte keeps its sign. The int16, int32, int64, single,
			// double and unsigned paths read it as unsigned instead.
			return toSByte((Byte) value);
		}
		case ShortClass:
		{
			return toSByte((Short) value);
		}
		case IntClass:
		{
			return toSByte((Integer) value);
		}
		case LongClass:
		{
			return toSByte((Long) value);
		}
		case FloatClass:
		{
			return toSByte((Float) value);
		}
		case DoubleClass:
		{
			return toSByte((Double) value);
		}
		case DecimalClass:
		{
			return toSByte((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toSByte((DateTimeValue) value);
		}
		case StringClass:
		{
			return toSByte((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readSByte(provider);
		}
		}
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Boolean value)
	{
		return (byte) (value ? 1 : 0);
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByteChecked(Byte value)
	{
		// The byte is read as unsigned first, so only 0..127 pass. (byte) 0x80 reads as 128 and
		// throws.
		if ((value & 0xFF) > Byte.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}

		return value;
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Byte value)
	{
		return value;
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Character value)
	{
		if (value > Byte.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}

		return (byte) value.charValue();
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Short value)
	{
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}
		return (byte) (short) value;
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Integer value)
	{
		if (value.intValue() < Byte.MIN_VALUE
				|| value.intValue() > Byte.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}
		return value.byteValue();
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Long value)
	{
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}
		return (byte) (long) value;
	}

	public static byte toSByteMaxOnly(Long value)
	{
		// Only the upper bound is tested here. The cast then keeps the low 8 bits of the long.
		if (LongComparer.compare(value, Byte.MAX_VALUE) > 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a signed byte.");
		}

		return (byte) (long) value;
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Float value)
	{
		// Widening float to double is exact, so the rounding that follows sees the same value.
		return toSByte(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Double value)
	{
		// The value is rounded half to even through toInt32(Double) before the range check. So
		// 126.5 gives 126, 127.5 rounds to 128 and throws, and -128.5 rounds to -128 and passes.
		return toSByte(toInt32(value));
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(Decimal2 value)
	{
		return toSByte(toInt32(value));
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(String value)
	{
		// Unlike toSByte(String, Converter), this returns 0 for a null string instead of throwing.
		if (value == null)
		{
			return 0;
		}

		return toSByte(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the byte value
	 */
	public static byte toSByte(String value, Converter provider)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		return SByteMethods.parse(value, 7, provider);
	}

	/**
	 * Convert to sbyte with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the byte value
	 */
	public static byte toSByteWithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		// validateBase may shorten the string, for example by dropping "0x" for base 16. It is
		// therefore passed in a wrapper and read back before parsing.
		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		int result;

		try
		{
			// Integer.parseInt accepts a leading sign. validateBase has already rejected '-' for
			// every base except 10.
			result = Integer.parseInt(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			throw new ItemFormatException(e.getMessage());
		}

		// Non-decimal bases accept the full unsigned byte range.
		if (fromBase != 10 && result <= 0xFF
				|| result >= Byte.MIN_VALUE && result <= Byte.MAX_VALUE)
		{
			// && binds tighter than ||, so the test reads as (non-decimal and at most 0xFF) or
			// (within -128..127). Hex "FF" gives 255 and is returned as (byte) -1, while decimal
			// "255" throws.
			return (byte) result;
		}

		throw new ArithmeticOverflowException(
				"Value was either too large or too small for a signed byte.");
	}

	/**
	 * Convert to sbyte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toSByte(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'SByte'.");
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the byte value
	 */
	public static byte toByte(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toByte((Boolean) value);
		}
		case CharClass:
		{
			return toByte((Character) value);
		}
		case ByteClass:
		{
			return toByte((Byte) value);
		}
		case ShortClass:
		{
			return toByte((Short) value);
		}
		case IntClass:
		{
			return toByte((Integer) value);
		}
		case LongClass:
		{
			return toByte((Long) value);
		}
		case FloatClass:
		{
			return toByte((Float) value);
		}
		case DoubleClass:
		{
			return toByte((Double) value);
		}
		case DecimalClass:
		{
			return toByte((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toByte((DateTimeValue) value);
		}
		case StringClass:
		{
			return toByte((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readByte(provider);
		}
		}
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Boolean value)
	{
		return (byte) (value ? 1 : 0);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Byte value)
	{
		return value;
	}

	public static byte toByteChecked(Byte value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return value;
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Character value)
	{
		if (value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Short value)
	{
		if (value < 0 || value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(short value)
	{
		if (value < 0 || value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Integer value)
	{
		if (value.intValue() < 0 || value.intValue() > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(int value)
	{
		if (value < 0 || value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Long value)
	{
		if (value < 0 || value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (long) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(long value)
	{
		if (value < 0 || value > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) (long) (value & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Float value)
	{
		return toByte(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Double value)
	{
		// Half-to-even rounding comes first, so 254.5 gives 254 while 255.5 rounds to 256 and
		// throws.
		return toByte(toInt32(value));
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(Decimal2 value)
	{
		return toByte(toInt32(value));
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(String value)
	{
		return toByte(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the byte value
	 */
	public static byte toByte(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		int intResult = ByteMethods.parse(value, provider);

		// Only the low 8 bits of the parsed int are kept, so 200 comes back as (byte) -56, which
		// has the bit pattern of 200.
		return (byte) (intResult & 0xFF);
	}

	/**
	 * Convert to byte.
	 * 
	 * @param value
	 *            the value
	 * @return the byte value
	 */
	public static byte toByte(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Byte'.");
	}

	/**
	 * Convert to byte with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the byte value
	 */
	public static byte toByteWithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		int result;

		try
		{
			result = parseIntWithRadix(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			throw new ItemFormatException(e.getMessage());
		}

		// The range is checked on the int before the cast. Hex "ff" gives 255 and is returned as
		// (byte) -1, while hex "100" (256) throws.
		if (result < 0 || result > 0xFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an unsigned byte.");
		}

		return (byte) result;
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Object value)
	{
		return toInt16(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the short value
	 */
	public static short toInt16(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toInt16((Boolean) value);
		}
		case CharClass:
		{
			return toInt16((Character) value);
		}
		case ByteClass:
		{
			// The Byte is read as unsigned, so (byte) -1 gives 255, not -1.
			return toInt16FromUnsignedByte((Byte) value);
		}
		case ShortClass:
		{
			return toInt16((Short) value);
		}
		case IntClass:
		{
			return toInt16((Integer) value);
		}
		case LongClass:
		{
			return toInt16((Long) value);
		}
		case FloatClass:
		{
			return toInt16((Float) value);
		}
		case DoubleClass:
		{
			return toInt16((Double) value);
		}
		case DecimalClass:
		{
			return toInt16((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toInt16((DateTimeValue) value);
		}
		case StringClass:
		{
			return toInt16((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readShort(provider);
		}
		}
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Boolean value)
	{
		return (short) (value ? 1 : 0);
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Character value)
	{
		if (value > Short.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an Int16.");
		}

		return (short) value.charValue();
	}

	public static short toInt16FromUnsignedByte(Byte value)
	{
		// (byte) -1 gives 255 here, while toInt16FromSignedByte keeps it as -1.
		return (short) (value & 0xFF);
	}

	public static short toInt16FromSignedByte(Byte value)
	{
		return value;
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Integer value)
	{
		if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an Int16.");
		}
		return value.shortValue();
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Short value)
	{
		return value;
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Long value)
	{
		if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an Int16.");
		}
		return value.shortValue();
	}

	public static short toInt16MaxOnly(Long value)
	{
		// As in toSByteMaxOnly, only the upper bound is tested, and shortValue keeps the low 16
		// bits.
		if (LongComparer.compare(value, Short.MAX_VALUE) > 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an Int16.");
		}

		return value.shortValue();
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Float value)
	{
		return toInt16(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Double value)
	{
		return toInt16(toInt32(value));
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(Decimal2 value)
	{
		return toInt16(toInt32(value));
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(String value)
	{
		return toInt16(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the short value
	 */
	public static short toInt16(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return ShortMethods.parse(value, 7, provider);
	}

	/**
	 * Convert to int16 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the short value
	 */
	public static short toInt16WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		int result;

		try
		{
			result = parseIntWithRadix(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			throw new ItemFormatException(e.getMessage());
		}

		// Non-decimal bases accept the full unsigned 16-bit range.
		if (fromBase != 10 && result <= 0xFFFF
				|| result >= Short.MIN_VALUE && result <= Short.MAX_VALUE)
		{
			// As in toSByteWithBase, hex "FFFF" gives 65535 and is returned as (short) -1, while
			// decimal "40000" throws.
			return (short) result;
		}

		throw new ArithmeticOverflowException(
				"Value was either too large or too small for an Int16.");
	}

	/**
	 * Convert to int16.
	 * 
	 * @param value
	 *            the value
	 * @return the short value
	 */
	public static short toInt16(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Int16'.");
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Object value)
	{
		return toUInt16(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the int value
	 */
	public static int toUInt16(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toUInt16((Boolean) value);
		}
		case CharClass:
		{
			return toUInt16((Character) value);
		}
		case ByteClass:
		{
			return toUInt16FromByte((Byte) value);
		}
		case ShortClass:
		{
			return toUInt16((Short) value);
		}
		case IntClass:
		{
			return toUInt16((Integer) value);
		}
		case LongClass:
		{
			return toUInt16((Long) value);
		}
		case FloatClass:
		{
			return toUInt16((Float) value);
		}
		case DoubleClass:
		{
			return toUInt16((Double) value);
		}
		case DecimalClass:
		{
			return toUInt16((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toUInt16((DateTimeValue) value);
		}
		case StringClass:
		{
			return toUInt16((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readEnum(provider);
		}
		}
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Boolean value)
	{
		// UInt16 results are carried in an int, and the checks in the overloads below keep them
		// within 0..65535.
		return value ? 1 : 0;
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Character value)
	{
		return value.charValue();
	}

	public static int toUInt16FromByte(Byte value)
	{
		return value & 0xFF;
	}

	public static int toUInt16Checked(Byte value)
	{
		// Negative bytes are rejected instead of reinterpreted. toUInt16FromByte is the variant
		// that maps -1 to 255.
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt16.");
		}
		return value;
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Short value)
	{
		// A short is at most 32767, so only the lower bound needs a check.
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt16.");
		}
		return value;
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Integer value)
	{
		if (value < 0 || value > 0xFFFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt16.");
		}
		return value;
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Long value)
	{
		if (value < 0 || value > 0xFFFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt16.");
		}
		return value.intValue();
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Float value)
	{
		return toUInt16(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Double value)
	{
		// Rounding runs before the range check. -0.5 rounds to 0 and passes, while -0.6 rounds to
		// -1 and throws.
		return toUInt16(toInt32(value));
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(Decimal2 value)
	{
		return toUInt16(toInt32(value));
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(String value)
	{
		return toUInt16(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the int value
	 */
	public static int toUInt16(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return UInt16.parse(value, 7, provider);
	}

	/**
	 * Convert to uint16.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toUInt16(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'UInt16'.");
	}

	/**
	 * Convert to uint16 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the int value
	 */
	public static int toUInt16WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		int result;

		try
		{
			result = parseIntWithRadix(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			throw new ItemFormatException(e.getMessage());
		}

		// Hex "FFFF" gives 65535 and passes, while "10000" (65536) throws.
		if (result < 0 || result > 0xFFFF)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt16.");
		}

		return result;
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Object value)
	{
		return toInt32(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the int value
	 */
	public static int toInt32(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toInt32((Boolean) value);
		}
		case CharClass:
		{
			return toInt32((Character) value);
		}
		case ByteClass:
		{
			// The Byte is read as unsigned, so (byte) -1 gives 255.
			return toInt32FromUnsignedByte((Byte) value);
		}
		case ShortClass:
		{
			return toInt32((Short) value);
		}
		case IntClass:
		{
			return toInt32((Integer) value);
		}
		case LongClass:
		{
			return toInt32((Long) value);
		}
		case FloatClass:
		{
			return toInt32((Float) value);
		}
		case DoubleClass:
		{
			return toInt32((Double) value);
		}
		case DecimalClass:
		{
			return toInt32((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toInt32((DateTimeValue) value);
		}
		case StringClass:
		{
			return toInt32((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readInt(provider);
		}
		}
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Boolean value)
	{
		return value.booleanValue() ? 1 : 0;
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Character value)
	{
		return value.charValue();
	}

	public static int toInt32FromUnsignedByte(Byte value)
	{
		return value & 0xFF;
	}

	public static int toInt32FromSignedByte(Byte value)
	{
		return value.byteValue();
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Short value)
	{
		return value;
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Integer value)
	{
		return value;
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Long value)
	{
		if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for an Int32.");
		}
		return value.intValue();
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Float value)
	{
		return toInt32(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to int32, rounding half to even.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Double value)
	{
		// Rounds to the nearest int with ties going to the even neighbour. For example, 2.5 gives
		// 2, 3.5 gives 4 and 2.6 gives 3. NaN fails this test and the lower-bound test in the
		// negative branch, so it reaches the overflow throw.
		if (value >= 0)
		{
			// The upper limit is exclusive. 2147483647.4 rounds down to Integer.MAX_VALUE, while
			// 2147483647.5 would round up to 2^31 and so throws.
			if (value < 2147483647.5)
			{
				// intValue truncates toward zero, so after the subtraction below, value holds only
				// the fraction, in [0, 1).
				int result = value.intValue();

				value -= result;

				// A tie of exactly 0.5 moves up only when the truncated result is odd. That is
				// what keeps 2.5 at 2 and lifts 3.5 to 4.
				if ((value > 0.5) || (value == 0.5) && ((result & 1) != 0))
				{
					result++;
				}

				return result;
			}
		}
		else
		{
			// The lower bound is inclusive. -2147483648.5 is a tie next to the even
			// Integer.MIN_VALUE, so it stays there instead of going below the int range.
			if (value >= -2147483648.5)
			{
				// Truncation toward zero leaves a fraction in (-1, 0]. For -3.5 it gives -3 and
				// -0.5, and since -3 is odd the result moves to -4. For -2.5 it gives -2, which is
				// even and stays.
				int result = value.intValue();

				value -= result;

				if ((value < -0.5) || (value == -0.5) && ((result & 1) != 0))
				{
					result--;
				}

				return result;
			}
		}

		throw new ArithmeticOverflowException(
				"Value was either too large or too small for an Int32.");
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(Decimal2 value)
	{
		// The decimal passes through double and is then rounded half to even.
		return toInt32(Decimal2.toDouble(value));
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(String value)
	{
		return toInt32(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the int value
	 */
	public static int toInt32(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return Int32.parseWithRadixAndProvider(value, 7, provider);
	}

	/**
	 * Convert to int32 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the int value
	 */
	public static int toInt32WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		int result;

		try
		{
			// Base 16 goes through Int32.parseWithRadix. All other bases go through
			// parseIntWithRadix, which strips one leading '+' before Integer.parseInt.
			if (fromBase == 16)
			{
				result = Int32.parseWithRadix(value, 515);
			}
			else
			{
				result = parseIntWithRadix(value, fromBase);
			}
		}
		catch (NumberFormatException e)
		{
			// On the Integer.parseInt path, out-of-range input such as decimal "2147483648" is
			// also a NumberFormatException, so it surfaces here as a format error rather than an
			// overflow.
			throw new ItemFormatException(e.getMessage());
		}

		return result;
	}

	/**
	 * Validates the base (2, 8, 10 or 16) and normalizes the value for it.
	 * 
	 * @param value
	 *            The value whose base to convert.
	 * @param fromBase
	 *            The base of the number specified in value parameter.
	 */
	private static void validateBase(String[] value, int fromBase)
	{

		// Only bases 2, 8, 10 and 16 are accepted. The string travels in a one-element array so
		// the caller can read back the normalized form. Every caller handles null before this
		// point, so value[0] is never null here.
		if (fromBase == 2 || fromBase == 8 || fromBase == 10 || fromBase == 16)
		{
			// The empty string is rejected first, before any sign or prefix handling.
			if (value[0].equals(""))
			{
				throw new ArgumentOutOfRangeException2("value");
			}
			else if (fromBase != 10 && value[0].startsWith("-")) // Only base 10
																	// accepts
																	// a minus sign.
			{
				throw new ArgumentException2("value");
			}
			else if (fromBase == 16)
			{
				// base 16 can optionally be prefixed with 0x.
				if (value[0].startsWith("+"))
				{
					// The '+' is stripped before the prefix, so "+0x1F" becomes "1F". In "0x+1F"
					// the '+' survives and is left for the parser.
					value[0] = value[0].substring(1);
				}

				if (value[0].startsWith("0X") || value[0].startsWith("0x"))
				{
					value[0] = value[0].substring(2);
				}
			}
		}
		else
		{
			throw new ArgumentException2("Invalid Base.");
		}
	}

	/**
	 * Convert to int32.
	 * 
	 * @param value
	 *            the value
	 * @return the int value
	 */
	public static int toInt32(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Int32'.");
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Object value)
	{
		return toUInt32(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toUInt32(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toUInt32((Boolean) value);
		}
		case CharClass:
		{
			return toUInt32((Character) value);
		}
		case ByteClass:
		{
			return toUInt32FromByte((Byte) value);
		}
		case ShortClass:
		{
			return toUInt32((Short) value);
		}
		case IntClass:
		{
			return toUInt32((Integer) value);
		}
		case LongClass:
		{
			return toUInt32((Long) value);
		}
		case FloatClass:
		{
			return toUInt32((Float) value);
		}
		case DoubleClass:
		{
			return toUInt32((Double) value);
		}
		case DecimalClass:
		{
			return toUInt32((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toUInt32((DateTimeValue) value);
		}
		case StringClass:
		{
			return toUInt32((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readUInt64(provider);
		}
		}
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Boolean value)
	{
		// UInt32 results are carried in a long, and the checks below keep them within
		// 0..4294967295.
		return value ? 1 : 0;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Character value)
	{
		return value.charValue();
	}

	public static long toUInt32FromByte(Byte value)
	{
		return value & 0xFF;
	}

	public static long toUInt32Checked(Byte value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}
		return value;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Short value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}
		return value;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Integer value)
	{
		// Every non-negative int fits in the unsigned 32-bit range, so only the sign needs a
		// check.
		if (value < 0)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}
		return value;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Long value)
	{
		// 4294967295 passes, while 4294967296 and any negative value throw.
		if (value < 0 || value > 0xFFFFFFFFL)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}

		return value;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Float value)
	{
		return toUInt32(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to uint32, rounding half to even.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Double value)
	{
		// Accepts [-0.5, 4294967295.5). The negated test also rejects NaN, because every
		// comparison with NaN is false. So -0.5 converts to 0 and 4294967295.4 to 4294967295.
		if (!(value >= -0.5 && value < 4294967295.5))
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}

		// longValue truncates toward zero. Any input in [-0.5, 0) therefore gives 0 with a
		// negative dif, and a negative dif never triggers the increment.
		long result = value.longValue();

		double dif = value - (result & 0xFFFFFFFFL);

		// Ties go to the even neighbour, as in toInt32(Double): 2.5 gives 2, 3.5 gives 4.
		if (dif > 0.5 || dif == 0.5 && (result & 0xFFFFFFFFL & 1) != 0)
			result++;
		return result;
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(Decimal2 value)
	{
		return toUInt32(Decimal2.toDouble(value));
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(String value)
	{
		return toUInt32(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toUInt32(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return UInt32.parse(value, 7, provider);
	}

	/**
	 * Convert to uint32.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt32(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'UInt32'.");
	}

	/**
	 * Convert to uint32 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the long value
	 */
	public static long toUInt32WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		// A negative value cannot be unsigned.
		if (value.startsWith("-"))
		{
			// validateBase has already rejected '-' for every base except 10, so this check can
			// only fire for decimal input.
			throw new ArithmeticOverflowException();
		}

		long result;

		try
		{
			// Long.parseLong holds the whole unsigned 32-bit range, so hex "FFFFFFFF" gives
			// 4294967295.
			if (value.startsWith("+"))
			{
				value = value.substring(1);
			}
			result = Long.parseLong(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			throw new ItemFormatException(e.getMessage());
		}

		if (result > 0xFFFFFFFFL)
		{
			throw new ArithmeticOverflowException(
					"Value was either too large or too small for a UInt32.");
		}

		return result;
	}

	private static int parseIntWithRadix(String value, int fromBase)
	{
		// Only one '+' is removed, so "++1" still reaches Integer.parseInt with a '+' in front.
		if (value.startsWith("+"))
			value = value.substring(1);
		return Integer.parseInt(value, fromBase);
	}

	private static long parseLongWithRadix(String value, int fromBase)
	{
		if (value.startsWith("+"))
			value = value.substring(1);
		return Long.parseLong(value, fromBase);
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Object value)
	{
		return toInt64(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toInt64(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toInt64((Boolean) value);
		}
		case CharClass:
		{
			return toInt64((Character) value);
		}
		case ByteClass:
		{
			return toInt64FromUnsignedByte((Byte) value);
		}
		case ShortClass:
		{
			return toInt64((Short) value);
		}
		case IntClass:
		{
			return toInt64((Integer) value);
		}
		case LongClass:
		{
			return toInt64((Long) value);
		}
		case FloatClass:
		{
			return toInt64((Float) value);
		}
		case DoubleClass:
		{
			return toInt64((Double) value);
		}
		case DecimalClass:
		{
			return toInt64((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toInt64((DateTimeValue) value);
		}
		case StringClass:
		{
			return toInt64((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readInt64(provider);
		}
		}
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Boolean value)
	{
		return value ? 1 : 0;
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Character value)
	{
		return value.charValue();
	}

	public static long toInt64FromUnsignedByte(Byte value)
	{
		return value & 0xFF;
	}

	public static long toInt64FromByte(Byte value)
	{
		return value.longValue();
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Short value)
	{
		return value.longValue();
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Integer value)
	{
		return value.longValue();
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Long value)
	{
		return value.longValue();
	}

	public static long toInt64MaxOnly(Long value)
	{
		if (LongComparer.compare(value, Long.MAX_VALUE) > 0)
		{
			throw new ArithmeticOverflowException();
		}

		return value;
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Float value)
	{
		return toInt64(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Double value)
	{
		// The range is tested on the double itself. MathUtil.roundHalfEven then rounds it, and
		// longValue converts the result.
		if (value > 9223372036854775807d || value < -9223372036854775808d)
		{
			throw new ArithmeticOverflowException();
		}

		return Double.valueOf(MathUtil.roundHalfEven(value.doubleValue())).longValue();
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(Decimal2 value)
	{
		if (value == null)
			return 0;

		// The range is checked on the Decimal2 itself, before the value passes through double.
		if (Decimal2.compare(value,
				Decimal2.fromLong(Long.MAX_VALUE)) > 0)
		{
			throw new ArithmeticOverflowException();
		}

		if (Decimal2.compare(value,
				Decimal2.fromLong(Long.MIN_VALUE)) < 0)
		{
			throw new ArithmeticOverflowException();
		}

		return toInt64(Decimal2.toDouble(value));
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toInt64(String value)
	{
		if (value == null)
			return 0;

		// This parse serves only the Int64 range check. The returned value comes from the parse in
		// toInt64(String, Converter).
		Decimal2 decimal = Decimal2.parse(value);

		if (Decimal2.compare(decimal, Decimal2.fromLong(Long.MAX_VALUE)) > 0)
		{
			throw new ArithmeticOverflowException();
		}

		if (Decimal2.compare(decimal, Decimal2.fromLong(Long.MIN_VALUE)) < 0)
		{
			throw new ArithmeticOverflowException();
		}

		return toInt64(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to int64.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toInt64(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		// Decimal2.parse here takes no provider, while Int64Helper.parse below uses the given one,
		// so the string must be accepted by both.
		Decimal2 decimal = Decimal2.parse(value);

		if (Decimal2.compare(decimal, Decimal2.fromLong(Long.MAX_VALUE)) > 0)
		{
			throw new ArithmeticOverflowException();
		}

		if (Decimal2.compare(decimal, Decimal2.fromLong(Long.MIN_VALUE)) < 0)
		{
			throw new ArithmeticOverflowException();
		}

		return Int64Helper.parse(value, 7, provider);
	}

	public static long toInt64(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Int64'.");
	}

	/**
	 * Convert to int64 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the long value
	 */
	public static long toInt64WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		long result;

		try
		{
			if (fromBase == 16)
			{
				// parseHexLong accepts all 16 digits, so a value with the top bit set comes back
				// negative. For example, "FFFFFFFFFFFFFFFF" gives -1.
				result = parseHexLong(value);
			}
			else
			{
				// Long.parseLong accepts a leading '+', and a leading '-' only reaches this point
				// in base 10.
				result = Long.parseLong(value, fromBase);
			}
		}
		catch (NumberFormatException e)
		{
			// Long integer exceptional case check.
			if (value.equals("8000000000000000") && fromBase == 16)
			{
				return Long.MIN_VALUE;
			}

			throw new ItemFormatException(e.getMessage());
		}

		return result;
	}

	/**
	 * Parses the hex long.
	 * 
	 * @param hexStr
	 *            the hex str
	 * @return the long
	 */
	private static long parseHexLong(String hexStr)
	{
		int strLength = hexStr.length();

		// Sixteen hex digits fill all 64 bits. A 17th digit would need a shift of 64, which Java
		// reduces to a shift of 0, so it would land on the lowest digit. An empty string would
		// otherwise come back as 0.
		if (strLength > 16 || strLength == 0)
		{
			throw new ItemFormatException("Incorrect length: " + strLength);
		}

		long result = 0;
		int index = 0;

		// Walks from the last, least significant digit, and each digit lands 4 bits further left.
		// For example, "1A" gives 10 | (1 << 4) = 26.
		for (int i = strLength - 1; i >= 0; --i, index += 4)
		{
			char c = hexStr.charAt(i);
			long value = 0;

			// Only the digits 0-9, A-F and a-f are accepted here. For hex input, validateBase has
			// already removed any '+' and "0x" prefix before this is called.
			if (c >= '0' && c <= '9')
			{
				value = (long) (c - '0');
			}
			else if (c >= 'A' && c <= 'F')
			{
				value = (long) (c - 'A') + 10;
			}
			else if (c >= 'a' && c <= 'f')
			{
				value = (long) (c - 'a') + 10;
			}
			else
			{
				throw new ItemFormatException(String.format(
						"%c - incorrect symbol!", c));
			}

			// OR is enough because each digit goes into its own 4-bit slot that is still zero.
			result |= (value << index);
		}

		return result;
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Object value)
	{
		return toUInt64(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toUInt64(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toUInt64((Boolean) value);
		}
		case CharClass:
		{
			return toUInt64((Character) value);
		}
		case ByteClass:
		{
			return toUInt64FromByte((Byte) value);
		}
		case ShortClass:
		{
			return toUInt64((Short) value);
		}
		case IntClass:
		{
			return toUInt64((Integer) value);
		}
		case LongClass:
		{
			return toUInt64((Long) value);
		}
		case FloatClass:
		{
			return toUInt64((Float) value);
		}
		case DoubleClass:
		{
			return toUInt64((Double) value);
		}
		case DecimalClass:
		{
			return toUInt64((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toUInt64((DateTimeValue) value);
		}
		case StringClass:
		{
			return toUInt64((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readLong(provider);
		}
		}
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Boolean value)
	{
		return toInt64(value);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Character value)
	{
		return toInt64(value);
	}

	public static long toUInt64FromByte(Byte value)
	{
		// The Byte is read as unsigned, so (byte) -1 gives 255.
		return toInt64(Integer.valueOf(value & 0xFF));
	}

	public static long toUInt64Checked(Byte value)
	{
		// Negative bytes throw. For 0..127 the unsigned path gives the same number.
		if (value < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64FromUnsignedByte(value);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Short value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64(value);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Integer value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64(value);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Long value)
	{
		if (value < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64(value) & 0xFFFFFFFFFFFFFFFFL;
	}

	public static long toUInt64Unchecked(Long value)
	{
		return value;
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Float value)
	{
		return toUInt64(Double.valueOf(value.floatValue()));
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Double value)
	{
		// Only negative values are rejected here. Rounding and the upper limit come from
		// toInt64(Double).
		if (value < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64(value);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(Decimal2 value)
	{
		if (Decimal2.compare(value, Decimal2.ZERO) < 0)
		{
			throw new ArithmeticOverflowException();
		}
		return toInt64(value) & 0xFFFFFFFFFFFFFFFFL;
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(String value)
	{
		if (value == null)
		{
			return 0L;
		}

		return LongComparer.parse(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the long value
	 */
	public static long toUInt64(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return LongComparer.parse(value, 7, provider);
	}

	/**
	 * Convert to uint64.
	 * 
	 * @param value
	 *            the value
	 * @return the long value
	 */
	public static long toUInt64(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'UInt64'.");
	}

	/**
	 * Convert to uint64 with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param fromBase
	 *            the from base
	 * @return the long value
	 */
	public static long toUInt64WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}

		String[] inputWrapper = { value };
		validateBase(inputWrapper, fromBase);
		value = inputWrapper[0];

		long result;

		try
		{
			// Values above Long.MAX_VALUE make parseLong fail. Bases 16 and 10 then retry through
			// LongComparer below, while bases 2 and 8 have no retry.
			result = Long.parseLong(value, fromBase);
		}
		catch (NumberFormatException e)
		{
			// Fall back to unsigned parsing for values Long.parseLong rejects.
			if (fromBase == 16)
			{
				try
				{
					result = LongComparer.parseWithRadix(value, 515);
				}
				catch (RuntimeException e1)
				{
					// The exception thrown carries the message of the first parseLong failure, not
					// that of the retry.
					throw new ItemFormatException(e.getMessage());
				}
			}
			else if (fromBase == 10)
			{
				try
				{
					result = LongComparer.parse(value);
				}
				catch (RuntimeException e1)
				{
					throw new ItemFormatException(e.getMessage());
				}
			}
			else
			{
				throw new ItemFormatException(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return the float value
	 */
	public static float toSingle(Object value)
	{
		return toSingle(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return float value
	 */
	public static float toSingle(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toSingle((Boolean) value);
		}
		case CharClass:
		{
			return toSingle((Character) value);
		}
		case ByteClass:
		{
			// The Byte is read as unsigned, so (byte) -1 gives 255.0f.
			return toSingleFromUnsignedByte((Byte) value);
		}
		case ShortClass:
		{
			return toSingle((Short) value);
		}
		case IntClass:
		{
			return toSingle((Integer) value);
		}
		case LongClass:
		{
			return toSingle((Long) value);
		}
		case FloatClass:
		{
			return toSingle((Float) value);
		}
		case DoubleClass:
		{
			return toSingle((Double) value);
		}
		case DecimalClass:
		{
			return toSingle((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toSingle((DateTimeValue) value);
		}
		case StringClass:
		{
			return toSingle((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readFloat(provider);
		}
		}
	}

	public static float toSingleFromUnsignedByte(Byte value)
	{
		return value & 0xFF;
	}

	public static float toSingleFromByte(Byte value)
	{
		return value.floatValue();
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return the float value
	 */
	public static float toSingle(Character value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Character' to 'Single'.");
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Short value)
	{
		return value.floatValue();
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Integer value)
	{
		return value.floatValue();
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Long value)
	{
		// A float keeps 24 significant bits, so large longs round. For example, 16777217 becomes
		// 16777216.0f.
		return value.floatValue();
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Float value)
	{
		return value;
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Double value)
	{
		// Narrowing to float never throws. 1e39 becomes Infinity, and NaN stays NaN.
		return value.floatValue();
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Decimal2 value)
	{
		return Decimal2.toFloat(value);
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(String value)
	{
		return toSingle(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return float value
	 */
	public static float toSingle(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return FloatUtil.parseFloatAtWithProvider(value, 231, provider);
	}

	/**
	 * Convert to float.
	 * 
	 * @param value
	 *            the value
	 * @return float value
	 */
	public static float toSingle(Boolean value)
	{
		return value ? 1 : 0;
	}

	public static float toSingle(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Single'.");
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Object value)
	{
		return toDouble(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The double value
	 */
	public static double toDouble(Object value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toDouble((Boolean) value);
		}
		case CharClass:
		{
			return toDouble((Character) value);
		}
		case ByteClass:
		{
			// The Byte is read as unsigned, so (byte) -1 gives 255.0.
			return toDoubleFromUnsignedByte((Byte) value);
		}
		case ShortClass:
		{
			return toDouble((Short) value);
		}
		case IntClass:
		{
			return toDouble((Integer) value);
		}
		case LongClass:
		{
			return toDouble((Long) value);
		}
		case FloatClass:
		{
			return toDouble((Float) value);
		}
		case DoubleClass:
		{
			return toDouble((Double) value);
		}
		case DecimalClass:
		{
			return toDouble((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toDouble((DateTimeValue) value);
		}
		case StringClass:
		{
			return toDouble((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readDouble(provider);
		}
		}
	}

	public static double toDoubleFromUnsignedByte(Byte value)
	{
		return value & 0xFF;
	}

	public static double toDoubleFromByte(Byte value)
	{
		return value.doubleValue();
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Short value)
	{
		return value.doubleValue();
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return The double value
	 */
	public static double toDouble(Character value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Character' to 'Double'.");
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Integer value)
	{
		return value.doubleValue();
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Long value)
	{
		// A double keeps 53 significant bits, so 9007199254740993L becomes 9007199254740992.0.
		return value.doubleValue();
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Float value)
	{
		return value.doubleValue();
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Double value)
	{
		return value;
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Decimal2 value)
	{
		return Decimal2.toDouble(value);
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(String value)
	{
		if (value == null)
			return 0;

		return DoubleHelper.parse(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the double value
	 */
	public static double toDouble(String value, Converter provider)
	{
		if (value == null)
		{
			return 0;
		}

		return DoubleHelper.parse(value, 231, provider);
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(Boolean value)
	{
		return value ? 1 : 0;
	}

	/**
	 * Convert to double.
	 * 
	 * @param value
	 *            the value
	 * @return the double value
	 */
	public static double toDouble(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Double'.");
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Object value, Converter provider)
	{
		if (value == null)
		{
			return Decimal2.ZERO;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toDecimal((Boolean) value);
		}
		case CharClass:
		{
			return toDecimal((Character) value);
		}
		case ByteClass:
		{
			return toDecimal((Byte) value);
		}
		case ShortClass:
		{
			return toDecimal((Short) value);
		}
		case IntClass:
		{
			return toDecimal((Integer) value);
		}
		case LongClass:
		{
			return toDecimal((Long) value);
		}
		case FloatClass:
		{
			return toDecimal((Float) value);
		}
		case DoubleClass:
		{
			return toDecimal((Double) value);
		}
		case DecimalClass:
		{
			return toDecimal((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toDecimal((DateTimeValue) value);
		}
		case StringClass:
		{
			return toDecimal((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readDecimal(provider);
		}
		}

	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Boolean value)
	{
		return Decimal2.fromInt(value ? 1 : 0);
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Byte value)
	{
		return Decimal2.fromByte(value);
	}

	public static Decimal2 toDecimalUnsigned(Byte value)
	{
		return Decimal2.fromByteUnsigned(value);
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Short value)
	{
		return Decimal2.fromByte(value);
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Character value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Character' to 'Decimal'.");
	}

	public static Decimal2 toDecimal(DateTimeValue value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'DateTime' to 'Decimal'.");
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Integer value)
	{
		return Decimal2.fromInt(value);
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Long value)
	{
		return Decimal2.fromLongValue(value);
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Float value)
	{
		return Decimal2.fromFloat(value.floatValue());
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Double value)
	{
		return Decimal2.fromDouble(value.doubleValue());
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Decimal2 value)
	{
		return value;
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(String value)
	{
		if (value == null)
		{
			return Decimal2.ZERO;
		}

		return Decimal2.parse(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(Object value)
	{
		if (value != null)
			return toDecimal(value, CultureHelper.getCurrent());
		return Decimal2.ZERO;
	}

	/**
	 * Convert to decimal.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The decimal value
	 */
	public static Decimal2 toDecimal(String value, Converter provider)
	{
		if (value == null)
		{
			return Decimal2.ZERO;
		}

		return Decimal2.parse(value, 111, provider);
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(DateTimeValue value)
	{
		return value;
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Object value)
	{
		return toDateTime(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Object value, Converter provider)
	{
		if (value == null)
		{
			return DateTimeValue.EMPTY.copy();
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return toDateTime((Boolean) value);
		}
		case CharClass:
		{
			return toDateTime((Character) value);
		}
		case ByteClass:
		{
			return toDateTime((Byte) value);
		}
		case ShortClass:
		{
			return toDateTime((Short) value);
		}
		case IntClass:
		{
			return toDateTime((Integer) value);
		}
		case LongClass:
		{
			return toDateTime((Long) value);
		}
		case FloatClass:
		{
			return toDateTime((Float) value);
		}
		case DoubleClass:
		{
			return toDateTime((Double) value);
		}
		case DecimalClass:
		{
			return toDateTime((Decimal2) value);
		}
		case DateTimeClass:
		{
			return toDateTime((DateTimeValue) value);
		}
		case StringClass:
		{
			return toDateTime((String) value, provider);
		}
		default:
		{
			return ((ValueReader) value).readDateTime(provider);
		}
		}

	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(String value)
	{
		if (value == null)
		{
			return new DateTimeValue(0L);
		}

		return DateTimeValue.parse(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(String value, Converter provider)
	{
		if (value == null)
		{
			return new DateTimeValue(0L);
		}

		return DateTimeValue.parse(value, provider);
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Byte value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Byte' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Short value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Short' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Integer value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Integer' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Long value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Long' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Boolean value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Boolean' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Character value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Character' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Float value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Float' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Double value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Double' to 'DateTime'.");
	}

	/**
	 * Convert to DateTime.
	 * 
	 * @param value
	 *            the value
	 * @return The DateTime value
	 */
	public static DateTimeValue toDateTime(Decimal2 value)
	{
		throw new InvalidCastException2(
				"Invalid cast from 'Decimal' to 'DateTime'.");
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String toString(Object value)
	{
		// A null provider is passed along, and each formatter below receives it unchanged.
		return toString(value, null);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return The string value
	 */
	public static String toString(Object value, Converter provider)
	{
		if (value == null)
		{
			return StringHelper.empty;
		}

		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return formatBoolean((Boolean) value, provider);
		}
		case CharClass:
		{
			return formatChar((Character) value, provider);
		}
		case ByteClass:
		{
			return formatByte((Byte) value, provider);
		}
		case ShortClass:
		{
			return formatShort((Short) value, provider);
		}
		case IntClass:
		{
			return formatInt((Integer) value, provider);
		}
		case LongClass:
		{
			return formatLong((Long) value, provider);
		}
		case FloatClass:
		{
			return formatFloat((Float) value, provider);
		}
		case DoubleClass:
		{
			return formatDouble((Double) value, provider);
		}
		case DecimalClass:
		{
			return formatDecimal((Decimal2) value, provider);
		}
		case DateTimeClass:
		{
			return formatDateTime((DateTimeValue) value, provider);
		}
		case StringClass:
		{
			return toString((String) value, provider);
		}
		default:
		{
			// An unlisted class is tried as ValueReader first, then as FormatProvider, and only
			// then falls back to its own toString().
			ValueReader iConvert = TypeHelper.asType(value, ValueReader.class);

			if (iConvert != null)
			{
				return iConvert.readString(provider);
			}

			FormatProvider iFormat = TypeHelper.asType(value,
					FormatProvider.class);

			if (iFormat != null)
			{
				return iFormat.format(null, provider);
			}

			return value != null ? value.toString() : StringHelper.empty;
		}
		}
	}

	/**
	 * Convert to string with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param toBase
	 *            the base
	 * @return The string value
	 */
	public static String toStringWithBase(int value, int toBase)
	{
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException2("Invalid Base.");
		}

		// Integer.toString writes lowercase digits and a leading minus for negative values. For
		// example, -255 in base 16 is "-ff" and is returned as "ff".
		String strValue = Integer.toString(value, toBase);

		// The minus sign is dropped for non-decimal bases.
		if (toBase != 10 && strValue.startsWith("-"))
			strValue = strValue.substring(1);

		return strValue;
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String toString(Boolean value)
	{
		return BooleanHelper.toString(value.booleanValue());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String formatBoolean(Boolean value, Converter provider)
	{
		return BooleanHelper.toString(value.booleanValue());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String toString(Character value)
	{
		return Character.toString(value.charValue());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String formatChar(Character value, Converter provider)
	{
		return Character.toString(value.charValue());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return The string value
	 */
	public static String toStringUnsignedByte(Byte value)
	{
		// The byte is masked to unsigned first, so (byte) -1 is formatted as 255 with the current
		// culture.
		return formatInt(value & 0xFF, CultureHelper.getCurrent());
	}

	public static String toStringSByte(Byte value)
	{
		return formatSByte(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string with base specified.
	 * 
	 * @param value
	 *            the value
	 * @param toBase
	 *            the base
	 * @return the string
	 */
	public static String toStringWithBase(byte value, int toBase)
	{
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException2("Invalid Base.");
		}

		// Masking first makes the byte unsigned, so no minus sign ever appears. (byte) -1 gives
		// "ff" in base 16 and "255" in base 10.
		String strValue = Integer.toString(value & 0xFF, toBase);

		// The minus sign is dropped for non-decimal bases.
		if (toBase != 10 && strValue.startsWith("-"))
		{
			strValue = strValue.substring(1);
		}

		return strValue;
	}

	public static String toStringWithBase(short value, int toBase)
	{
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException2("Invalid Base.");
		}

		// No masking is done here, so (short) -1 in base 16 is "-1" and is returned as "1".
		String strValue = Integer.toString(value, toBase);

		// The minus sign is dropped for non-decimal bases.
		if (toBase != 10 && strValue.startsWith("-"))
		{
			strValue = strValue.substring(1);
		}

		return strValue;
	}

	public static String toStringWithBase(long value, int toBase)
	{
		if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
		{
			throw new ArgumentException2("Invalid Base.");
		}

		// As with int, -1L in base 16 is "-1" and is returned as "1". Hex digits come out
		// lowercase.
		String strValue = Long.toString(value, toBase);

		// The minus sign is dropped for non-decimal bases.
		if (toBase != 10 && strValue.startsWith("-"))
		{
			strValue = strValue.substring(1);
		}

		return strValue;
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatByte(Byte value, Converter provider)
	{
		return ByteMethods.toString(value.byteValue(), provider);
	}

	public static String formatSByte(Byte value, Converter provider)
	{
		return SByteMethods.toString(value.byteValue(), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Short value)
	{
		return formatShort(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatShort(Short value, Converter provider)
	{
		return ShortMethods.toString(value.shortValue(), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Integer value)
	{
		return formatInt(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatInt(Integer value, Converter provider)
	{
		return Int32.toStringWithProvider(value.intValue(), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Long value)
	{
		return formatLong(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatLong(Long value, Converter provider)
	{
		return Int64Helper.format(value.longValue(), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Float value)
	{
		return formatFloat(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatFloat(Float value, Converter provider)
	{
		// The float is widened before formatting, so the double formatter sees its exact binary
		// value. For example, 0.1f widens to 0.10000000149011612.
		return formatDouble(Double.valueOf(value.doubleValue()), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Double value)
	{
		return formatDouble(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatDouble(Double value, Converter provider)
	{
		return DoubleHelper.format(value.doubleValue(), provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(Decimal2 value)
	{
		return formatDecimal(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatDecimal(Decimal2 value, Converter provider)
	{
		return value.format((String) null, provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(DateTimeValue value)
	{
		return formatDateTime(value, CultureHelper.getCurrent());
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String formatDateTime(DateTimeValue value, Converter provider)
	{
		return value.format((String) null, provider);
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @return the string
	 */
	public static String toString(String value)
	{
		return value;
	}

	/**
	 * Convert to string.
	 * 
	 * @param value
	 *            the value
	 * @param provider
	 *            the provider
	 * @return the string
	 */
	public static String toString(String value, Converter provider)
	{
		return value;
	}

	/**
	 * Convert string to byte array.
	 * 
	 * @param value
	 *            string value.
	 * @return array of bytes.
	 */
	public static byte[] toBytes(String value) throws ItemFormatException
	{
		byte[] answer = ByteConverter.toBytes(value);
		// A null result from ByteConverter.toBytes is reported as ItemFormatException.
		if (answer == null)
		{
			throw new ItemFormatException(
					"The string contains invalid characters");
		}
		return answer;
	}

	/**
	 * Convert char array to byte array
	 * 
	 * @param chars
	 *            array of chars to convert
	 * @param offset
	 *            start offset of chars to start conversion
	 * @param count
	 *            count of chars to convert
	 * @return array of bytes
	 */
	public static byte[] toBytes(char[] chars, int offset, int count)
	{
		// Converts the characters chars[offset] up to but not including chars[offset + count].
		return toBytes(StringHelper.fromCharRange(chars, offset, count));
	}

	/**
	 * Gets the type code of the value
	 * 
	 * @param value
	 *            the value.
	 * @return type code of the passed value.
	 */
	public static int getTypeCodeValue(Object value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		// These numbers are the codes that typeKindOf maps back to a type, so a change to one
		// needs the matching change in the other. Byte reports 6, short 7, int 9 and long 11.
		switch (typeCodeOf(value))
		{
		case BooleanClass:
		{
			return 3;
		}
		case CharClass:
		{
			return 4;
		}
		case ByteClass:
		{
			return 6;
		}
		case ShortClass:
		{
			return 7;
		}
		case IntClass:
		{
			return 9;
		}
		case LongClass:
		{
			return 11;
		}
		case FloatClass:
		{
			return 13;
		}
		case DoubleClass:
		{
			return 14;
		}
		case DecimalClass:
		{
			return 15;
		}
		case DateTimeClass:
		{
			return 16;
		}
		case StringClass:
		{
			return 18;
		}
		case ObjectClass:
		{
			return 1;
		}
		default:
		{
			throw new NotImplementedException2();
		}
		}
	}

	/**
	 * Not implemented; always throws.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param index
	 *            the index of the first byte
	 * @param count
	 *            the number of bytes
	 * @param chars
	 *            the target characters
	 * @param charIndex
	 *            the index of the first target character
	 * @return never returns normally
	 */
	public static int writeChars(byte[] bytes, int index, int count,
			char[] chars, int charIndex)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Not implemented; always throws.
	 * 
	 * @param bytes
	 *            the bytes
	 * @param index
	 *            the index of the first byte
	 * @param count
	 *            the number of bytes
	 * @param chars
	 *            the target characters
	 * @param charIndex
	 *            the index of the first target character
	 * @param charCount
	 *            the number of target characters
	 * @return never returns normally
	 */
	public static int writeChars(byte[] bytes, int index, int count,
			char[] chars, int charIndex, int charCount)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Converts the value of an array of 8-bit unsigned integers to its
	 * equivalent String representation that is encoded with base-64
	 * digits.
	 * 
	 * @param byteArray
	 *            An byte array of bytes to convert.
	 * @return The String representation, in base 64, of elements of
	 *         byteArray.
	 */
	public static String toBase64String(byte[] byteArray)
	{
		if (byteArray == null)
			throw new ArgumentNullException2("inArray");
		return toBase64String(byteArray, 0, byteArray.length);
	}

	/**
	 * Converts the value of an array of 8-bit unsigned integers to its
	 * equivalent String representation that is encoded with base-64
	 * digits. Parameters specify the subset as an offset in the input array, and
	 * the number of elements in the array to convert.
	 * 
	 * @param byteArray
	 *            An byte array of bytes to convert.
	 * @param offset
	 *            An offset in byteArray.
	 * @param length
	 *            The number of elements of byteArray to convert.
	 * @return The String representation, in base 64, of length elements of
	 *         byteArray starting at position offset.
	 */
	public static String toBase64String(byte[] byteArray, int offset, int length)
	{
		if (byteArray == null)
			throw new ArgumentNullException2("inArray");

		if (offset < 0 || length < 0)
			throw new ArgumentOutOfRangeException2(
					"offset < 0 || length < 0");

		// Written as a subtraction so no sum can overflow int. With offset = Integer.MAX_VALUE and
		// length = 1, offset + length would wrap negative. Both values are already known to be
		// non-negative, so array.length - length cannot overflow.
		if (offset > byteArray.length - length)
			throw new ArgumentOutOfRangeException2(
					"offset + length > array.Length");

		byte[] result = encodeBase64(byteArray, offset, length);

		// Every encoded byte comes from BASE64_ALPHABET or is '=', so ASCII decoding maps each one
		// to a single character.
		String asciiStr = CharsetHolder.getASCII().getString(result);

		return asciiStr;
	}

	/**
	 * Local BASE64 alphabet array.
	 */
	public static byte[] BASE64_ALPHABET = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', '+', '/' };

	/**
	 * Input group size.
	 */
	private static final int INPUT_GROUP_SIZE = 3;

	/**
	 * Output group size.
	 */
	private static final int OUTPUT_GROUP_SIZE = 4;

	/**
	 * Encodes one group of three bytes into four base64 characters.
	 * 
	 * @param src
	 *            Byte array to be encoded to base64
	 * @param offset
	 *            Start position in the array
	 * @param length
	 *            Count of bytes to encode
	 * @param dst
	 *            Target array
	 * @param dstOffset
	 *            Start position in the target array
	 */
	static void encodeGroup(byte[] src, int offset, int length, byte[] dst,
			int dstOffset)
	{

		// Always reads src[offset] through src[offset + 2], so the caller must make sure all three
		// bytes exist. For example, "Man" (77, 97, 110) gives the alphabet indexes 19, 22, 5, 46,
		// i.e. "TWFu".
		byte[] table = BASE64_ALPHABET;

		int group = src[offset] & 0xFF;

		int valB = src[offset + 1] & 0xFF;
		int valC = src[offset + 2] & 0xFF;

		dst[dstOffset++] = table[group >> 2]; // top 6 bits of byte A;

		dst[dstOffset++] = table[(group << 4) & 0x30 // bottom 2 bits of byte A
				| (valB >> 4)]; // top 4 bits of byte B

		dst[dstOffset++] = table[(valB << 2) & 0x3C // bottom 4 bits of byte B
				| (valC >> 6)]; // top 2 bits of byte C;

		dst[dstOffset++] = table[valC & 0x3F]; // bottom 6 bits of byte C

	}

	/**
	 * Encodes a byte array to a new set of characters in base64.
	 * 
	 * @param array
	 *            Byte array to be encoded to base64.
	 * @param offset
	 *            Start position in the array.
	 * @param length
	 *            Count of bytes to encode.
	 * @return Converted set of chars
	 */
	public static byte[] encodeBase64(byte[] array, int offset, int length)
	{
		// Each started group of 3 input bytes yields 4 output bytes.
		int groupsCount = length / INPUT_GROUP_SIZE;
		// restBytes is 0, 1 or 2 and selects the padding case below. With 0 there is no padding,
		// and neither case matches.
		int restBytes = length % INPUT_GROUP_SIZE;

		// The output has four bytes for every started input group. For example, 5 input bytes give
		// 8 output bytes, 6 also give 8, and 7 give 12.
		byte[] result = new byte[length == 0 ? 0
				: ((length + INPUT_GROUP_SIZE - 1) / INPUT_GROUP_SIZE)
						* OUTPUT_GROUP_SIZE];

		// Encode the full groups of 3 first, then pad the rest.
		int startGroup = offset;
		int resultOffset = 0;

		// Full groups are read from the caller's array starting at offset. The output array always
		// starts at index 0.
		for (int i = 0; i < groupsCount; i++)
		{
			encodeGroup(array, startGroup, INPUT_GROUP_SIZE, result,
					resultOffset);
			startGroup += INPUT_GROUP_SIZE;
			resultOffset += OUTPUT_GROUP_SIZE;
		}

		int startRest = startGroup;
		byte[] alphabet = BASE64_ALPHABET;

		switch (restBytes)
		{
		case 2:
		{
			// Two leftover bytes yield three characters and one '=', so "Ma" gives "TWE=".
			int currentByte = array[startRest] & 0xFF;
			int nextByte = array[startRest + 1] & 0xFF;

			result[resultOffset++] = alphabet[currentByte >> 2];
			result[resultOffset++] = alphabet[((currentByte << 4) & 0x30)
					| (nextByte >> 4)];
			result[resultOffset++] = alphabet[(nextByte << 2) & 0x3C];
			result[resultOffset++] = '=';
			break;
		}

		case 1:
		{
			// One leftover byte yields two characters and "==", so "M" gives "TQ==".
			int currentByte = array[startRest] & 0xFF;
			result[resultOffset++] = alphabet[currentByte >> 2];
			result[resultOffset++] = alphabet[(currentByte << 4) & 0x30];
			result[resultOffset++] = '=';
			result[resultOffset++] = '=';
			break;
		}
		}

		return result;
	}

	/**
	 * Converts the value of an array of 8-bit unsigned integers to its
	 * equivalent String representation that is encoded with base-64
	 * digits.
	 * 
	 * @param inArray
	 *            An byte array of bytes to convert.
	 * @param options
	 *            The base 64 formatting options.
	 * @return The String representation, in base 64, of elements of inArray.
	 */
	public static String toBase64String(byte[] inArray, int options)
	{
		if (inArray == null)
			throw new ArgumentNullException2("inArray");
		else
			return toBase64String(inArray, 0, inArray.length, options);
	}

	/**
	 * Converts the value of an array of 8-bit unsigned integers to its equivalent
	 * String representation that is encoded with base-64 digits. Parameters
	 * specify the subset as an offset in the input array, the number of elements
	 * in the array to convert, and whether line breaks are inserted in the output.
	 * 
	 * @param array
	 *            An array of bytes to convert.
	 * 
	 * @param offset
	 *            An offset in array.
	 * 
	 * @param length
	 *            The number of elements of array to convert.
	 * 
	 * @param options
	 *            The options for the output.
	 * 
	 * @return The String representation, in base 64, of length elements of array
	 *         starting at position offset.
	 * 
	 * @throws ArgumentNullException2
	 *             If array is null.
	 * 
	 * @throws ArgumentOutOfRangeException2
	 *             If offset or length is negative; or offset plus length is
	 *             greater than the length of array.
	 */
	public static String toBase64String(byte[] array, int offset, int length,
			int options)
	{
		if (array == null)
			throw new ArgumentNullException2("inArray");

		if (offset < 0 || length < 0)
			throw new ArgumentOutOfRangeException2(
					"offset < 0 || length < 0");

		// Compared by subtraction for the same reason as in the three-argument overload: offset +
		// length could wrap past Integer.MAX_VALUE.
		if (offset > array.length - length)
			throw new ArgumentOutOfRangeException2(
					"offset + length > array.Length");

		// Empty input returns here, before the line-broken path, so toBase64Lines is never called
		// with length 0 from this method.
		if (length == 0)
		{
			return StringHelper.empty;
		}

		// Option 1 inserts line breaks.
		if (options == 1)
		{
			return toBase64Lines(array, offset, length).toString();
		}
		else
		{
			// Any options value other than 1 gives one unbroken line.
			byte[] encodedBytes = encodeBase64(array, offset, length);

			String asciiStr = CharsetHolder.getASCII().getString(encodedBytes);

			return asciiStr;
		}
	}

	/**
	 * The line input size.
	 */
	private static final int LINE_INPUT_SIZE = 57;

	/**
	 * Returns the converted input byte array as base64 lines.
	 * 
	 * @param inArray
	 *            The input byte array to convert.
	 * @param offset
	 *            The offset.
	 * @param length
	 *            The length.
	 * @return Formatted StringBuilder.
	 */
	static StringBuilder toBase64Lines(byte[] inArray, int offset, int length)
	{
		StringBuilder currentStringBuffer = new StringBuilder();

		// We know that each group of 57 bytes in input will need to be separated
		// with a CRLF
		// and needs a 76-chars result.

		int numberLines = length / LINE_INPUT_SIZE;
		// A line of 57 bytes holds exactly 19 groups and needs no padding. Only the last, shorter
		// line can end in '='.
		int restBytes = length % LINE_INPUT_SIZE;

		int startGroup = offset;
		byte[] encodedBytes;

		for (int i = 0; i < numberLines; i++)
		{
			// Each full line is encoded separately from inArray at startGroup, which advances by
			// 57 bytes per line.
			encodedBytes = encodeBase64(inArray, startGroup, LINE_INPUT_SIZE);

			currentStringBuffer.append(CharsetHolder.getASCII().getString(encodedBytes));

			currentStringBuffer.append("\r\n"); // Append the CRLF
			startGroup += LINE_INPUT_SIZE;
		}

		// Remove a CRLF at the end
		if (restBytes == 0)
		{
			// A separator is left at the end only when the input ends on a full line. This deletes
			// Environment2.lineSeparator.length() characters from the end. When called from
			// toBase64String, length is never 0, so restBytes 0 here means at least one line was
			// written.
			int newLength = currentStringBuffer.length()
					- Environment2.lineSeparator.length();
			currentStringBuffer.delete(newLength,
					currentStringBuffer.length());
		}
		else
		{
			// The remaining 1 to 56 bytes form the last line, padded by encodeBase64 as needed,
			// with nothing appended after it.
			encodedBytes = encodeBase64(inArray, startGroup, restBytes);
			currentStringBuffer.append(CharsetHolder.getASCII().getString(encodedBytes));
		}

		return currentStringBuffer;
	}

	public static boolean isSupported(Object conversionType)
	{
		throw new NotImplementedException2();
	}

	public static Object convert(Object value, TypeKind conversionType)
	{
		if (value != null && conversionType == null)
		{
			throw new ArgumentNullException2("conversionType");
		}

		CultureHelper culture = CultureHelper.getCurrent();
		Converter provider;

		// A DateTimeValue target uses the culture's date/time provider, and every other target
		// uses its default provider.
		if (conversionType == TypeHelper.typeOf(DateTimeValue.class))
		{
			provider = culture.getDateTimeProvider();
		}
		else
		{
			provider = culture.getDefaultProvider();
		}

		return convertInternal(value, conversionType, provider, true);
	}

	public static Object convert(Object value, int typeCode)
	{
		CultureHelper culture = CultureHelper.getCurrent();
		// Codes 0 and 17 give a null TypeKind. convertInternal then returns null for a null value
		// and throws InvalidCastException2 for any other. Codes outside 0..18 throw
		// ArgumentException2 inside typeKindOf.
		TypeKind conversionType = typeKindOf(typeCode);
		Converter provider;

		if (conversionType == TypeHelper.typeOf(DateTimeValue.class))
		{
			provider = culture.getDateTimeProvider();
		}
		else
		{
			provider = culture.getDefaultProvider();
		}

		return convertInternal(value, conversionType, provider, true);
	}

	public static Object convert(Object value, TypeKind conversionType,
			Converter provider)
	{
		if (value != null && conversionType == null)
		{
			throw new ArgumentNullException2("conversionType");
		}

		return convertInternal(value, conversionType, provider, true);
	}

	public static Object convert(Object value, int typeCode, Converter provider)
	{
		return convertInternal(value, typeKindOf(typeCode), provider, true);
	}

	private static TypeKind typeKindOf(int typeCode)
	{
		switch (typeCode)
		{
		// Codes 5 and 6, 7 and 8, 9 and 10, and 11 and 12 each map to a single Java class, since
		// Java has no separate unsigned classes for these widths.
		case 0:
		case 17:
		{
			return null;
		}
		case 1:
		{
			return TypeHelper.typeOf(Object.class);
		}
		case 2:
		{
			return TypeHelper.typeOf(DecodeParameters.class);
		}
		case 3:
		{
			return TypeHelper.typeOf(Boolean.class);
		}
		case 4:
		{
			return TypeHelper.typeOf(CharUtil.class);
		}
		case 5:
		case 6:
		{
			return TypeHelper.typeOf(Byte.class);
		}
		case 7:
		case 8:
		{
			return TypeHelper.typeOf(Short.class);
		}
		case 9:
		case 10:
		{
			return TypeHelper.typeOf(Integer.class);
		}
		case 11:
		case 12:
		{
			return TypeHelper.typeOf(Long.class);
		}
		case 13:
		{
			return TypeHelper.typeOf(Float.class);
		}
		case 14:
		{
			return TypeHelper.typeOf(Double.class);
		}
		case 15:
		{
			return TypeHelper.typeOf(Decimal2.class);
		}
		case 16:
		{
			return TypeHelper.typeOf(DateTimeValue.class);
		}
		case 18:
		{
			return TypeHelper.typeOf(String.class);
		}
		default:
		{
			throw new ArgumentException2("typeCode");
		}
		}
	}

	private static Object convertInternal(Object value, TypeKind conversionType,
			Converter provider, boolean throwException)
	{
		// A null value converts to null unless the target is a value type, which cannot hold null.
		if (value == null)
		{
			if (conversionType != null && conversionType.isValueTypeInstance())
			{
				throw new InvalidCastException2(
						"Null object can not be converted to a value type.");
			}

			return null;
		}

		if (conversionType == null)
		{
			throw new InvalidCastException2(
					"Cannot cast to destination type.");
		}

		// A value that is already of the target class is returned as is, without calling any
		// converter.
		if (TypeHelper.typeOf(value.getClass()) == conversionType)
		{
			return value;
		}

		if (conversionType == null)
		{
			throw new ArgumentNullException2();
		}

		// An Object target accepts any value unchanged. The tests after it run in code order, and
		// the first match decides the conversion.
		if (conversionType == typeKindOf(1))
		{
			return value;
		}

		if (conversionType == typeKindOf(2))
		{
			throw new InvalidCastException2(
					"Cannot cast to DBNull, it's not IConvertible");
		}

		if (conversionType == typeKindOf(3))
		{
			return toBoolean(value, provider);
		}

		if (conversionType == typeKindOf(4))
		{
			return toChar(value, provider);
		}

		if (conversionType == typeKindOf(5))
		{
			return toSByte(value, provider);
		}

		if (conversionType == typeKindOf(6))
		{
			return toByte(value, provider);
		}

		if (conversionType == typeKindOf(7))
		{
			return toInt16(value, provider);
		}

		if (conversionType == typeKindOf(8))
		{
			return toUInt16(value, provider);
		}

		if (conversionType == typeKindOf(9))
		{
			return toInt32(value, provider);
		}

		if (conversionType == typeKindOf(10))
		{
			return toUInt32(value, provider);
		}

		if (conversionType == typeKindOf(11))
		{
			return toInt64(value, provider);
		}

		if (conversionType == typeKindOf(12))
		{
			return toUInt64(value, provider);
		}

		if (conversionType == typeKindOf(13))
		{
			return toSingle(value, provider);
		}

		if (conversionType == typeKindOf(14))
		{
			return toDouble(value, provider);
		}

		if (conversionType == typeKindOf(15))
		{
			return toDecimal(value, provider);
		}

		if (conversionType == typeKindOf(16))
		{
			return toDateTime(value, provider);
		}

		if (conversionType == typeKindOf(18))
		{
			return toString(value, provider);
		}

		if (!throwException)
		{
			return value;
		}

		throw new InvalidCastException2(
				"Value is not a convertible object: "
						+ TypeHelper.typeOf(value.getClass()).toString()
						+ " to " + conversionType.getFullName());
	}

	/**
	 * Each constant pairs a switch label with the boxed class that typeCodeOf compares against
	 * exactly. ObjectClass is also the result for every unlisted class, not only for plain Object
	 * instances.
	 */
	private enum TypeCode
	{

		BooleanClass(Boolean.class),
		CharClass(Character.class),
		ByteClass(Byte.class),
		ShortClass(Short.class),
		IntClass(Integer.class),
		LongClass(Long.class),
		FloatClass(Float.class),
		DoubleClass(Double.class),
		DecimalClass(Decimal2.class),
		StringClass(String.class),
		DateTimeClass(DateTimeValue.class),
		ObjectClass(Object.class);

		private final Class<?> clazz;

		public static TypeCode[] getAll()
		{
			// Each call returns its own array, so a caller cannot reorder the constants for anyone
			// else.
			return TypeCode.values().clone();
		}

		public static TypeCode fromName(String name)
		{
			// Enum.valueOf throws IllegalArgumentException for a name that is not a constant, and
			// NullPointerException for null.
			return Enum.valueOf(TypeCode.class, name);
		}

		private TypeCode(Class<?> clazz)
		{
			this.clazz = clazz;
		}
	};
}
