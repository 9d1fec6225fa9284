/*
 * Token for a real literal, with type code 3, holding a double.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.calendars.Culture;

public class RealToken extends Token
{
    private double value;

    public int getTokenType()
    {
        return 3; // Real
    }

    public final double getValue()
    {
        return value;
    }

    public RealToken(double value, int line, int column)
    {
        super(line, column);
        this.value = value;
    }

    public String toString()
    {
        // Pins the en-US culture so that the output of the 0.0###### pattern does not depend on
        // the default locale.
        return DoubleChecks.format(getValue(), "0.0######", Culture.getCulture("en-US"));
    }

}
