/*
 * Token for a comma, with type code 12, which prints as "," and keeps a private shared instance at
 * line and column -1.
 */
package com.belvovio.signature.internal.step.tokens;

public class CommaToken extends Token
{
    private static CommaToken INSTANCE = new CommaToken(-1, -1);

    public int getTokenType()
    {
        return 12; // Comma
    }

    public CommaToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return ",";
    }


}
