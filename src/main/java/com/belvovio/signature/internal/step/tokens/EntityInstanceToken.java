/*
 * Token for an entity instance reference, with type code 7, holding an int id. It prints "#"
 * followed by the id formatted by NumberFormatter, and shares its prefix with
 * ConstantInstanceToken, so the two differ only by type code.
 */
package com.belvovio.signature.internal.step.tokens;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class EntityInstanceToken extends Token
{
    private int id;

    public int getTokenType()
    {
        return 7; // EntityInstance
    }

    public final int getId()
    {
        return id;
    }

    public EntityInstanceToken(int id, int line, int column)
    {
        super(line, column);
        this.id = id;
    }

    public String toString()
    {
        return StringUtils.concat(new String[] {"#", NumberFormatter.format(getId())});
    }

}
