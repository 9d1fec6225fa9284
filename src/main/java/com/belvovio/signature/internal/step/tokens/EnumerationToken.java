/*
 * Token for an enumeration value, with type code 9. It stores the name unchanged and prints it
 * between dots, so the name TRUE prints as .TRUE.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class EnumerationToken extends Token
{
    private String name;

    public int getTokenType()
    {
        return 9; // Enumeration
    }

    public final String getName()
    {
        return name;
    }

    public EnumerationToken(String name, int line, int column)
    {
        super(line, column);
        this.name = name;
    }

    public String toString()
    {
        return StringUtils.concat(new String[] {".", getName(), "."});
    }
}
