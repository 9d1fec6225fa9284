/*
 * Token for a semicolon, with type code 0, which prints as ";" and keeps a private shared instance
 * at line and column -1.
 */
package com.belvovio.signature.internal.step.tokens;

public class SemicolonToken extends Token {

    private static SemicolonToken INSTANCE = new SemicolonToken(-1, -1);

    public int getTokenType()
    {
        return 0; // Semicolon
    }

    public SemicolonToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return ";";
    }

}
