package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Rational held in longs. The value getters read each part as an unsigned 32-bit number.
 */
public class LongRational
{

	private long denominator;
	private long numerator;

	public LongRational()
	{
	}

	/**
	 * A constructor with a numerator value and a denominator of 1.
	 */
	public LongRational(long value)
	{
		this.numerator = value;
		// A whole number, stored as value/1.
		this.denominator = 1L;
	}

	/**
	 * A constructor with specific numerator and denominator values.
	 */
	public LongRational(long numerator, long denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * Gets the denominator value.
	 */
	public final long getDenominator()
	{
		return denominator;
	}

	/**
	 * Gets the numerator value.
	 */
	public final long getNumerator()
	{
		return numerator;
	}

	/**
	 * Gets the rational value as float.
	 */
	public final float getFloatValue()
	{
		// Masking reads a numerator of -1 as 4294967295. A zero denominator gives infinity or NaN.
		return (float)(numerator & 0xFFFFFFFFL) / (denominator & 0xFFFFFFFFL);
	}

	/**
	 * Gets the rational value as double.
	 */
	public final double getDoubleValue()
	{
		// For example, 0xFFFFFFFF/2 gives 2147483647.5.
		return (double)((numerator & 0xFFFFFFFFL) / ((double)(denominator & 0xFFFFFFFFL)));
	}

	/**
	 * Returns a string that represents the current object.
	 */
	@Override
	public String toString()
	{
		// The text shows the unsigned value but the stored signed longs, so -1/1 reads
		// "4294967295.00 (-1/1)".
		return StringHelper.concat(new Object[]{DoubleUtils.toString(getDoubleValue(), "F2"), " (", LongConverter.toString(numerator), "/", LongConverter.toString(denominator), Character.valueOf(')')});
	}

	/**
	 * Compares the values of two instances.
	 */
	public static boolean valuesEqual(LongRational n1, LongRational n2)
	{
		// Compares the full 64-bit fields, not the masked 32-bit values.
		return !ObjectUtils.referenceEquals(n1, null) && !ObjectUtils.referenceEquals(n2, null) ? (n1.numerator == n2.numerator && n1.denominator == n2.denominator) : (ObjectUtils.referenceEquals(n1, null) && ObjectUtils.referenceEquals(n2, null));
	}

	/**
	 * Determines whether the specified object is equal to the current object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return LongRational.valuesEqual(this, TypeHelper.cast(obj, LongRational.class));
	}

	/**
	 * Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode()
	{
		// The XOR is cut to its low 32 bits.
		return (int)(numerator ^ denominator);
	}

}
