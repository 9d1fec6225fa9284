/*
 * Holds a TIFF-style fraction as a signed int numerator and denominator, with value equality and a
 * readable form. The no-argument constructor leaves both fields at 0. Equality compares the stored
 * pair exactly and does not reduce the fraction, so 1/2 and 2/4 are not equal.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class IntRational
{
	private int denominator;

	private int numerator;

	public IntRational()
	{
	}

	/**
	 * @param n
	 *            numerator
	 * @param d
	 *            denominator
	 */
	public IntRational(int n, int d)
	{
		this.numerator = n;
		this.denominator = d;
	}

	public int getDenominator()
	{
		return denominator;
	}

	public int getNumerator()
	{
		return numerator;
	}

	public double toDouble()
	{
		// The numerator is widened to double first, so a zero denominator gives Infinity or NaN
		// instead of throwing.
		return ((double)numerator) / denominator;
	}

	@Override
	public String toString()
	{
		// Puts the decimal value, formatted with "F2", before the raw pair in parentheses.
		return StringUtils.concatValues(new Object[] { DoubleChecks.format(this.toDouble(), "F2"), " (", NumberFormatter.format(numerator), "/", NumberFormatter.format(denominator), Character.valueOf(')') });
	}

	public static boolean isEqual(IntRational i1, IntRational i2)
	{
		if (!ObjectUtil.referenceEquals(i1, null) && !ObjectUtil.referenceEquals(i2, null))
		{
			return (i1.numerator == i2.numerator) && (i1.denominator == i2.denominator);
		}
		else
		{
			// Two null references count as equal; one null and one non-null do not.
			return ObjectUtil.referenceEquals(i1, null) && ObjectUtil.referenceEquals(i2, null);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		return IntRational.isEqual(this, TypeUtils.cast(obj, IntRational.class));
	}
	@Override
	public int hashCode()
	{
		// XOR keeps hashes consistent with equals, though 1/2 and 2/1 both hash to 3.
		return numerator ^ denominator;
	}

}
