/*
 * Token naming a constant value, with type code 6. It stores the name unchanged and prints it
 * after an "@" prefix, so the name PI prints as @PI.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ConstantValueToken extends Token
{
    private String name;

    public int getTokenType()
    {
        return 6; // ConstantValue
    }

    public final String getName()
    {
        return name;
    }

    public ConstantValueToken(String name, int line, int column)
    {
        super(line, column);
        this.name = name;
    }

    public String toString()
    {
        return StringUtils.concat(new String[] {"@", getName()});
    }

}
