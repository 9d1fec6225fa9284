package com.belvovio.signature.domain.numbers;

import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;

/**
 * A signed rational number as stored in an image tag: a signed 32-bit numerator followed by a
 * signed 32-bit denominator, both little-endian.
 */
public class Fraction
{
	private final int numerator;
	private final int denominator;

	/**
	 * Reads the fraction from the first eight bytes of {@code data}.
	 */
	public Fraction(byte[] data)
	{
		this.numerator = BitConverter.toInt32(data, 0);
		this.denominator = BitConverter.toInt32(data, 4);
	}

	public final int getNumerator()
	{
		return numerator;
	}

	/**
	 * The quotient; a zero denominator gives an infinity or NaN.
	 */
	public final double toDouble()
	{
		return (double) numerator / denominator;
	}

	public final float toSingle()
	{
		return (float) toDouble();
	}

	/**
	 * The quotient as a decimal; a zero denominator throws ArithmeticException.
	 */
	public final Decimal toDecimal()
	{
		return Decimal.op_Division(new Decimal(Integer.toString(numerator)), new Decimal(Integer.toString(denominator)));
	}

	/**
	 * Numerator and denominator, for example "-7/2".
	 */
	@Override
	public String toString()
	{
		return numerator + "/" + denominator;
	}
}
