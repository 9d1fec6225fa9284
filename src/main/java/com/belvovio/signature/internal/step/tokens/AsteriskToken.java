/*
 * Token for an asterisk, with type code 14, which prints as "*".
 */
package com.belvovio.signature.internal.step.tokens;

public class AsteriskToken extends Token
{
    /**
     * The instance returned by getInstance has -1 for its line and column instead of a source
     * position.
     */
    private static AsteriskToken INSTANCE = new AsteriskToken(-1, -1);

    public int getTokenType()
    {
        return 14; // Asterisk
    }

    public AsteriskToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return "*";
    }

    public static AsteriskToken getInstance()
    {
        return INSTANCE;
    }

}
