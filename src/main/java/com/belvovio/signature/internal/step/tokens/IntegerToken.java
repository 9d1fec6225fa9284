/*
 * Token for an integer literal, with type code 2, holding an int value. Its printed text comes
 * entirely from NumberFormatter.format applied to that value.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;

public class IntegerToken extends Token
{
    private int value;

    public int getTokenType()
    {
        return 2; // Integer
    }

    public final int getValue()
    {
        return value;
    }

    public IntegerToken(int value, int line, int column)
    {
        super(line, column);
        this.value = value;
    }

    public String toString()
    {
        return NumberFormatter.format(getValue());
    }

}
