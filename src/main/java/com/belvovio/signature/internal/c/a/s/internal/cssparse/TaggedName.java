/*
 * Holds a fixed name with a list of string parts; toString gives the name alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class TaggedName
{
    public TaggedName(String name)
    {
        this.name = name;
        // Single-argument instances all share the one static EMPTY list instead of each getting
        // its own.
        setParts(emptyParts());        
    }

    public TaggedName(String name, String[] parts)
    {
        this.name = name;
        setParts(new List<String>(
                com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(parts)));
    }

    public static List<String> emptyParts()
    {
        return EMPTY;
    }

    private static final List<String> EMPTY = 
            new List<String>(0);

    public final String getName()
    {
        return name;
    }

    private final String name;

    public final List<String> getParts()
    {
        return parts;
    }

    /**
     * The only writer of parts, called once from each constructor, so parts never changes after
     * construction.
     */
    private void setParts(List<String> value)
    {
        parts = value;
    }

    private List<String> parts;

    @Override
    public String toString()
    {
        return getName();
    }
}
