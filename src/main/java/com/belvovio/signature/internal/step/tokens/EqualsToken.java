/*
 * Token for an equals sign, with type code 13, which prints as "=" and keeps a private shared
 * instance at -1,-1.
 */
package com.belvovio.signature.internal.step.tokens;

public class EqualsToken extends Token
{
    private static EqualsToken INSTANCE = new EqualsToken(-1, -1);

    public int getTokenType()
    {
        return 13; // Equals
    }

    public EqualsToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return "=";
    }

}
