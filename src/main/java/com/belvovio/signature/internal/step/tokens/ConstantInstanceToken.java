/*
 * Token naming a constant instance, with type code 5. It stores the name as given and prints it
 * after a "#" prefix, so the name PI prints as #PI.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ConstantInstanceToken extends Token
{
    private String name;

    public int getTokenType()
    {
        return 5; // ConstantInstance
    }

    public final String getName()
    {
        return name;
    }

    public ConstantInstanceToken(String name, int line, int column)
    {
        super(line, column);
        this.name = name;
    }

    public String toString()
    {
        return StringUtils.concat(new String[] {"#", getName()});
    }

}
