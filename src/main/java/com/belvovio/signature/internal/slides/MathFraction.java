/*
 * Models a fraction as a numerator, a denominator and an int fraction type, with its own format
 * holder for the control character. getChildren returns the numerator and then the denominator.
 * isLinearFraction combines the type with whether any control formatting is set.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents a mathematical fraction.
 */
public final class MathFraction extends MathElementBase implements IMathFraction, ControlCharacterHolder
{
    /**
     * No value is checked; any int is stored as given.
     */
    private int fractionType;

    /**
     * Gets the fraction type.
     *
     */
    public final int getFractionType()
    {
        return fractionType;
    }

    /**
     * Sets the fraction type.
     *
     */
    public final void setFractionType(int value)
    {
        fractionType = value;
    }

    private IMathElement numerator;

    /**
     * Gets the numerator.
     *
     */
    public final IMathElement getNumerator()
    {
        return numerator;
    }

    private void setNumerator(IMathElement value)
    {
        numerator = value;
    }

    private IMathElement denominator;

    /**
     * Gets the denominator.
     *
     */
    public final IMathElement getDenominator()
    {
        return denominator;
    }

    private void setDenominator(IMathElement value)
    {
        denominator = value;
    }


    /**
     * The numerator and denominator are stored without null checks.
     */
    public MathFraction(IMathElement numerator, IMathElement denominator, int fractionType)
    {
        setNumerator(numerator);
        setDenominator(denominator);
        setFractionType(fractionType);
        // The holder is final and starts empty, which keeps isLinearFraction true for type 1 until
        // formatting is added.
        controlProperties = new PortionFormatHolder();
    }


    public MathFraction(IMathElement numerator, IMathElement denominator)
    {
        // Type 1 is the default for the two-argument constructor.
        this(numerator, denominator, 1);
    }

    /**
     * Gets an array of child elements.
     *
     */
    public final IMathElement[] getChildren()
    {
        return getChildren(getNumerator(), getDenominator());
    }

    final boolean isLinearFraction()
    {
        // Example: type 1 with an empty holder gives true; type 1 with a format set, or type 0,
        // gives false.
        return getFractionType() == 1 && controlProperties.isEmpty();
    }

    final PortionFormatHolder controlProperties;


    /**
     * Gets handler's portion format.
     *
     */
    public final PortionFormatHolder getControlCharacterProperties()
    {
        return controlProperties;
    }
}
