package com.belvovio.signature.internal.c.a.pd.internal.values3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.valuetypes.XmpValue;

/**
 * Class that stores fraction in {@code numerator/denominator}.
 */
public class Fraction extends XmpValue
{
    /**
     * Stored numerator value.
     */
    private int numerator;
    /**
     * Stored denominator value.
     */
    private int denominator;

    /**
     * Initializes a new instance of the {@link Fraction} class.
     * @param numerator fractional numerator to represent. Numerator should be grater zero.
     * @param denominator fractional denominator to represent. Denominator should be grater zero.
     */
    public Fraction(int numerator, int denominator)
    {
        // Zero is rejected as well as negatives, so a value built here never divides by zero.
        if (numerator <= 0)
        {
            throw new ArgumentOutOfRangeException("numerator", "Numberator should be grater zero.");
        }
        if (denominator <= 0)
        {
            throw new ArgumentOutOfRangeException("denominator", "Denominator should be grater zero.");
        }

        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Gets the numerator in fraction.
     *
     * @return The numerator of actual fraction.
     */
    public int getNumerator()
    {
        return numerator;
    }

    /**
     * Gets denominator in fraction.
     *
     * @return The denominator of actual fraction.
     */
    public int getDenominator()
    {
        return denominator;
    }

    /**
     * Sets denominator in fraction.
     *
     * @param denominator denominator
     */
    public void setDenominator(int denominator)
    {
        this.denominator = denominator;
    }

    /**
     * Gets floating point value of current fraction.
     *
     * @return Floating point value.
     */
    public float getFloatValue()
    {
        // Both sides are cast first so this is float division: 1/2 gives 0.5, not 0, and 1/3 gives
        // about 0.33333334.
        return (float) numerator / (float) denominator;
    }

    /**
     * Gets fraction string representation.
     * @return fraction string in the form of {@code numerator/denominator}.
     */
    @Override
    public String getXmpRepresentation()
    {
        // Numerator 3 and denominator 4 give "3/4".
        return StringFormatter.format("{0}/{1}", new Object[]{numerator, denominator});
    }
}
