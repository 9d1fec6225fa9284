/*
 * Abstract base for CSS values; each subclass passes a byte type code and renders itself as text.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssvalue;

public abstract class CssValue
{
    private byte type;

    protected CssValue(byte type)
    {
        this.type = type;
    }

    @Override
    public abstract String toString();
}
