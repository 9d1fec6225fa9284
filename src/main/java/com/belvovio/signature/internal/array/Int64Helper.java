package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.common.api.interop.internal.formatting.NumberFormatter;
import com.belvovio.signature.internal.common.api.interop.internal.formatting.NumberParser;
import com.belvovio.signature.internal.common.api.interop.internal.annotations.StaticClass;

import java.math.BigInteger;

/**
 * <p>Int64 helper class.</p>
 *
 */
@StaticClass
public final class Int64Helper {

	/**
	 * All bits set; the largest value when read as unsigned.
	 */
	public static final long MINUS_ONE = (long) (0L-1L);

	/**
	 * Zero; the smallest value when read as unsigned.
	 */
	public static final long ZERO = (long) 0L;

	// #region Public Methods

	/**
	 * Compares two values as unsigned numbers and returns an integer that
	 * indicates whether the first is less than, equal to, or greater than the
	 * second.
	 * 
	 * @param mine
	 *            this instance
	 * @param value
	 *            A value to compare.
	 * @return A signed number indicating the relative values of this instance and
	 *         value.
	 */
	public static int compareValues(long mine, long value) {
		// The comparison is unsigned, so -1 ranks above Long.MAX_VALUE, unlike Long.compare. It
		// allocates two BigIntegers per call.
		return Int64Helper.toBigInteger(mine).compareTo(Int64Helper.toBigInteger(value));
	}

	/**
	 * Compares this Int64 to a specified object and returns an integer that
	 * indicates whether the value of this instance is less than, equal to, or
	 * greater than the value of the specified object.
	 * 
	 * @param mine
	 *            this instance
	 * @param obj
	 *            The object to compare, or null.
	 * @return A signed number indicating the relative values of this instance and
	 *         value.
	 */
	public static int compareToObject(long mine, Object obj) {
		// Null ranks below every value. The class test is exact, so an Integer throws
		// ArgumentException even when its number matches.
		if (obj == null)
			return 1;

		if (obj.getClass() != Long.class)
			throw new ArgumentException("Object must be of type Int64");

		return Long.compare(mine, Convert2.toInt64(obj));
	}

	/**
	 * Returns a value indicating whether this instance is equal to a specified
	 * Int64 value.
	 * 
	 * @param mine
	 *            this instance
	 * @param value
	 *            An Int64 value to compare to this instance.
	 * @return true if value is the same as this instance; otherwise, false.
	 */
	public static boolean equalValues(long mine, long value) {
		return mine == value;
	}

	/**
	 * Returns a value indicating whether this instance is equal to a specified
	 * object.
	 * 
	 * @param mine
	 *            this instance
	 * @param obj
	 *            A value to compare to this instance.
	 * @return true if obj is a Int64 value and has the same value as this
	 *         instance; otherwise, false.
	 */
	public static boolean equalsObject(long mine, Object obj) {
		// Unlike compareToObject, this never throws. An Integer or any non-Long is simply unequal,
		// even with the same number.
		return (obj != null && obj.getClass() == Long.class) ? Convert2.toInt64(obj) == mine : false;
	}

	/**
	 * Returns the hash code for this instance.
	 * 
	 * @param mine
	 *            this instance
	 * @return A 32-bit signed integer hash code.
	 */
	public static int hashCodeOf(long mine) {
		// The low 32 bits of mine >> 32 and mine >>> 32 are the same, so this equals
		// Long.hashCode(mine).
		return (int) mine ^ (int) (mine >> 32);
	}

	public static int getMaxStringLength() {
		return 20;
	}

	/**
	 * Converts the string representation of a number in a specified style and
	 * culture-specific format to its Int64 equivalent. A return value indicates
	 * whether the conversion succeeded or failed.
	 * 
	 * @param s
	 *            A string containing a number to convert.
	 * @param radix
	 *            A bitwise combination of the enumeration values that specifies the
	 *            permitted format of s.
	 * @param provider
	 *            An object that supplies culture-specific parsing information
	 *            about s.
	 * @param result
	 *            When this method returns, contains the Int64 equivalent to the
	 *            number contained in s if the conversion succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParseWithStyle(String s, int radix, FormatProvider provider, long[] result) {
		try {
			// result[0] is written only when parsing succeeds; on failure it keeps its old value.
			// The array must have at least one element.
			result[0] = parseWithRadixAndProvider(s, radix, provider);
			return true;
		} catch (com.belvovio.signature.internal.common.api.interop.internal.Exceptions.Exception ex) {
			return false;
		} catch (OverflowException oex) {
			return false;
		}
	}

	/**
	 * Converts the string representation of a number to its Int64 equivalent.
	 * A return value indicates whether the conversion succeeded or failed.
	 * 
	 * @param s
	 *            A string representing a number to convert.
	 * @param result
	 *            When this method returns, contains the Int64 equivalent of the
	 *            number contained in s if the conversion succeeded.
	 * @return true if s was converted successfully; otherwise, false.
	 */
	public static boolean tryParse(String s, long[] result) {
		return Int64Helper.tryParseWithStyle(s, 7, NumberFormatInfo.getCurrentReadOnly(), result);
	}

	/**
	 * Converts the string representation of a number to its Int64 equivalent.
	 * 
	 * @param s
	 *            A string containing a number to convert.
	 * @return An Int64 equivalent to the number contained in s.
	 */
	public static long parse(String s) {
		return NumberParser.parse(s);
	}

	/**
	 * Converts the string representation of a number to its Int64 equivalent.
	 * 
	 * @param s
	 *            A string containing a number to convert.
	 * @param provider
	 *            An object that supplies culture-specific parsing information
	 *            about s.
	 * @return An Int64 equivalent to the number contained in s.
	 */
	public static long parseWithProvider(String s, FormatProvider provider) {
		return NumberParser.parse(s, provider);
	}

	/**
	 * Converts the string representation of a number to its Int64 equivalent.
	 * 
	 * @param s
	 *            A string containing a number to convert.
	 * @param radix
	 *            An int passed on to the parser.
	 * @return An Int64 equivalent to the number contained in s.
	 */
	public static long parseWithRadix(String s, int radix) {
		return NumberParser.parse(s, radix);
	}

	/**
	 * Converts the string representation of a number in a specified style and
	 * culture-specific format to its Int64 equivalent.
	 * 
	 * @param s
	 *            A string containing a number to convert.
	 * @param radix
	 *            A bitwise combination of the enumeration values that specifies the
	 *            permitted format of s.
	 * @param provider
	 *            An object that supplies culture-specific parsing information
	 *            about s.
	 * @return An Int64 equivalent to the number contained in s.
	 */
	public static long parseWithRadixAndProvider(String s, int radix, FormatProvider provider) {
		return NumberParser.parse(s, radix, provider);
	}

	/**
	 * Converts the numeric value of this instance to its equivalent string
	 * representation.
	 * 
	 * @param mine
	 *            this instance
	 * @return The string representation of the value of this instance.
	 */
	public static String format(long mine) {
		return NumberFormatter.formatInt64(null, mine, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * Converts the numeric value of this instance to its equivalent string
	 * representation using the specified format provider.
	 * 
	 * @param mine
	 *            this instance
	 * @param provider
	 *            An object that supplies culture-specific formatting information.
	 * @return The string representation of the value of this instance.
	 */
	public static String formatWithProvider(long mine, FormatProvider provider) {
		return NumberFormatter.formatInt64(null, mine, provider);
	}

	/**
	 * Converts the numeric value of this instance to its equivalent string
	 * representation using the specified format.
	 * 
	 * @param mine
	 *            this instance
	 * @param pattern
	 *            A numeric format string.
	 * @return The string representation of the value of this instance.
	 */
	public static String formatWithPattern(long mine, String pattern) {
		return NumberFormatter.formatInt64(pattern, mine, NumberFormatInfo.getCurrentReadOnly());
	}

	/**
	 * Converts the numeric value of this instance to its equivalent string
	 * representation using the specified format and culture-specific format
	 * information.
	 * 
	 * @param mine
	 *            this instance
	 * @param pattern
	 *            A numeric format string.
	 * @param provider
	 *            An object that supplies culture-specific formatting information.
	 * @return The string representation of the value of this instance.
	 */
	public static String formatWithPatternAndProvider(long mine, String pattern, FormatProvider provider) {
		return NumberFormatter.formatInt64(pattern, mine, provider);
	}

	/**
	 * Converts an int64 to its unsigned BigInteger value.
	 * 
	 * @param value
	 *            int64 value.
	 * @return unsigned BigInteger value.
	 */
	public static BigInteger toBigInteger(long value) {
		BigInteger result;
		// A non-negative long has the same value signed or unsigned.
		if (value >= 0) {
			result = BigInteger.valueOf(value);
		} else {
			// Negative values hold 2^63 plus the distance from Long.MIN_VALUE. For -1 that is 2^63
			// + 9223372036854775807 = 18446744073709551615; for MIN_VALUE it is 2^63. The
			// subtraction cannot overflow for any negative value.
			result = BigInteger.valueOf(Long.MAX_VALUE).add(BigInteger.ONE)
					.add(BigInteger.valueOf(Long.MIN_VALUE - value).abs());
		}
		return result;
	}

	// #endregion

	// #region Private Constructor

	/**
	 * <p>Constructor for Int64Helper.</p>
	 */
	private Int64Helper() {
	}

	// #endregion
}
