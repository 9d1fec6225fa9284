/*
 * Holds one style item's name, value and visibility. Only the value has a setter, and it is
 * package-private, so code outside this package can only read.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

public class StyleEntry
{
    /**
     * No method here assigns visible or name, so they keep their defaults of false and null.
     */
    private boolean visible;
    private String value;
    private String name;

    public final boolean isVisible()
    {
        return visible;
    }

    public final String getValue()
    {
        return value;
    }

    final void setValue(String value)
    {
        this.value = value;
    }

    public final String getName()
    {
        return name;
    }
}
