package com.belvovio.signature.internal.tiff;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents the TIFF _Rational value with numerator and denominator as integers.
 */
public class IntRational {

    /**
     * The default instance is 0/0, so getValueD then returns NaN.
     */
    private int denominator = 0;
    private int nominator = 0;

    public IntRational() {

    }

    /**
     * Stored as given, with no reduction and no zero-denominator check.
     */
    public IntRational(int nominator, int denominator)
    {
        this.nominator = nominator;
        this.denominator = denominator;
    }

    // Gets the denominator value
    public int getDenominator() {
        return this.denominator;

    }

    // Gets the nominator value
    public int getNominator()
    {
        return this.nominator;
    }

	/**
     * Returns decimal representation of the rational
	 *
	 * @return The decimal representation
	 */
    public double getValueD()
    {
        // The cast to double comes before the division. Example: 1/2 gives 0.5, where int division
        // would give 0.
        return (double) this.nominator / this.denominator;
    }

	/**
     * Converts current value to the string expression
	 *
	 * @return The string expression which represents current value
	 */
    @Override
    public String toString()
    {
        return StringUtils.concat(new Object[]{DoubleChecks.format(this.getValueD(), "F2"), " (", NumberFormatter.toStringDefault(nominator), "/", NumberFormatter.toStringDefault(denominator), Character.valueOf(')')});
    }


	/**
     * Compares two rational values for equality
	 *
     * @param obj The rational value to compare
	 * @return True if rational are equal
	 */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (obj instanceof IntRational) {
            IntRational value = (obj instanceof IntRational) ? (IntRational) obj : null;
            // Compares the fields, not the values, so 1/2 and 2/4 are unequal.
            return value.nominator == this.nominator && value.denominator == this.denominator;
        } else {

            // not equal the types
            return false;
        }
    }

	/**
     * Gets a hash value for the current object
	 *
	 * @return The hash value
	 */
    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal values hash alike. Example: 1/2 hashes to 1
        // ^ 2 = 3.
        return nominator ^ denominator;
    }

};
