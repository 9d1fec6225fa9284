/*
 * Token for an omitted value, with type code 1, which prints as "$" and keeps a private shared
 * instance at -1,-1.
 */
package com.belvovio.signature.internal.step.tokens;

public class OmittedToken extends Token
{
    private static OmittedToken INSTANCE = new OmittedToken(-1, -1);

    public int getTokenType()
    {
        return 1; // Omitted
    }

    public OmittedToken(int line, int column)
    {
        super(line, column);
    }

    public String toString()
    {
        return "$";
    }

}
