/*
 * Token for a string literal, with type code 4. It prints the stored value between single quotes
 * without changing it, so the value abc prints as 'abc'.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class StringToken extends Token
{
    private String value;

    public int getTokenType()
    {
        return 4; // String
    }

    public final String getValue()
    {
        return value;
    }

    public StringToken(String value, int line, int column)
    {
        super(line, column);
        this.value = value;
    }

    public String toString()
    {
        return StringUtils.concat(new String[] {"'", getValue(), "'"});
    }

}
