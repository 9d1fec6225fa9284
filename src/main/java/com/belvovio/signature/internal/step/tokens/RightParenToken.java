/*
 * Token for a right parenthesis, with type code 11, which prints as ")" and keeps a private shared
 * instance at -1,-1.
 */
package com.belvovio.signature.internal.step.tokens;

public class RightParenToken extends Token
{
    private static RightParenToken INSTANCE = new RightParenToken(-1, -1);

    public int getTokenType()
    {
        return 11; // RightParen
    }

    public RightParenToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return ")";
    }

}
