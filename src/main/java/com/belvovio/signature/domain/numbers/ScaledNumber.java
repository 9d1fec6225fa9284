package com.belvovio.signature.domain.numbers;

import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;

/**
 * An unsigned rational number as stored in an image tag: an unsigned 32-bit value followed by an
 * unsigned 32-bit scale (the divisor), both little-endian. The number is value / scale.
 */
public class ScaledNumber
{
	private final long value;
	private final long scale;

	/**
	 * Reads the number from the first eight bytes of {@code data}.
	 */
	public ScaledNumber(byte[] data)
	{
		this.value = BitConverter.toUInt32(data, 0);
		this.scale = BitConverter.toUInt32(data, 4);
	}

	/**
	 * The unscaled value (the numerator), 0 to 4294967295.
	 */
	public final long getValue()
	{
		return value;
	}

	/**
	 * The quotient; a zero scale gives an infinity or NaN.
	 */
	public final double toDouble()
	{
		return (double) value / scale;
	}

	public final float toSingle()
	{
		return (float) toDouble();
	}

	/**
	 * The whole part of the quotient; a zero scale gives 0.
	 */
	public final long toLong()
	{
		return scale == 0 ? 0 : value / scale;
	}

	/**
	 * The quotient as a decimal; a zero scale throws ArithmeticException.
	 */
	public final Decimal toDecimal()
	{
		return Decimal.op_Division(new Decimal(Long.toString(value)), new Decimal(Long.toString(scale)));
	}

	/**
	 * Value and scale, for example "1/125".
	 */
	@Override
	public String toString()
	{
		return value + "/" + scale;
	}
}
