/*
 * Holds a TIFF-style fraction as long fields, but converts it as if each part were an unsigned
 * 32-bit value. The one-argument constructor makes a whole number over 1, and the no-argument one
 * leaves 0/0. Equality and hashing work on the stored pair after truncateLong, not on the reduced
 * value.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class LongRational
{
	private long denominator;

	private long numerator;

	public LongRational()
	{
	}

	/**
	 * @param n numerator
	 */
	public LongRational(long n)
	{
		this.numerator = n;
		this.denominator = 1;
	}

	/**
	 * @param n numerator
	 * @param d denominator
	 */
	public LongRational(long n, long d)
	{
		this.numerator = n;
		this.denominator = d;
	}

	/**
	 * @return the denominator
	 */
	public long getDenominator()
	{
		return denominator;
	}

	/**
	 * @return the numerator
	 */
	public long getNumerator()
	{
		return numerator;
	}

	public float toFloat()
	{
		// Masking keeps only the low 32 bits as unsigned, so a stored -1 counts as 4294967295 and
		// any higher bits are dropped. Floating division turns a zero denominator into Infinity or
		// NaN.
		return ((float)(numerator & 0xFFFFFFFFL)) / (denominator & 0xFFFFFFFFL);
	}

	public double toDouble()
	{
		// The numerator is masked and widened to double, but the denominator goes through float
		// first. A large denominator can therefore lose precision before the division.
		return ((double)(numerator & 0xFFFFFFFFL)) / ((float)(denominator & 0xFFFFFFFFL));
	}

	@Override
	public String toString()
	{
		// Uses the same layout as the int version: the "F2" value, then numerator/denominator in
		// parentheses.
		return StringUtils.concatValues(new Object[] { DoubleChecks.format(this.toDouble(), "F2"), " (", LongUtil.format(numerator), "/", LongUtil.format(denominator), Character.valueOf(')') });
	}

	public static boolean isEqual(LongRational i1, LongRational i2)
	{
		if (!ObjectUtil.referenceEquals(i1, null) && !ObjectUtil.referenceEquals(i2, null))
		{
			return (TypeUtils.truncateLong(Long.valueOf(i1.numerator), 10) == TypeUtils.truncateLong(Long.valueOf(i2.numerator), 10))
				&& (TypeUtils.truncateLong(Long.valueOf(i1.denominator), 10) == TypeUtils.truncateLong(Long.valueOf(i2.denominator), 10));
		}
		else
		{
			// Equal only when both are null; one null operand makes the result false.
			return ObjectUtil.referenceEquals(i1, null) && ObjectUtil.referenceEquals(i2, null);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		return LongRational.isEqual(this, TypeUtils.cast(obj, LongRational.class));
	}

	@Override
	public int hashCode()
	{
		// The result is the XOR of the truncated numerator and denominator, narrowed to int, so
		// swapped pairs collide but equal objects share a hash.
		return TypeUtils.truncateInt(Long.valueOf(TypeUtils.truncateLong(Long.valueOf(numerator), 10) ^ TypeUtils.truncateLong(Long.valueOf(denominator), 10)), 10);
	}
}
