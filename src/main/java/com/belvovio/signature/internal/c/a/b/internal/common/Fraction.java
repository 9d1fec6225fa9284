/*
 * Holds a ratio of two positive ints that converts to a float through getValue() and renders as
 * "numerator/denominator" through name(). The constructor is the only writer of the numerator and
 * rejects parts below 1, while the public setDenominator stores any int without that check.
 */
package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.arrayutil.ErrorText;

public class Fraction extends NamedBase {
    //
    // Represents the numerator.
    //
    private int numerator;

    //
    // Represents the denominator.
    //
    private int denominator;

    //
    // Gets the value of the numerator property.
    //
    public final int getNumerator() {
        return this.numerator;
    }

    private void setNumerator(int value) {
        this.numerator = value;
    }

    //
    // Gets the value of the denominator property.
    //
    public final int getDenominator() {
        return this.denominator;
    }

    public final void setDenominator(int value) {
        this.denominator = value;
    }

    public final float getValue() {
        // Casting the numerator first makes the division floating point, so 3/4 yields 0.75
        // instead of integer 0.
        return ((float) this.getNumerator()) / this.getDenominator();
    }

    //
    // Initializes a new instance of the Fraction class.
    //
    public Fraction(int num, int denom) {
        // The numerator is checked first, so new Fraction(0, 0) reports the numerator.
        if (num <= 0) {
            throw new ArgumentOutOfRangeException2("numerator", "Numberator should be grater zero.");
        }
        if (denom <= 0) {
            throw new ArgumentOutOfRangeException2("denominator", "Denominator should be grater zero.");
        }
        this.setNumerator(num);
        this.setDenominator(denom);
    }

    @Override
    public String name() {
        // For 3 and 4 this yields "3/4".
        return ErrorText.format("{0}/{1}", new Object[]{this.getNumerator(), this.getDenominator()});
    }
}
