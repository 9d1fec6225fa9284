/*
 * Token for a left parenthesis, with type code 10, which prints as "(" and keeps a private shared
 * instance at -1,-1.
 */
package com.belvovio.signature.internal.step.tokens;

public class LeftParenToken extends Token
{
    private static LeftParenToken INSTANCE = new LeftParenToken(-1, -1);

    public int getTokenType()
    {
        return 10; // LeftParen
    }

    public LeftParenToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return "(";
    }

}
