package com.belvovio.signature.internal.imaging.tiff;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Integer rational kept exactly as given, never reduced, so 1/2 and 2/4 are unequal.
 */
public class IntRational
{

	private int denominator;
	private int numerator;

	/**
	 * The default instance is 0/0.
	 */
	public IntRational()
	{
	}

	/**
	 * A constructor with specific numerator and denominator values.
	 * 
	 * @param numerator The numerator.
	 * @param denominator The denominator.
	 */
	public IntRational(int numerator, int denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * Gets the denominator value.
	 */
	public final int getDenominator()
	{
		return denominator;
	}

	/**
	 * Gets the numerator value.
	 */
	public final int getNumerator()
	{
		return numerator;
	}

	/**
	 * Gets the rational value as double.
	 * 
	 * @return The value.
	 */
	public final double getValue()
	{
		// Division is in double, so a zero denominator gives infinity, or NaN for 0/0, rather than
		// an exception.
		return (double)((double)numerator / denominator);
	}

	/**
	 * Returns a string that represents the current object.
	 */
	@Override
	public String toString()
	{
		// For example, 3/4 is shown as "0.75 (3/4)".
		return StringHelper.concat(new Object[]{DoubleUtils.toString(getValue(), "F2"), " (", Int32Helper.toString(numerator), "/", Int32Helper.toString(denominator), Character.valueOf(')')});
	}

	public static boolean valuesEqual(IntRational n1, IntRational n2)
	{
		// Two nulls are equal. A null and a non-null are not.
		return !ObjectUtils.referenceEquals(n1, null) && !ObjectUtils.referenceEquals(n2, null) ? (n1.numerator == n2.numerator && n1.denominator == n2.denominator) : (ObjectUtils.referenceEquals(n1, null) && ObjectUtils.referenceEquals(n2, null));
	}

	/**
	 * Determines whether the specified object is equal to the current object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return IntRational.valuesEqual(this, TypeHelper.cast(obj, IntRational.class));
	}

	/**
	 * Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode()
	{
		// Equal fields give equal hashes, consistent with equals.
		return numerator ^ denominator;
	}

}
