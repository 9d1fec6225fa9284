package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException2;

/**
 * This class contains methods for performing basic mathematics operations.
 */
public final class MathUtil 
{
	/**
	 * Represents the natural logarithmic base. This field is constant.
	 */
	public static final double E = 2.718281828459045;
	/**
	 * Represents the ratio of the circumference of a circle to its diameter. This field is constant.
	 */
	public static final double PI = 3.141592653589793;

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A (decimal) .
	 * @return A decimal that is greater than or equal to zero.
	 */
	public static Decimal2 abs (Decimal2 value)
	{
		if(Decimal2.lessThan(value, Decimal2.fromInt(0)))
			return Decimal2.negate(value);
		return value;
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A 64-bit signed integer.
	 * @return A 64-bit signed integer that is greater than or equal to zero.
	 */
	public static long abs(long value)
	{
		// Long.MIN_VALUE has no positive counterpart, and negating it yields itself. It throws
		// instead of returning a negative result.
		if (value == Long.MIN_VALUE)
		{
			throw new ArithmeticOverflowException("Value is too small.");
		}
		return value < 0 ? -value : value;
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A single-precision floating-point value.
	 * @return A single-precision floating-point value.
	 */
	public static float abs(float value)
	{
		// -0.0 < 0 is false, so -0.0 returns as -0.0. NaN also returns unchanged.
		return value < 0 ? -value : value;
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A double-precision floating-point number.
	 * @return A double-precision floating-point number.
	 */
	public static double abs(double value)
	{
		// As with float, -0.0 and NaN return unchanged.
		return value < 0 ? -value : value;
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A 32-bit signed integer.
	 * @return A 32-bit signed integer that is greater than or equal to zero.
	 */
	public static int abs(int value)
	{
		// -Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so that input throws.
		if (value == Integer.MIN_VALUE)
		{
			throw new ArithmeticOverflowException("Value is too small.");
		}
		return value < 0 ? -value : value;
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  An 8-bit signed integer.
	 * @return An 8-bit signed integer that is greater than or equal to zero.
	 */
	@CLSCompliant(false)
	public static byte abs(byte value)
	{
		// -(-128) is 128 as an int, and the byte cast would wrap it back to -128.
		if (value == Byte.MIN_VALUE)
		{
			throw new ArithmeticOverflowException("Value is too small.");
		}
		return (byte) (value < 0 ? -value : value);
	}

	/**
	 * Returns the absolute value of a specified value.
	 * @param value  A 16-bit signed integer.
	 * @return A 16-bit signed integer that is greater than or equal to zero.
	 */
	public static short abs(short value)
	{
		// -(-32768) is 32768 as an int, and the short cast would wrap it back to -32768.
		if (value == Short.MIN_VALUE)
		{
			throw new ArithmeticOverflowException("Value is too small.");
		}
		return (short) (value < 0 ? -value : value);
	}

	/**
	 * Returns the smallest integral value that is greater than or equal to a specified value.
	 * @param value  A (decimal) .
	 * @return A (decimal) .
	 */
	public static Decimal2 ceiling(Decimal2 value)
	{
		Decimal2 result = floor(value);
		// Steps up only when floor removed a fractional part.
		if (Decimal2.notEquals(result, value))
		{
			result = Decimal2.increment(result);
		}
		return result;
	}

	/**
	 * Returns the smallest integer that is greater than or equal to a specified value.
	 * @param value  double.
	 * @return double.
	 */
	public static double ceiling(double value)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		double fl = floor(value);
		// Only a fractional value moves up by one. 2.3 floors to 2 and becomes 3. -2.3 floors to
		// -3 and becomes -2. -0.5 floors to -1 and becomes 0.0.
		if (fl != value)
		{
			fl += 1;
		}
		return fl;
	}

	/**
	 * Returns the largest integer that is less than or equal to a specified value.
	 * @param value  double.
	 * @return The largest integer that is less than or equal to a specified value.
	 */
	public static double floor(double value)
	{
		double res = Math.floor(value);
		return res;
	}

	/**
	 * Calculates the full product of the arguments.
	 * @param a  The first number to multiply.
	 * @param b  The second number to multiply.
	 * @return A 64-bit signed integer containing the full product of the specified numbers.
	 */
	public static long multiply(int a, int b)
	{
		// Both operands are widened before multiplying. 65536 * 65536 gives 4294967296 here, where
		// an int product would wrap to 0.
		return ((long)a) * ((long)b);
	}

	/**
	 * Produces the quotient and the remainder of two signed 32-bit numbers.
	 * @param a  The dividend.
	 * @param b  The divisor.
	 * @param result  The remainder.
	 * @return The quotient.
	 */
	public static int divRem(int a, int b, int[] result)
	{
		// b == 0 throws ArithmeticException. The remainder takes the sign of a, so -7 and 2 give
		// remainder -1 and quotient -3. result needs at least one element.
		result[0] = a % b;
		// Integer.MIN_VALUE / -1 wraps to Integer.MIN_VALUE rather than throwing, with remainder
		// 0.
		return a / b;
	}

	/**
	 * Produces the quotient and the remainder of two signed 64-bit numbers.
	 * @param a  The dividend.
	 * @param b  The divisor.
	 * @param result  The remainder.
	 * @return The quotient.
	 */
	public static long divRem(long a, long b, long[] result)
	{
		// The same rules hold for long; Long.MIN_VALUE / -1 wraps to Long.MIN_VALUE.
		result[0] = a % b;
		return a / b;
	}

	/**
	 * Returns the remainder resulting from the division of a specified number by another specified number.
	 * @param x  double.
	 * @param y  double.
	 * @return The remainder.
	 */
	public static double ieeeRemainder(double x, double y)
	{
		// A zero divisor yields NaN rather than an exception.
		if (y == 0)
		{
			return Double.NaN;
		}
		// Math.IEEEremainder takes the quotient to the nearest integer with ties to even, computed
		// exactly. ieeeRemainder(8, 3): 8/3 = 2.67, rounds to 3, and 8 - 9 = -1.
		// ieeeRemainder(7, 3): 2.33 rounds to 2, and 7 - 6 = 1.
		double result = Math.IEEEremainder(x, y);
		if (result != 0)
		{
			return result;
		}
		// A zero result takes its sign from x. Positive x gives +0.0. Zero or negative x gives the
		// double whose only set bit is the sign bit, which is -0.0.
		if (x > 0)
		{
			return 0;
		}
		else
		{
			return BitConverter.int64BitsToDouble(Long.MIN_VALUE);
		}
	}

	/**
	 * Returns the logarithm of a specified number in a specified base.
	 * @param a  double.
	 * @param newBase  double.
	 * @return double.
	 */
	public static double logBase(double a, double newBase)
	{
		// log(1) is 0, so base 1 would divide by zero; NaN is returned up front instead.
		if (newBase == 1)
		{
			return Double.NaN;
		}
		double result = log(a) / log(newBase);
		// Comparing with 0 also matches -0.0, so negative zero becomes +0.0. For example,
		// logBase(1, 0.5) is 0 / -0.69 = -0.0, and 0 is returned.
		if (result == 0)
		{
			return 0;
		}
		return result;
	}

	/**
	 * Returns the larger of two unsigned 8-bit integers.
	 * @param value1  The first of two unsigned 8-bit integers to compare.
	 * @param value2  The second of two unsigned 8-bit integers to compare.
	 * @return Parameter value1 or value2, whichever is larger.
	 */
	public static byte maxUnsigned(byte value1, byte value2)
	{
		// Masking reads each byte as 0..255, so (byte)-1 counts as 255 and beats 127. The original
		// byte is returned, not the masked value.
		int val1 = value1 & 255;
		int val2 = value2 & 255;
		return val1 > val2 ? value1 : value2;
	}

	/**
	 * Returns the larger of two decimal numbers.
	 * @param val1  The first of two decimal numbers to compare.
	 * @param val2  The second of two decimal numbers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static Decimal2 max(Decimal2 val1, Decimal2 val2)
	{
		if (Decimal2.greaterThan(val1, val2))
		{
			return val1;
		}
		return val2;
	}

	/**
	 * Returns the larger of two double-precision floating-point numbers.
	 * @param val1  The first of two double-precision floating-point numbers to compare.
	 * @param val2  The second of two double-precision floating-point numbers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static double max(double val1, double val2)
	{
		// NaN in either argument gives NaN. Otherwise ties, including 0.0 against -0.0, return
		// val2.
		if (DoubleHelper.isNaN(val1) || DoubleHelper.isNaN(val2))
		{
			return Double.NaN;
		}
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of two single-precision floating-point numbers.
	 * @param val1  The first of two single-precision floating-point numbers to compare.
	 * @param val2  The second of two single-precision floating-point numbers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static float max(float val1, float val2)
	{
		// Same NaN and tie rules as the double overload.
		if (FloatUtil.isNaN(val1) || FloatUtil.isNaN(val2))
		{
			return Float.NaN;
		}
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of two 32-bit signed integers.
	 * @param val1  The first of two 32-bit signed integers to compare.
	 * @param val2  The second of two 32-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static int max(int val1, int val2)
	{
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of two 64-bit signed integers.
	 * @param val1  The first of two 64-bit signed integers to compare.
	 * @param val2  The second of two 64-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static long max(long val1, long val2)
	{
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of two 8-bit signed integers.
	 * @param val1  The first of two 8-bit signed integers to compare.
	 * @param val2  The second of two 8-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	@CLSCompliant(false)
	public static byte max(byte val1, byte val2)
	{
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of two 16-bit signed integers.
	 * @param val1  The first of two 16-bit signed integers to compare.
	 * @param val2  The second of two 16-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	public static short max(short val1, short val2)
	{
		return (val1 > val2) ? val1 : val2;
	}

	/**
	 * Returns the larger of the low 32 bits of two values, taken as unsigned.
	 * @param val1  The first value to compare.
	 * @param val2  The second value to compare.
	 * @return The low 32 bits of val1 or val2, whichever is larger.
	 */
	@CLSCompliant(false)
	public static long maxUnsignedLong(long val1, long val2)
	{
		// Only the low 32 bits count, and the masked value is returned, so -1 becomes 4294967295.
		long uv1 = val1 & 0xffffffffL;
		long uv2 = val2 & 0xffffffffL;
		return (uv1 > uv2) ? uv1 : uv2;
	}

	/**
	 * Returns the larger of two 64-bit integers as ordered by LongComparer.
	 * @param val1  The first of two 64-bit integers to compare.
	 * @param val2  The second of two 64-bit integers to compare.
	 * @return Parameter val1 or val2, whichever is larger.
	 */
	@CLSCompliant(false)
	public static long maxCompare(long val1, long val2)
	{
		// When LongComparer reports 0, val2 is returned.
		return (LongComparer.compare(val1, val2) > 0) ? val1 : val2;
	}

	/**
	 * Returns the larger of two 16-bit unsigned integers.
	 * @param val1  The first of two 16-bit unsigned integers to compare.
	 * @param val2  The second of two 16-bit unsigned integers to compare.
	 * @return The low 16 bits of val1 or val2, whichever is larger.
	 */
	@CLSCompliant(false)
	public static int maxUInt16(int val1, int val2)
	{
		// The masked value is returned: 70000 counts as 4464 (70000 - 65536).
		int uv1 = val1 & 0xffff;
		int uv2 = val2 & 0xffff;
		return uv1 > uv2 ? uv1 : uv2;
	}

	/**
	 * Returns the smaller of two unsigned 8-bit integers.
	 * @param value1  The first of two unsigned 8-bit integers to compare.
	 * @param value2  The second of two unsigned 8-bit integers to compare.
	 * @return Parameter value1 or value2, whichever is smaller.
	 */
	public static byte minUnsigned(byte value1, byte value2)
	{
		// Same unsigned reading as maxUnsigned; ties return value2.
		int val1 = value1 & 255;
		int val2 = value2 & 255;
		return val1 < val2 ? value1 : value2;
	}

	/**
	 * Returns the smaller of two decimal numbers.
	 * @param val1  The first of two decimal numbers to compare.
	 * @param val2  The second of two decimal numbers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static Decimal2 min(Decimal2 val1, Decimal2 val2)
	{
		if (Decimal2.lessThan(val1, val2))
		{
			return val1;
		}
		return val2;
	}

	/**
	 * Returns the smaller of two double-precision floating-point numbers.
	 * @param val1  The first of two double-precision floating-point numbers to compare.
	 * @param val2  The second of two double-precision floating-point numbers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static double min(double val1, double val2)
	{
		// NaN in either argument gives NaN. Ties, including 0.0 against -0.0, return val2.
		if (DoubleHelper.isNaN(val1) || DoubleHelper.isNaN(val2))
		{
			return Double.NaN;
		}
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two single-precision floating-point numbers.
	 * @param val1  The first of two single-precision floating-point numbers to compare.
	 * @param val2  The second of two single-precision floating-point numbers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static float min(float val1, float val2)
	{
		if (FloatUtil.isNaN(val1) || FloatUtil.isNaN(val2))
		{
			return Float.NaN;
		}
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two 32-bit signed integers.
	 * @param val1  The first of two 32-bit signed integers to compare.
	 * @param val2  The second of two 32-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static int min(int val1, int val2)
	{
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two 64-bit signed integers.
	 * @param val1  The first of two 64-bit signed integers to compare.
	 * @param val2  The second of two 64-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static long min(long val1, long val2)
	{
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two 8-bit signed integers.
	 * @param val1  The first of two 8-bit signed integers to compare.
	 * @param val2  The second of two 8-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	@CLSCompliant(false)
	public static byte min(byte val1, byte val2)
	{
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two 16-bit signed integers.
	 * @param val1  The first of two 16-bit signed integers to compare.
	 * @param val2  The second of two 16-bit signed integers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	public static short min(short val1, short val2)
	{
		return (val1 < val2) ? val1 : val2;
	}

	/**
	 * Returns the smaller of the low 32 bits of two values, taken as unsigned.
	 * @param val1  The first value to compare.
	 * @param val2  The second value to compare.
	 * @return The low 32 bits of val1 or val2, whichever is smaller.
	 */
	@CLSCompliant(false)
	public static long minUnsignedLong(long val1, long val2)
	{
		// Same 32-bit masking as maxUnsignedLong, returning the masked value.
		long uv1 = val1 & 0xffffffffL;
		long uv2 = val2 & 0xffffffffL;
		return (uv1 < uv2) ? uv1 : uv2;
	}

	/**
	 * Returns the smaller of two 64-bit integers as ordered by LongComparer.
	 * @param val1  The first of two 64-bit integers to compare.
	 * @param val2  The second of two 64-bit integers to compare.
	 * @return Parameter val1 or val2, whichever is smaller.
	 */
	@CLSCompliant(false)
	public static long minCompare(long val1, long val2)
	{
		return (LongComparer.compare(val1, val2) < 0) ? val1 : val2;
	}

	/**
	 * Returns the smaller of two 16-bit unsigned integers.
	 * @param val1  The first of two 16-bit unsigned integers to compare.
	 * @param val2  The second of two 16-bit unsigned integers to compare.
	 * @return The low 16 bits of val1 or val2, whichever is smaller.
	 */
	@CLSCompliant(false)
	public static int minUInt16(int val1, int val2)
	{
		// Same 16-bit masking as maxUInt16.
		int uv1 = val1 & 0xffff;
		int uv2 = val2 & 0xffff;
		return uv1 < uv2 ? uv1 : uv2;
	}

	/**
	 * Returns the integral value nearest to a specified number, midpoints rounded to even.
	 * @param value  A (decimal) .
	 * @return A (decimal) .
	 */
	public static Decimal2 roundToEven(Decimal2 value)
	{
		Decimal2 localValue = Decimal2.floor(value);
		// The fraction is measured from the floor, so it is never negative: -2.4 has floor -3 and
		// fraction 0.6.
		Decimal2 localDec = Decimal2.subtract(value, localValue);
		// at a midpoint, step up only when the floor is odd
		if(Decimal2.isEqual(localDec, new Decimal2("0.5")) &&
			Decimal2.notEquals(Decimal2.multiply(new Decimal2("2.0"),
				Decimal2.subtract(Decimal2.divide(localValue, new Decimal2("2.0")), Decimal2.floor(Decimal2.divide(localValue, new Decimal2("2.0"))))), new Decimal2("0.0"))
			|| (Decimal2.greaterThan(localDec, new Decimal2("0.5"))))
		{
			// 3.5 has floor 3; 3/2 - floor(3/2) = 0.5, doubled is 1, so it steps to 4. 2.5 gives 0
			// and stays at 2. -2.5 has floor -3 and gives 1, so it becomes -2.
			localValue = Decimal2.increment(localValue);
		}
		return localValue;
	}

	/**
	 * Rounds a decimal value to a specified number of fractional digits.
	 * @param d  A (decimal) .
	 * @param decimals  The number of fractional digits in the return value.
	 * @return A decimal, where digit represents the number of digits after the decimal point to
	 * return.
	 */
	public static Decimal2 round(Decimal2 d, int decimals)
	{
		return Decimal2.round(d, decimals);
	}

	/**
	 * Rounds a decimal value using the specified rounding convention.
	 * @param d  A (decimal) .
	 * @param mode  A value that specifies how to round value if it is midway between two other
	 * numbers: 0 rounds to even, 1 rounds away from zero.
	 * @return The integer nearest value.
	 */
	public static Decimal2 round(Decimal2 d, short mode)
	{
		// Only mode 0 (to even) and mode 1 (away from zero) are accepted. Any other short throws
		// ArgumentException2 naming the mode.
		if (mode != 0 && mode != 1)
		{
			throw new ArgumentException2(StringHelper.concat(new String[]{"The value '", EnumBase.getName(MidpointRounding.class, mode), "' is not valid for this usage of the type MidpointRounding."}), "mode");
		}
		if (mode == 0)
		{
			return roundToEven(d);
		}
		return roundAwayFromZero(d);
	}

	/**
	 * Rounds a decimal value to the nearest integer, midpoints away from zero.
	 * @param value  The decimal number to round.
	 * @return The integer nearest value.
	 */
	static Decimal2 roundAwayFromZero(Decimal2 value)
	{
		Decimal2 localValue = Decimal2.floor(value);
		Decimal2 localDec = Decimal2.subtract(value, localValue);
		// Non-negative values step up at a fraction of exactly 0.5, so 2.5 becomes 3.
		if(Decimal2.greaterThanOrEqual(localValue, Decimal2.fromInt(0)) && Decimal2.greaterThanOrEqual(localDec, new Decimal2("0.5")))
		{
			localValue= Decimal2.increment(localValue);
		}
		else if(Decimal2.lessThan(localValue, Decimal2.fromInt(0)) && Decimal2.greaterThan(localDec, new Decimal2("0.5")))
		{
			// For a negative floor, a fraction of exactly 0.5 stays on the floor, which lies away
			// from zero. So -2.5 (floor -3) stays -3, while -2.4 (fraction 0.6) becomes -2.
			localValue= Decimal2.increment(localValue);
		}
		return localValue;
	}

	/**
	 * Rounds a decimal value to a specified number of fractional digits using a specified rounding
	 * convention.
	 * @param d  A (decimal) .
	 * @param decimals  The number of fractional digits in the return value.
	 * @param mode  A value that specifies how to round value if it is midway between two other
	 * numbers.
	 * @return The rounded value.
	 */
	public static Decimal2 round(Decimal2 d, int decimals, short mode)
	{
		return Decimal2.round(d, decimals, mode);
	}

	/**
	 * Returns the integral value nearest to a specified number by default rounding convention.
	 * @param value  double.
	 * @return double.
	 */
	public static double roundToEven(double value)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		// Both +0.0 and -0.0 return unchanged, keeping their sign.
		if (value == 0)
		{
			return value;
		}
		double fl = floor(value);
		double cl = ceiling(value);
		// An integral value has no midpoint to resolve.
		if (fl == cl)
		{
			return fl;
		}
		// flDelta is the distance to the ceiling and clDelta the distance to the floor. A larger
		// flDelta therefore means the floor is nearer.
		double flDelta = abs(cl - value);
		double clDelta = abs(fl - value);
		if (flDelta == clDelta)
		{
			// % keeps the sign of the dividend, so abs maps -3 % 2 = -1 to 1. With this, 2.5 stays
			// at 2, 3.5 goes to 4, and -2.5 (floor -3) goes to -2.
			double isol = abs(fl % 2);
			return (isol == 1) ? cl : fl;
		}
		return (flDelta > clDelta) ? fl : cl;
	}

	/**
	 * Rounds a double value to a specified number of fraccional digits.
	 * @param value  double.
	 * @param decimals  The number of digits after the decimal point to return.
	 * @return double.
	 */
	public static double round(double value, int decimals)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		// Only 0 to 15 fractional digits are accepted here. The three-argument overload hands
		// decimals to Decimal2.round without this check.
		if (decimals < 0 || decimals > 15)
		{
			throw new ArgumentOutOfRangeException2("Value is too small or too big.");
		}
		if (decimals == 0)
		{
			return roundToEven(value);
		}
		return roundWithDigits(value, decimals, (short)0);
	}

	/**
	 * Returns the integral value nearest to a specified number by specified rounding convention.
	 * @param value  double.
	 * @param mode  A value that specifies how to round value if it is midway between two other
	 * numbers: 0 rounds to even, 1 rounds away from zero.
	 * @return The integer nearest value.
	 */
	public static double round(double value, short mode)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		// Same mode rule as the decimal overload: only 0 or 1.
		if (mode != 0 && mode != 1)
		{
			throw new ArgumentException2(StringHelper.concat(new String[]{"The value '", EnumBase.getName(MidpointRounding.class, mode), "' is not valid for this usage of the type MidpointRounding."}), "mode");
		}
		if (mode == 0)
		{
			return roundToEven(value);
		}
		if (value > 0)
		{
			// Adding half a unit before flooring rounds away from zero: 2.5 becomes floor(3.0) =
			// 3.
			return floor(value + 0.5);
		}
		else
		{
			// Zero and negatives come here. -2.5 becomes ceiling(-3.0) = -3, and -2.4 becomes
			// ceiling(-2.9) = -2.
			return ceiling(value - 0.5);
		}
	}

	/**
	 * Rounds a double precision floating-point value to a specified number of digits after the
	 * decimal point using a specified rounding convention.
	 * @param value  double.
	 * @param decimals  The number of digits after the decimal point to return.
	 * @param mode  A value that specifies how to round value if it is midway between two other
	 * numbers.
	 * @return double.
	 */
	public static double round(double value, int decimals, short mode)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		if (mode != 0 && mode != 1)
		{
			throw new ArgumentException2(StringHelper.concat(new String[]{"The value '", EnumBase.getName(MidpointRounding.class, mode), "' is not valid for this usage of the type MidpointRounding."}), "mode");
		}
		if (decimals == 0)
		{
			// Zero digits uses the double rounding path rather than Decimal2.
			return round(value, mode);
		}
		return roundWithDigits(value, decimals, mode);
	}

	/**
	 * Rounds a double value to a number of digits by way of a decimal.
	 * @param value  double.
	 * @param decimals  The number of digits after the decimal point to return.
	 * @param mode  A value that specifies how to round value if it is midway between two other
	 * numbers.
	 * @return The rounded value.
	 */
	private static double roundWithDigits(double value, int decimals, short mode)
	{
		// The value is rounded in its Decimal2 form and then converted back to double.
		return Decimal2.toDouble(Decimal2.round(Decimal2.fromDouble(value), decimals, mode));
	}

	/**
	 * Calculates the integral part of a specified Double Value.
	 * @param value  A given Double Value.
	 * @return The double value of the the integral part.
	 */
	public static double truncate(double value)
	{
		if (Double.isInfinite(value))
		{
			return value;
		}
		if (Double.isNaN(value))
		{
			return value;
		}
		if (value > 0)
		{
			// Positives floor and negatives ceiling, both toward zero: 2.7 gives 2 and -2.7 gives
			// -2.
			return floor(value);
		}
		if (value < 0)
		{
			return ceiling(value);
		}
		// Only +0.0 and -0.0 reach here, and they return with their sign.
		return value;
	}

	/**
	 * Calculates the integral part of a specified decimal number.
	 * @param value  A given decimal value.
	 * @return The decimal value of the integral part.
	 */
	public static Decimal2 truncate(Decimal2 value)
	{
		return Decimal2.truncate(value);
	}

	/**
	 * Returns the largest integral value less than or equal to the specified decimal number.
	 * @param value  A (decimal) .
	 * @return A (decimal) .
	 */
	public static Decimal2 floor(Decimal2 value)
	{
		return Decimal2.floor(value);
	}

	/**
	 * Returns a value indicating the sign of a (decimal) .
	 * @param value  A signed (decimal) .
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(Decimal2 value)
	{
		if(Decimal2.greaterThan(value, Decimal2.fromInt(0)))
		{
			return 1;
		}
		else if(Decimal2.isEqual(value, Decimal2.fromInt(0)))
		{
			return 0;
		}
		return -1;
	}

	/**
	 * Returns a value indicating the sign of a double-precision floating-point number.
	 * @param value  A signed double-precision floating-point number.
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(double value)
	{
		// NaN has no sign, so it throws ArithmeticOverflowException2 instead of returning a value.
		if (DoubleHelper.isNaN(value))
		{
			throw new ArithmeticOverflowException2("NAN");
		}
		// -0.0 == 0 holds, so negative zero gives 0.
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns a value indicating the sign of a single-precision floating-point number.
	 * @param value  A signed single-precision floating-point number.
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(float value)
	{
		if (FloatUtil.isNaN(value))
		{
			throw new ArithmeticOverflowException2("NAN");
		}
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns a value indicating the sign of a 32-bit signed integer.
	 * @param value  A signed 32-bit signed integer.
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(int value)
	{
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns a value indicating the sign of a 64-bit signed integer.
	 * @param value  A signed 64-bit signed integer.
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(long value)
	{
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns a value indicating the sign of an 8-bit signed integer.
	 * @param value  A signed 8-bit signed integer.
	 * @return A number that indicates the sign of value.
	 */
	@CLSCompliant(false)
	public static int sign(byte value)
	{
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns a value indicating the sign of a 16-bit signed integer.
	 * @param value  A signed 16-bit signed integer.
	 * @return A number that indicates the sign of value.
	 */
	public static int sign(short value)
	{
		return value > 0 ? 1 : value == 0 ? 0 : -1;
	}

	/**
	 * Returns the sine of the specified angle.
	 * @param a  An angle, measured in radians.
	 * @return The sine of a. If a is equal to NaN, NegativeInfinity, or PositiveInfinity,
	 * this method returns NaN.
	 */
	public static double sin(double a)
	{
		return Math.sin(a);
	}

	/**
	 * Returns the cosine of the specified angle.
	 * @param d  An angle, measured in radians.
	 * @return The cosine of a. If a is equal to NaN, NegativeInfinity, or PositiveInfinity,
	 * this method returns NaN.
	 */
	public static double cos(double d)
	{
		return Math.cos(d);
	}

	/**
	 * Returns the tangent of the specified angle.
	 * @param a  An angle, measured in radians.
	 * @return The tangent of a. If a is equal to NaN, NegativeInfinity, or PositiveInfinity,
	 * this method returns NaN.
	 */
	public static double tan(double a)
	{
		return Math.tan(a);
	}

	/**
	 * Returns the hyperbolic sine of the specified angle.
	 * @param value  An angle, measured in radians.
	 * @return The hyperbolic sine of value. If value is equal to NegativeInfinity, this method
	 * returns NegativeInfinity. If value is equal to Infinity, this method returns Infinity.
	 * If value is equal to NaN, this method returns NaN.
	 */
	public static double sinh(double value)
	{
		return Math.sinh(value);
	}

	/**
	 * Returns the hyperbolic cosine of the specified angle.
	 * @param value  An angle, measured in radians.
	 * @return The hyperbolic cosine of value. If value is equal to NegativeInfinity or PositiveInfinity,
	 * this method returns PositiveInfinity. If value is equal to DoubleHelper.NAN, this method
	 * returns DoubleHelper.NAN.
	 */
	public static double cosh(double value)
	{
		return Math.cosh(value);
	}

	/**
	 * Returns the hyperbolic tangent of the specified angle.
	 * @param value  An angle, measured in radians.
	 * @return The tangent of value. If value is equal to NegativeInfinity, this method returns
	 * -1. If value is equal to Infinity, this method returns 1. If value is equal to DoubleHelper.NAN,
	 * this method returns DoubleHelper.NAN.
	 */
	public static double tanh(double value)
	{
		return Math.tanh(value);
	}

	/**
	 * Returns the angle whose cosine is the specified number.
	 * @param d  A number representing a cosine. d must be greater than or equal to -1, but less
	 * than or equal to 1. If d is less than -1 or greater than 1, this method returns DoubleHelper.NAN.
	 * @return An angle, θ, measured in radians, such that 0≤θ≤π. -or- If d is equal
	 * to DoubleHelper.NAN, this method returns DoubleHelper.NAN.
	 */
	public static double acos(double d)
	{
		return Math.acos(d);
	}

	/**
	 * Returns the angle whose sine is the specified number.
	 * @param d  A number representing a sine. d must be greater than or equal to -1, but less
	 * than or equal to 1. If d is less than -1 or greater than 1, this method returns DoubleHelper.NAN.
	 * @return An angle, θ, measured in radians, such that -π 2≤θ≤π 2. -or- If d is equal
	 * to DoubleHelper.NAN, NegativeInfinity, or PositiveInfinity, this method returns DoubleHelper.NAN.
	 */
	public static double asin(double d)
	{
		return Math.asin(d);
	}

	/**
	 * Returns the angle whose tangent is the specified number.
	 * @param d  A number representing a tangent.
	 * @return An angle, θ, measured in radians, such that -π 2≤θ≤π 2. -or- If d is equal
	 * to DoubleHelper.NAN, this method returns DoubleHelper.NAN.
	 */
	public static double atan(double d)
	{
		return Math.atan(d);
	}

	/**
	 * Returns the angle whose tangent is the quotient of two specified numbers.
	 * @param y  The y coordinate of a point.
	 * @param x  The x coordinate of a point.
	 * @return An angle, θ, measured in radians, such that -π≤θ≤π, and tan(θ) = y /
	 * x, where (x, y) is a point in the Cartesian plane. Observe the following: - For (x,
	 * y) in quadrant 1, 0 < θ < π 2.- For (x, y) in quadrant 2, π 2 < θ≤π.- For
	 * (x, y) in quadrant 3, -π < θ < -π 2.- for (x, y) in quadrant 4, -π 2 <
	 * θ < 0. For points on the boundaries of the quadrants, the return value is the following:-
	 * If y is 0 and x is not negative, θ = 0.- If y is 0 and x is negative, θ =
	 * π.- If y is positive and x is 0, θ = π 2.- If y is negative and x is 0, θ = -
	 * π 2.- If y is 0 and x is 0, θ = 0. -or- If x or y is equal to DoubleHelper.NAN,
	 * this method returns DoubleHelper.NAN.
	 */
	public static double atan2(double y, double x)
	{
		return Math.atan2(y, x);
	}

	/**
	 * Returns e raised to the specified power.
	 * @param d  A number specifying a power.
	 * @return The number e raised to the power d. If d equals NegativeInfinity, 0 is returned.
	 */
	public static double exp(double d)
	{
		return Math.exp(d);
	}

	/**
	 * Returns the natural (base e) logarithm of a specified number.
	 * @param d  The number whose logarithm is to be found.
	 * @return One of the values in the following table.ParameterReturn value A positive number
	 * Number whose natural logarithm is to be found. Zero MinusInfinity. A negative number
	 * Not a number (NAN).PositiveInfinityPositiveInfinity.Equals NAN.Not a number (NAN).
	 */
	public static double log(double d)
	{
		return Math.log(d);
	}

	/**
	 * Returns the base 10 logarithm of a specified number.
	 * @param d  A number whose logarithm is to be found.
	 * @return One of the values in the following table.ParameterReturn value A positive number
	 * Number whose logarithm is to be found. Zero MinusInfinity. A negative number Not a
	 * number (NAN).PositiveInfinityPositiveInfinity.Equals NAN.Not a number (NAN).
	 */
	public static double log10(double d)
	{
		return Math.log10(d);
	}

	/**
	 * Returns a specified number raised to the specified power.
	 * @param x  A double-precision floating-point number to be raised to a power.
	 * @param y  A double-precision floating-point number that specifies a power.
	 * @return The number x raised to the power y.
	 */
	public static double pow(double x, double y)
	{
		// Math.pow(NaN, 0) is 1.0. This check makes a NaN base yield NaN for every exponent,
		// including 0.
		if (DoubleHelper.isNaN(x))
		{
			return Double.NaN;
		}
		return Math.pow(x, y);
	}

	/**
	 * Returns the square root of a specified number.
	 * @param d  The number whose square root is to be found.
	 * @return One of the values in the following table.ParameterReturn value Zero or positive
	 * The positive square root of d. A negative number NAN.Equals NAN.NAN.
	 */
	public static double sqrt(double d)
	{
		return Math.sqrt(d);
	}

}
