package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * A class that represents a ratio stored as two 32-bit integers.
 */
public class Rational2
{
    /**
     * The default tolerance for conversion from a double or single.
     */
	public static final double DEFAULT_TOLERANCE = 0.000001;
    /**
     * The denominator of the ratio.
     */
	private int denominator;
    /**
     * The numerator of the ratio.
     */
	private int numerator;

    /**
     * Initializes a new instance of the Rational2 class with a denominator of 1.
     * 
     * @param numerator
     *            The numerator of the rational.
     */
    public Rational2(int numerator)
    {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the Rational2 class.
     * 
     * @param numerator
     *            The numerator of the rational.
     * @param denominator
     *            The denominator of the rational.
     */
    public Rational2(int numerator, int denominator)
    {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Initializes a new instance of the Rational2 class.
     */
    public Rational2() {
	}


	/**
     * Gets the denominator.
     * 
     * @value The denominator.
     */
    public final int getDenominator()
    {
        return this.denominator;
    }

    /**
     * Gets the numerator.
     * 
     * @value The numerator.
     */
    public final int getNumerator()
    {
        return this.numerator;
    }

    /**
     * Approximates the rational from a float using the default tolerance.
     * 
     * @param value
     *            The value of the rational.
     * @return A rational approximating the given float.
     */
    public static Rational2 fromFloat(float value)
    {
        return Rational2.approximateFloat(value, DEFAULT_TOLERANCE);
    }

    /**
     * Approximates the rational from a double using the default tolerance.
     * 
     * @param value
     *            The value of the rational.
     * @return A rational approximating the given double.
     */
    public static Rational2 fromDouble(double value)
    {
        return Rational2.approximate(value, DEFAULT_TOLERANCE);
    }

    /**
     * Returns a float representing this rational.
     * 
     * @return A float representing this rational.
     */
    public final float floatValue()
    {
        // Plain division with no zero check. The no-argument constructor leaves both fields 0, so
        // this and doubleValue give NaN, and n/0 with nonzero n gives infinity.
        return ((float)this.numerator / (float)this.denominator);
    }

    /**
     * Returns a double representing this rational.
     * 
     * @return A double representing this rational.
     */
    public final double doubleValue()
    {
        return ((double)this.numerator / (double)this.denominator);
    }

    /**
     * Returns a string representing this rational.
     * 
     * @return A string representing this rational.
     */
    @Override
    public String toString()
    {
        return StringHelper.concat8(new Object[] { DoubleHelper.format(this.doubleValue(), "F2"), " (", Int32.toString(this.numerator), "/", Int32.toString(this.denominator), Character.valueOf(')') });
    }

    /**
     * Approximates the rational from a float with a specified tolerance.
     * 
     * @param value
     *            The value of the rational.
     * @param tolerance
     *            The tolerance of the conversion.
     * @return A rational approximating the given float.
     */
    public static Rational2 approximateFloat(float value, double tolerance)
    {
        // Same search as approximate; the float is widened to double for each comparison.
        int numerator = 1;
        int denominator = 1;
        double quotient = (double)numerator / (double)denominator;

        while (MathUtil.abs(quotient - value) > tolerance)
        {
            if (quotient < value)
            {
                numerator++;
            }
            else
            {
                denominator++;
                numerator = TypeHelper.toInt32(MathUtil.round(value * denominator), 14);
            }

            quotient = (double)numerator / (double)denominator;
        }

        return new Rational2(numerator, denominator);
    }

    /**
     * Approximates the rational from a double with a specified tolerance.
     * 
     * @param value
     *            The value of the rational.
     * @param tolerance
     *            The tolerance of the conversion.
     * @return A rational approximating the given double.
     */
    public static Rational2 approximate(double value, double tolerance)
    {
        int numerator = 1;
        int denominator = 1;
        double quotient = (double)numerator / (double)denominator;

        // Raises the numerator while the quotient is below value. Otherwise it adds one to the
        // denominator and sets the numerator to the nearest whole count. For 2.5 the steps are
        // 1/1, 2/1, 3/1, then 5/2, which matches. 0 ends as 0/2, not 0/1. Larger values need more
        // steps, since the numerator climbs by one from 1.
        while (MathUtil.abs(quotient - value) > tolerance)
        {
            if (quotient < value)
            {
                numerator++;
            }
            else
            {
                denominator++;
                numerator = TypeHelper.toInt32(MathUtil.round(value * denominator), 14);
            }

            quotient = (double)numerator / (double)denominator;
        }

        return new Rational2(numerator, denominator);
    }

    /**
     * Determines if two rationals are equal.
     * 
     * @param first
     *            The first rational to compare.
     * @param second
     *            The second rational to compare.
     * @return A boolean value indicating if objects are equal.
     */
    public static boolean isEqual(Rational2 first, Rational2 second)
    {
        // Two nulls are equal and one null is not. Comparison is field by field, so 1/2 and 2/4
        // differ.
        return !ObjectTypes.referenceEquals(first, null) && !ObjectTypes.referenceEquals(second, null) ? first.numerator
                == second.numerator && first.denominator == second.denominator
                : ObjectTypes.referenceEquals(first, null) && ObjectTypes.referenceEquals(second, null);
    }

    /**
     * Determines if two rationals are not equal.
     * 
     * @param first
     *            The first rational to compare.
     * @param second
     *            The second rational to compare.
     * @return A boolean value indicating if objects are not equal.
     */
    public static boolean isNotEqual(Rational2 first, Rational2 second)
    {
        return !Rational2.isEqual(first, second);
    }

    /**
     * Determines if an object is equal to the rational.
     * 
     * @param obj
     *            The object to compare.
     * @return A boolean value indicating if objects are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        // this is never null here, so a null obj gives false.
        return Rational2.isEqual(this, TypeHelper.asType(obj, Rational2.class));

    }

    /**
     * Gets a hash value for the rational.
     * 
     * @return A hash value for the rational.
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals, which compares fields exactly: 1/2 hashes to 3 and 2/4 to 6.
        return this.numerator ^ this.denominator;
    }
}
