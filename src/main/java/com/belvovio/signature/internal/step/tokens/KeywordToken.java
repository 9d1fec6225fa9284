/*
 * Token for a keyword, with type code 15. It prints its stored text unchanged, with no prefix or
 * delimiters added.
 */
package com.belvovio.signature.internal.step.tokens;

public class KeywordToken extends Token
{
    private String text;

    public int getTokenType()
    {
        return 15; // Keyword
    }

    public final String getText()
    {
        return text;
    }

    public KeywordToken(String text, int line, int column)
    {
        super(line, column);
        this.text = text;
    }

    public String toString()
    {
        return getText();
    }

}
