/*
 * Wraps a BigDecimal in a range-checked decimal type with conversions to and from Java primitives,
 * arithmetic, comparison, parsing and a four-int bit layout. Every constructor except the string
 * one rejects values outside MinValue..MaxValue, and add, subtract, multiply and divide first pass
 * their result through fromBigDecimal, which limits precision. The five shared constants are held
 * by identity in readOnlyValues, so copyTo and increment never overwrite them. Static fields must
 * initialize in declared order, because the range check reads MaxValue and MinValue.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.compat.dotnet.core.system.conversion.BytesConverter;
import com.belvovio.signature.internal.compat.dotnet.core.system.conversion.DecimalFormatter;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.DivideByZeroException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.FormatException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.OverflowException2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Metadata public class DecimalValue extends TypedBase implements Convertible, ValueConvertible, Comparable
{
	/**
	 * Built with the string constructor, which skips the range check; this matters because that
	 * check reads these two fields. MaxValue is 2^96 − 1, the largest magnitude twelve bytes hold,
	 * which toBits relies on.
	 */
	public static final DecimalValue MinValue = new DecimalValue("-79228162514264337593543950335");
	public static final DecimalValue MaxValue = new DecimalValue("79228162514264337593543950335");
	/**
	 * These go through the range-checked constructor, so moving them above MinValue or MaxValue
	 * would make class initialization fail on a null field.
	 */
	public static final DecimalValue MinusOne = fromInt32Scaled(-1);
	public static final DecimalValue One = fromInt32Scaled(1);
	public static final DecimalValue Zero = fromInt32Scaled(0);

	/**
	 * Immutable BigDecimal; copyTo and increment replace the reference rather than altering the
	 * number in place.
	 */
	private BigDecimal value;

	public DecimalValue()
	{
		value = BigDecimal.ZERO;
	}

	/**
	 * Keeps the given scale unchanged; only the magnitude is checked against MinValue and
	 * MaxValue.
	 */
	public DecimalValue(BigDecimal value)
	{
		if ((value.compareTo(MaxValue.value) > 0) || (value.compareTo(MinValue.value) < 0))
		{
			throw new OverflowException2();
		}

		this.value = value;
	}

	/**
	 * Builds the magnitude big-endian from three words: i1's bytes land in the lowest-order slots
	 * data[8..11] and i3's in the highest, data[0..3], each in reverse order of what intToBytes
	 * returns. True for b means negative, and a scale above 28 is refused.
	 */
	public DecimalValue(int i1, int i2, int i3, boolean b, byte b1)
	{
		if (b1 > 28)
		{
			throw new ArgumentOutOfRangeException2("scale", "Scale out of range");
		}

		byte[] data = new byte[12];
		byte[] tempData3 = BitConverter2.intToBytes(i1);
		byte[] tempData2 = BitConverter2.intToBytes(i2);
		byte[] tempData1 = BitConverter2.intToBytes(i3);

		data[11] = tempData3[0];
		data[10] = tempData3[1];
		data[9] = tempData3[2];
		data[8] = tempData3[3];

		data[7] = tempData2[0];
		data[6] = tempData2[1];
		data[5] = tempData2[2];
		data[4] = tempData2[3];

		data[3] = tempData1[0];
		data[2] = tempData1[1];
		data[1] = tempData1[2];
		data[0] = tempData1[3];

		BigInteger integer = new BigInteger(!b ? 1 : -1, data);

		value = new BigDecimal(integer, b1);
	}

	public DecimalValue(String literal)
	{
		value = new BigDecimal(literal);
	}

	/**
	 * BigDecimal(int) has scale 0, so the result is the exact integer, e.g. -1 at scale 0.
	 */
	public static DecimalValue fromInt32Scaled(int value)
	{
		BigDecimal v = new BigDecimal(value);
		if (v.scale() > 10)
		{
			v = v.setScale(10, BigDecimal.ROUND_HALF_UP);
		}

		return new DecimalValue(v);
	}

	public static DecimalValue fromUInt32Scaled(long value)
	{
		// Masking keeps the low 32 bits as an unsigned number, so -1 becomes 4294967295.
		BigDecimal v = new BigDecimal(value & 0xffffffffL);
		if (v.scale() > 10)
		{
			v = v.setScale(10, BigDecimal.ROUND_HALF_UP);
		}

		return new DecimalValue(v);
	}

	public static DecimalValue fromInt64Scaled(long value)
	{
		BigDecimal v = new BigDecimal(value);
		if (v.scale() > 19)
		{
			v = v.setScale(19, BigDecimal.ROUND_HALF_UP);
		}

		return new DecimalValue(v);
	}

	public static DecimalValue fromUInt64Scaled(long value)
	{
		// ANDing with 2^64 − 1 reads the long as unsigned, so -1 becomes 18446744073709551615.
		BigDecimal v = new BigDecimal(BigInteger.valueOf(value).and(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE)));
		if (v.scale() > 20)
		{
			v = v.setScale(20, BigDecimal.ROUND_HALF_UP);
		}

		return new DecimalValue(v);
	}

	public static DecimalValue fromSingleScaled(float value)
	{

		if ((value >= Float.MAX_VALUE) || (value < -Float.MAX_VALUE) || Float.isNaN(value) || FloatHelper.isPositiveInfinity(value) || FloatHelper.isNegativeInfinity(value))
		{
			throw new OverflowException2(StringUtils.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new Object[] { value }));
		}


		// new BigDecimal(float) widens to double and keeps the exact binary expansion, so 0.1f
		// arrives as 0.100000001490116119384765625, with 27 digits and scale 27.
		BigDecimal v = new BigDecimal(value);

		// A scale above the digit count means a magnitude below 0.1, since digitCount − scale is
		// the count of integer digits and is negative here. Such values are rounded only when they
		// have more than 29 digits, to 7 significant digits, and then capped at scale 28.
		if (v.scale() > digitCount(v))
		{
			if (digitCount(v) > 29)
			{
				v = v.setScale(7 - (digitCount(v) - v.scale()), BigDecimal.ROUND_HALF_UP);
				if (v.scale() > 28)
				{
					v = v.setScale(28, BigDecimal.ROUND_HALF_UP);
				}
			}
		}
		else if (digitCount(v) > 7)
		{
			// Otherwise, more than 7 digits are rounded half-up to 7 significant digits: for 0.1f,
			// 7 − (27 − 27) = 7 gives 0.1000000, which normalize trims to 0.1.
			v = v.setScale(7 - (digitCount(v) - v.scale()), BigDecimal.ROUND_HALF_UP);
		}

		return normalize(new DecimalValue(v));
	}

	public static DecimalValue fromDoubleScaled(double value)
	{
		// Rejects NaN and both infinities; oversized finite values are caught by the range check
		// below.
		if (Double.isNaN(value) || DoubleChecks.isPositiveInfinity(value) || DoubleChecks.isNegativeInfinity(value) || (value > Double.MAX_VALUE) || (value < -Double.MAX_VALUE))
		{
			throw new OverflowException2(StringUtils.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", new Object[] { value }));
		}

		// Same scheme as fromSingleScaled, but keeping 15 significant digits: 0.1 arrives with 55
		// digits at scale 55, is rounded to scale 15 and is trimmed by normalize to 0.1.
		BigDecimal v = new BigDecimal(value);

		if (v.scale() > digitCount(v))
		{
			if (digitCount(v) > 29)
			{
				v = v.setScale(15 - (digitCount(v) - v.scale()), BigDecimal.ROUND_HALF_UP);
				if (v.scale() > 28)
				{
					v = v.setScale(28, BigDecimal.ROUND_HALF_UP);
				}
			}
		}
		else if (digitCount(v) > 15)
		{
			v = v.setScale(15 - (digitCount(v) - v.scale()), BigDecimal.ROUND_HALF_UP);
		}

		if ((v.compareTo(MaxValue.value) > 0) || (v.compareTo(MinValue.value) < 0))
		{
			throw new OverflowException2();
		}

		return normalize(new DecimalValue(v));
	}

	/**
	 * Counts the digits of the unscaled value without its sign: -123.45 has unscaled -12345 and
	 * gives 5, and zero gives 1.
	 */
	private static int digitCount(BigDecimal value)
	{
		BigInteger unscaledValue = value.unscaledValue();
		boolean isNegative = (unscaledValue.signum() == -1);
		int length = unscaledValue.toString().length();
		return isNegative ? length - 1 : length;
	}

	/**
	 * Reads the layout toBits writes: bits[0] supplies the lowest-order magnitude bytes and
	 * bits[2] the highest. bits[3] may have only bits 16–23 and bit 31 set (the 0x7F00FFFF mask),
	 * and the scale and sign are read from two of its bytes.
	 */
	public DecimalValue(int[] bits)
	{
		if (bits == null)
		{
			throw new ArgumentNullException2("Bits is a null reference");
		}

		if (bits.length != 4)
		{
			throw new ArgumentException2("bits does not contain four values");
		}

		byte[] data = new byte[12];
		byte[] tempData3 = BitConverter2.intToBytes(bits[3]);
		// The byte is sign-extended to int before >>> 31, so sign is 1 exactly when that byte's
		// top bit is set.
		int sign = (int)((tempData3[3]) >>> 31);

		byte scale = tempData3[2];

		if ((scale > 28) || ((bits[3] & 0x7F00FFFFL) != 0))
		{
			throw new ArgumentException2("Invalid bits[3]");
		}

		byte[] tempData2 = BitConverter2.intToBytes(bits[0]);
		byte[] tempData1 = BitConverter2.intToBytes(bits[1]);
		byte[] tempData0 = BitConverter2.intToBytes(bits[2]);

		data[11] = tempData2[0];
		data[10] = tempData2[1];
		data[9] = tempData2[2];
		data[8] = tempData2[3];

		data[7] = tempData1[0];
		data[6] = tempData1[1];
		data[5] = tempData1[2];
		data[4] = tempData1[3];

		data[3] = tempData0[0];
		data[2] = tempData0[1];
		data[1] = tempData0[2];
		data[0] = tempData0[3];

		BigInteger integer = new BigInteger(sign == 0 ? 1 : -1, data);

		value = new BigDecimal(integer, scale);
	}

	/**
	 * Writes the magnitude, with its sign removed, as three words with result[0] lowest, and
	 * builds result[3] from reserved, which holds the scale in reserved[1] and 0x80 in reserved[0]
	 * for negatives. For -1.5 the magnitude is 15 at scale 1, so only data[11] is 0x0F,
	 * reserved[1] is 1 and reserved[0] is 0x80.
	 */
	public static int[] toBits(DecimalValue dc)
	{
		int[] result = new int[4];
		DecimalValue v = dc;

		boolean negate = false;
		if (lessThan(dc, Zero))
		{
			v = negate(dc);
			negate = true;
		}

		BigDecimal bigDecimal = v.value;
		int scale = bigDecimal.scale();
		if (scale < 0)
		{
			// A negative scale such as 1E+2 is made exact at scale 0, turning unscaled 1 into 100,
			// since the layout has no slot for a negative scale.
			bigDecimal = bigDecimal.setScale(0);
			scale = 0;
		}

		// toByteArray is two's complement and may carry a leading zero byte. The loop copies from
		// the low end and stops after twelve bytes or when the source runs out, so for MaxValue
		// the thirteenth, sign-only byte is dropped.
		byte[] byteVal = bigDecimal.unscaledValue().toByteArray();
		byte[] data = new byte[12];
		for (int i = byteVal.length - 1, k = data.length - 1; k >= 0; k--)
		{
			data[k] = byteVal[i--];
			if (i < 0)
			{
				break;
			}
		}

		byte[] reserved = new byte[4];

		if (scale > 0)
		{
			reserved[1] = (byte)scale;
		}

		if (negate)
		{
			reserved[0] = (byte)0x80;
		}

		// Each four-byte group is reversed before BytesConverter.toInt32 reads it, mirroring the
		// reversal in the int[] constructor.
		byte[] data3 = new byte[4];
		byte[] data2 = new byte[4];
		byte[] data1 = new byte[4];

		data3[3] = data[11];
		data3[2] = data[10];
		data3[1] = data[9];
		data3[0] = data[8];

		data2[3] = data[7];
		data2[2] = data[6];
		data2[1] = data[5];
		data2[0] = data[4];

		data1[3] = data[3];
		data1[2] = data[2];
		data1[1] = data[1];
		data1[0] = data[0];

		result[0] = BytesConverter.toInt32(data3, 0, false);
		result[1] = BytesConverter.toInt32(data2, 0, false);
		result[2] = BytesConverter.toInt32(data1, 0, false);
		result[3] = BytesConverter.toInt32(reserved, 0, false);

		return result;
	}

	/**
	 * Trims fraction zeros one at a time; setScale without a rounding mode is exact here because
	 * the dropped digit is zero. It continues only while the plain string, written with '.',
	 * contains the culture's currency decimal separator: 2.500 becomes 2.5, and 10.0 becomes 10
	 * and stops there, as "10" has no separator.
	 */
	public static DecimalValue normalize(DecimalValue dv)
	{
		BigDecimal value = dv.value;

		String strval = value.toPlainString();
		String decseparator = Culture.getCurrentCulture().getNumberFormat().getCurrencyDecimalSeparator();

		while (strval.endsWith("0") && strval.contains(decseparator))
		{
			value = value.setScale(value.scale() - 1);
			strval = value.toPlainString();
		}

		dv = new DecimalValue(value);
		return dv;
	}

	/**
	 * Compares numerically, so 0 and 0.00 both count as zero.
	 */
	public boolean isZero()
	{
		DecimalValue z = Zero;
		return isEqualTo(z);
	}

	/**
	 * MinValue and MaxValue mirror each other, so negating either stays inside the range check.
	 */
	public static DecimalValue negate(DecimalValue value)
	{
		return new DecimalValue(value.value.negate());
	}

	/**
	 * Returns null if either operand is null; a sum beyond the range throws OverflowException2 in
	 * the constructor.
	 */
	public static DecimalValue add(DecimalValue v1, DecimalValue v2)
	{
		if ((v1 == null) || (v2 == null))
		{
			return null;
		}

		DecimalValue res = DecimalValue.fromBigDecimal(v1.value.add(v2.value));
		return res;
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object slot)
	{
		copyTo((DecimalValue)slot);
	}

	@Override
	public int compareTo(Object value_)
	{
		return compareValue((DecimalValue)value_);
	}

	public static DecimalValue subtract(DecimalValue v1, DecimalValue v2)
	{
		if ((v1 == null) || (v2 == null))
		{
			return null;
		}

		return DecimalValue.fromBigDecimal(v1.value.subtract(v2.value));
	}

	/**
	 * Strips trailing zeros so values that compare equal, such as 1.50 and 1.5, hash alike; zero
	 * hashes to 0 at every scale.
	 */
	@Override
	public int hashCode()
	{
		return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
	}

	public static DecimalValue plus(DecimalValue v1, DecimalValue v2)
	{
		return DecimalValue.add(v1, v2);
	}

	/**
	 * Changes the argument itself, unless it is a shared constant, then returns a separate copy. The copy target is always fresh,
	 * so copyTo never refuses it.
	 */
	public static DecimalValue increment(DecimalValue value)
	{
		// The lookup is by identity, so only the five constant instances are protected; an equal
		// value built elsewhere is changed in place.
		if (readOnlyValues.contains(value))
		{
			return fromBigDecimal(value.value.add(BigDecimal.ONE));
		}

		// The caller's object now holds the sum, and the returned copy shares the same BigDecimal;
		// a sum past MaxValue throws OverflowException2 before anything is assigned.
		value.value = fromBigDecimal(value.value.add(BigDecimal.ONE)).value;
		DecimalValue dc = value.copy();
		return dc;
	}

	public static DecimalValue minus(DecimalValue v1, DecimalValue v2)
	{
		return DecimalValue.subtract(v1, v2);
	}

	public static DecimalValue times(DecimalValue v1, DecimalValue v2)
	{
		return multiply(v1, v2);
	}

	public static DecimalValue dividedBy(DecimalValue v1, DecimalValue v2)
	{
		return divide(v1, v2);
	}

	private static long toLong(DecimalValue value)
	{
		return value.value.longValue();
	}

	/**
	 * Accepts 0 to 65535; longValue drops any fraction, so 65.9 gives 'A'.
	 */
	public static char toChar(DecimalValue value)
	{
		if (greaterThan(value, fromInt32Scaled(Character.MAX_VALUE)) || lessThan(value, fromInt64Scaled(Character.MIN_VALUE)))
		{
			throw new OverflowException2("Value was either too large or too small for an Char.");
		}

		return (char)toLong(value);
	}

	public static float toSingle(DecimalValue value)
	{
		return value.value.floatValue();
	}

	public static double toDouble(DecimalValue value)
	{
		return value.value.doubleValue();
	}

	/**
	 * Treats the byte as unsigned: (byte)-1 gives 255, whereas fromSByte gives -1.
	 */
	public static DecimalValue fromByte(byte b)
	{
		return fromInt32Scaled(b & 0xFF);
	}

	public static DecimalValue fromSByte(/*signed*/byte b)
	{
		return fromInt32Scaled((int)b);
	}

	public static DecimalValue fromInt16(short value)
	{
		return fromInt32Scaled(value);
	}

	/**
	 * Only the low 16 bits count, so 65536 becomes 0 and -1 becomes 65535.
	 */
	public static DecimalValue fromUInt16(/*unsigned*/int value)
	{
		return fromInt32Scaled(value & 0xFFFF);
	}

	public static DecimalValue fromChar(char value)
	{
		return fromInt32Scaled(value);
	}

	public static DecimalValue fromInt32(int value)
	{
		return fromInt32Scaled(value);
	}

	public static DecimalValue fromUInt32(long value)
	{
		return fromUInt32Scaled(value);
	}

	public static DecimalValue fromInt64(long value)
	{
		return fromInt64Scaled(value);
	}

	public static DecimalValue fromUInt64(long value)
	{
		return fromUInt64Scaled(value);
	}

	public static DecimalValue fromSingle(float value)
	{
		return fromSingleScaled(value);
	}

	public static DecimalValue fromDouble(double value)
	{
		return fromDoubleScaled(value);
	}

	/**
	 * With a null operand valuesEqual is false, so notEquals is true.
	 */
	public static boolean notEquals(DecimalValue left,DecimalValue right)
	{
		return !valuesEqual(left, right);
	}

	/**
	 * This and the four ordering helpers below return false when either side is null instead of
	 * throwing.
	 */
	public static boolean valuesEqual(DecimalValue left,DecimalValue right)
	{
		if ((left == null) || (right == null))
		{
			return false;
		}

		return isEqual(left, right);
	}

	public static boolean greaterThan(DecimalValue left,DecimalValue right)
	{
		if ((left == null) || (right == null))
		{
			return false;
		}

		return compareValues(left, right) > 0;
	}

	public static boolean greaterThanOrEqual(DecimalValue left,DecimalValue right)
	{
		if ((left == null) || (right == null))
		{
			return false;
		}

		return compareValues(left, right) >= 0;
	}

	public static boolean lessThan(DecimalValue left,DecimalValue right)
	{
		if ((left == null) || (right == null))
		{
			return false;
		}

		return compareValues(left, right) < 0;
	}

	public static boolean lessThanOrEqual(DecimalValue left,DecimalValue right)
	{
		if ((left == null) || (right == null))
		{
			return false;
		}

		return compareValues(left, right) <= 0;
	}

	/**
	 * The numeric comparison ignores scale, so 1.5 equals 1.50; the bit comparison is consulted
	 * only when compareTo is non-zero. Neither operand may be null here.
	 */
	public static boolean isEqual(DecimalValue left,DecimalValue right)
	{
		return compareValues(left, right) == 0 || bitsEqual(left, right);
	}

	private static boolean bitsEqual(DecimalValue left,DecimalValue right)
	{
		int[] b1 = toBits(left);
		int[] b2 = toBits(right);

		return (
            (b1[0] == b2[0]) &&
            (b1[1] == b2[1]) &&
            (b1[2] == b2[2]) &&
            (b1[3] == b2[3]));
	}

	/**
	 * Integers, longs and doubles are converted and compared numerically, so a DecimalValue of 3
	 * equals Integer 3; null and any other type give false.
	 */
	@Override
	public boolean equals(Object value)
	{
		if (!(value instanceof DecimalValue))
		{
			if (value instanceof Integer)
			{
				return isEqualTo(fromInt32Scaled(ValueConverter.toInt32(value)));
			}
			else if (value instanceof Long)
			{
				return isEqualTo(fromInt64Scaled(ValueConverter.toInt64(value)));
			}
			else if (value instanceof Double)
			{
				return isEqualTo(fromDoubleScaled(ValueConverter.toDouble(value)));
			}

			return false;
		}

		return isEqual((DecimalValue)value, this);
	}

	/**
	 * Dividing by one at scale 0 with ROUND_FLOOR rounds toward negative infinity: 2.5 gives 2 and
	 * -2.5 gives -3.
	 */
	public static DecimalValue floor(DecimalValue value)
	{
		BigDecimal divisor = BigDecimal.valueOf(1);
		DecimalValue temp = new DecimalValue(value.value.divide(divisor, 0, BigDecimal.ROUND_FLOOR));

		return temp;
	}

	/**
	 * Rounds toward zero by flooring the absolute value: -2.5 negates to 2.5, floors to 2 and
	 * negates back to -2. Zero takes the second path and stays 0.
	 */
	public static DecimalValue truncate(DecimalValue value)
	{
		if (greaterThan(value, Zero))
		{
			return floor(value);
		}

		return negate(floor(negate(value)));
	}

	/**
	 * A zero operand returns the shared Zero constant. stripTrailingZeros can leave a negative
	 * scale, e.g. 20 × 5 = 1E+2, which is reset to scale 0 (100) before fromBigDecimal limits
	 * precision.
	 */
	public static DecimalValue multiply(DecimalValue v1, DecimalValue v2)
	{
		if ((v1 == null) || (v2 == null))
		{
			return null;
		}

		if (v1.isZero() || v2.isZero())
		{
			return Zero;
		}

		BigDecimal result = v1.value.multiply(v2.value).stripTrailingZeros();
		if (result.scale() < 0)
		{
			result = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		}

		return DecimalValue.fromBigDecimal(result);
	}

	/**
	 * The divisor is checked first, so 0 / 0 throws DivideByZeroException2. The quotient is
	 * rounded half-up to 28 fraction digits and trimmed; 1 / 2 gives 0.5, which fromBigDecimal
	 * widens to scale 28 because its digit count equals its scale.
	 */
	public static DecimalValue divide(DecimalValue v1, DecimalValue v2)
	{
		if ((v1 == null) || (v2 == null))
		{
			return null;
		}

		if (v2.isZero())
		{
			throw new DivideByZeroException2();
		}

		if (v1.isZero())
		{
			return Zero;
		}

		BigDecimal result = v1.value.divide(v2.value, 28, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		if (result.scale() < 0)
		{
			result = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		}

		return DecimalValue.fromBigDecimal(result);
	}

	/**
	 * Orders by numeric value, ignoring scale; unlike the helpers above, a null argument throws
	 * NullPointerException.
	 */
	public static int compareValues(DecimalValue x,DecimalValue y)
	{
		return x.value.compareTo(y.value);
	}

	public int compareValue(DecimalValue other)
	{
		return compareValues(this, other);
	}

	public boolean isEqualTo(DecimalValue other)
	{
		return isEqual(other, this);
	}

	/**
	 * Style 111 has bit 0x20 set and 0x100 clear, so a currency decimal separator is accepted and
	 * turned into '.'.
	 */
	public static DecimalValue parse(String value)
	{
		return parseWithStyle(value, 111, null);
	}

	public static DecimalValue parseWithProvider(String value, FormatProvider provider)
	{
		return parseWithStyle(value, 111, provider);
	}

	public static DecimalValue parseWithStyle(String s, int style, FormatProvider provider )
	{
		if (s == null)
		{
			throw new ArgumentNullException2("s");
		}

		// 0x200 is the hex specifier flag
		if ((style & 0x200) != 0)
		{
			throw new ArgumentException2("Decimal.TryParse does not accept AllowHexSpecifier", "style");
		}

		// One-element array that parseInternal fills, serving as an out parameter.
		DecimalValue[] result = new DecimalValue[1];

		parseInternal(s, style, provider, result, true);
		return result[0];
	}

	/**
	 * result needs at least one slot; on null input, the 0x200 flag or any exception while
	 * parsing, it stores Zero and returns false instead of throwing.
	 */
	public static boolean tryParse(String s, int style, FormatProvider p, DecimalValue[] result)
	{
		if (s == null || ((style & 0x200) != 0))
		{
			result[0] = Zero;
			return false;
		}

		try
		{
			return parseInternal(s, style, p, result, false);
		}
		catch (Exception e)
		{
			result[0] = Zero;
			return false;
		}

	}

	/**
	 * Rewrites the text into a form BigDecimal accepts: removes NUL characters and surrounding
	 * whitespace, edits it by exact style value, maps the decimal separator to '.', then
	 * range-checks. Without a provider the invariant format is used.
	 */
	static boolean parseInternal(String s, int style, FormatProvider provider, DecimalValue[] result, boolean throwExc)
	{
		NumberFormatInfo formatInfo = null;
		if (provider == null)
		{
			formatInfo = NumberFormatInfo.createInvariant();
		}
		else
		{
			formatInfo = NumberFormatInfo.getInstance(provider);
		}

		if (StringUtils.contains(s, "\0"))
		{
			s = StringUtils.replace(s, "\0", "");
		}

		String str = StringUtils.trim(s);
		// Matches exact style values, not flags, so any other combination skips the symbol,
		// parenthesis and group-separator handling.
		switch (style)
		{
			case 7:
			case 167:
			{
				if (StringUtils.indexOf(str, formatInfo.getCurrencyGroupSeparator()) != -1)
				{
					str = StringUtils.replace(str, formatInfo.getCurrencyGroupSeparator(), "");
				}
			}
			break;

			// A parenthesised value gets the format's negative sign in front; the group separator
			// is removed only when it differs from the currency decimal separator, otherwise the
			// decimal point would be deleted too.
			case 111:
			{
				if (str.startsWith("(") && str.endsWith(")"))
				{
					String suffix = StringUtils.trim(StringUtils.substring(str, 1, str.length() - 2));
					str = formatInfo.getNegativeSign() + suffix;
				}
				if (StringUtils.indexOf(str, formatInfo.getCurrencyGroupSeparator()) != -1)
				{
					// cultures could have the same currency group and decimal separator
					if (!formatInfo.getCurrencyGroupSeparator().equals(formatInfo.getCurrencyDecimalSeparator()))
					{
						str = StringUtils.replace(str, formatInfo.getCurrencyGroupSeparator(), "");
					}
				}
			}
			break;

			// Also removes the currency symbol before handling parentheses and group separators.
			case 383:
			{
				if (StringUtils.indexOf(str, formatInfo.getCurrencySymbol()) != -1)
				{
					str = StringUtils.trim(StringUtils.replace(str, formatInfo.getCurrencySymbol(), ""));
				}

				if (str.startsWith("(") && str.endsWith(")"))
				{
					String suffix = StringUtils.trim(StringUtils.substring(str, 1, str.length() - 2));
					str = formatInfo.getNegativeSign() + suffix;
				}

				if (StringUtils.indexOf(str, formatInfo.getCurrencyGroupSeparator()) != -1)
				{
					str = StringUtils.replace(str, formatInfo.getCurrencyGroupSeparator(), "");
				}
			}
			break;
		}

		try
		{
			// With bit 0x20 clear, any decimal separator makes the text invalid; with it set, the
			// separator becomes '.'. Bit 0x100 picks the number separator over the currency one:
			// 383 has both bits, while 7 has neither, so style 7 refuses any text containing the
			// currency decimal separator.
			if ((0x20 & style) == 0)
			{
				String separator;

				if ((style & 0x100) != 0)
				{
					separator = formatInfo.getDecimalSeparator();
				}
				else
				{
					separator = formatInfo.getCurrencyDecimalSeparator();
				}

				if (StringUtils.contains(str, separator))
				{
					throw new FormatException2();
				}
			}
			else
			{
				String separator;

				if ((style & 0x100) != 0)
				{
					separator = formatInfo.getDecimalSeparator();
				}
				else
				{
					separator = formatInfo.getCurrencyDecimalSeparator();
				}

				if (StringUtils.indexOf(str, separator) != -1)
				{
					str = StringUtils.replace(str, separator, ".");
				}
			}

			// BigDecimal also accepts exponent forms such as 1E+3 whatever the style;
			// NumberFormatException becomes FormatException2, while OverflowException2 from the
			// range check passes through.
			BigDecimal d = new BigDecimal(str);
			if ((d.compareTo(MaxValue.value) > 0) || (d.compareTo(MinValue.value) < 0))
			{
				throw new OverflowException2();
			}

			result[0] = DecimalValue.fromBigDecimal(d);
			return true;
		}
		catch (NumberFormatException e)
		{
			throw new FormatException2(e.getMessage());
		}
	}

	/**
	 * Accepts 0 to 255 and drops the fraction; the cast yields Java's signed byte, so 200.9 comes
	 * back as -56.
	 */
	public static byte toByte(DecimalValue value)
	{
		if (greaterThan(value, fromInt32Scaled(255)) || lessThan(value, DecimalValue.Zero))
		{
			throw new OverflowException2("Value is greater than Byte.MaxValue or less than Byte.MinValue");
		}

		value = truncate(value);
		return (byte)(value.value.byteValue() & 0xFF);
	}

	public static double toDoubleValue(DecimalValue value)
	{
		return value.value.doubleValue();
	}

	public static short toInt16(DecimalValue value)
	{
		if (greaterThan(value, fromInt32Scaled(Short.MAX_VALUE)) || lessThan(value, fromInt32Scaled(Short.MIN_VALUE)))
		{
			throw new OverflowException2("Value is greater than Int16.MaxValue or less than Int16.MinValue");
		}

		value = truncate(value);
		return value.value.shortValue();
	}

	/**
	 * Returns an int in 0..65535: 40000 gives shortValue -25536, and masking with 0xFFFF restores
	 * 40000.
	 */
	public static int toUInt16(DecimalValue value)
	{
		if (greaterThan(value, fromInt32Scaled(65535)) || lessThan(value, fromInt32Scaled(0)))
		{
			throw new OverflowException2("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
		}

		value = truncate(value);

		return value.value.shortValue() & 0xFFFF;
	}

	public static int toInt32(DecimalValue value)
	{
		if (greaterThan(value, fromInt32Scaled(Integer.MAX_VALUE)) || lessThan(value, fromInt32Scaled(Integer.MIN_VALUE)))
		{
			throw new OverflowException2("Value is greater than Int32.MaxValue or less than Int32.MinValue");
		}

		value = truncate(value);

		return value.value.intValue();
	}

	/**
	 * 3000000000 gives a negative intValue, which the 0xFFFFFFFF mask turns back into 3000000000.
	 */
	public static long toUInt32(DecimalValue value)
	{
		if (greaterThan(value, fromUInt32Scaled(4294967295L)) || lessThan(value, fromUInt32Scaled(0)))
		{
			throw new OverflowException2("Value is greater than Int32.MaxValue or less than Int32.MinValue");
		}

		value = truncate(value);
		return (value.value.intValue() & 0xFFFFFFFFL);
	}

	public static long toInt64(DecimalValue value)
	{
		if (greaterThan(value, fromInt64Scaled(Long.MAX_VALUE)) || lessThan(value, fromInt64Scaled(Long.MIN_VALUE)))
		{
			throw new OverflowException2("Value is greater than Int64.MaxValue or less than Int64.MinValue");
		}

		value = truncate(value);
		return value.value.longValue();
	}

	/**
	 * longValue keeps the low 64 bits, so values above Long.MAX_VALUE come back as negative longs
	 * with the unsigned bit pattern: 18446744073709551615 gives -1.
	 */
	public static long toUInt64(DecimalValue value)
	{
		if (greaterThan(value, new DecimalValue("18446744073709551615")) || lessThan(value, fromUInt64Scaled(0)))
		{
			throw new OverflowException2("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
		}

		value = truncate(value);
		return value.value.longValue();
	}

	public static float toSingleValue(DecimalValue value)
	{
		return ValueConverter.toSingle(value);
	}

	/**
	 * These interface conversions delegate to ValueConverter without passing the provider on;
	 * toChar and toDateTime always throw InvalidCastException2.
	 */
	@Override
	public boolean toBoolean(FormatProvider provider)
	{
		return ValueConverter.toBoolean(this);
	}

	@Override
	public byte toByte(FormatProvider provider)
	{
		return ValueConverter.toByte(this);
	}

	@Override
	public char toChar(FormatProvider provider)
	{
		throw new InvalidCastException2();
	}

	@Override
	public DateTime2 toDateTime(FormatProvider provider)
	{
		throw new InvalidCastException2();
	}

	/**
	 * Returns this instance itself, not a copy.
	 */
	@Override
	public DecimalValue toDecimal(FormatProvider provider)
	{
		return this;
	}

	@Override
	public double toDouble(FormatProvider provider)
	{
		return ValueConverter.toDouble(this);
	}

	@Override
	public short toInt16(FormatProvider provider)
	{
		return ValueConverter.toInt16(this);
	}

	@Override
	public int toInt32(FormatProvider provider)
	{
		return ValueConverter.toInt32(this);
	}

	@Override
	public long toInt64(FormatProvider provider)
	{
		return ValueConverter.toInt64(this);
	}

	@Override
	public byte toSByte(FormatProvider provider)
	{
		return ValueConverter.toSByte(this);
	}

	@Override
	public float toSingle(FormatProvider provider)
	{
		return ValueConverter.toSingle(this);
	}

	@Override
	public int toUInt16(FormatProvider provider)
	{
		return ValueConverter.toUInt16(this);
	}

	@Override
	public long toUInt32(FormatProvider provider)
	{
		return ValueConverter.toUInt32(this);
	}

	@Override
	public long toUInt64(FormatProvider provider)
	{
		return ValueConverter.toUInt64(this);
	}

	@Override
	public String format(String format, FormatProvider provider)
	{
		return DecimalFormatter.format(format, this, provider);
	}

	@Override
	public String toString()
	{
		return format("G", null);
	}

	@Override
	public String toStringWithProvider(FormatProvider provider)
	{
		return format("G", provider);
	}

	/**
	 * Identity-based, so membership means being one of the five constant instances, not having an
	 * equal value. The static block fills it after the constants, which are declared earlier and
	 * already exist.
	 */
	private static final Set<DecimalValue> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<DecimalValue,Boolean>());
	static
	{
		readOnlyValues.addAll(Arrays.asList(new DecimalValue[] {
				DecimalValue.MinValue,
				DecimalValue.MaxValue,
				DecimalValue.MinusOne,
				DecimalValue.One,
				DecimalValue.Zero
			}));
	}

	/**
	 * Sharing the BigDecimal reference keeps source and target independent, because BigDecimal is
	 * immutable.
	 */
	public void copyTo(DecimalValue obj)
	{
		if (readOnlyValues.contains(obj))
		{
			throw new InvalidOperationException2("Cannot clone into read-only value");
		}
		obj.value = this.value;
	}

	public DecimalValue copy()
	{
		DecimalValue r = new DecimalValue();
		copyTo(r);
		return r;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	/**
	 * Limits precision before the range-checked constructor; null yields zero. With more than 29
	 * digits and enough fraction digits it keeps 29 significant digits, e.g. 40 digits at scale 20
	 * become scale 29 − 20 = 9; otherwise a scale above 28 is cut to 28.
	 */
	public static DecimalValue fromBigDecimal(BigDecimal value)
	{
		if (value == null)
		{
			return new DecimalValue();
		}

		if ((digitCount(value) > 0) && (digitCount(value) != value.scale()))
		{
			if ((digitCount(value) > 29) && (value.scale() >= (digitCount(value) - 29)))
			{
				value = value.setScale(29 - (digitCount(value) - value.scale()), BigDecimal.ROUND_HALF_UP);
			}
			else if (value.scale() > 28)
			{
				value = value.setScale(28, BigDecimal.ROUND_HALF_UP);
			}
		}
		else
		{
			// Reached when the digit count equals the scale, as for 0.5 or 0.0, and pads to scale
			// 28, so 0.5 becomes 0.5000000000000000000000000000.
			value = value.setScale(28, BigDecimal.ROUND_HALF_UP);
		}

		return new DecimalValue(value);
	}
}
