/*
 * Holds two independent strings with plain getters and setters. Both start null, and any value,
 * null included, is stored as given.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.records;

public class NamePair
{
    private String first;
    private String second;

    public final String getFirst()
    {
        return this.first;
    }

    public final void setFirst(final String value)
    {
        this.first = value;
    }

    public final String getSecond()
    {
        return this.second;
    }

    public final void setSecond(final String value)
    {
        this.second = value;
    }
}
