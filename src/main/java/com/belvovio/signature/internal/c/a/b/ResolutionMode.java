/*
 * Names the source of a resolution setting; each constant carries an integer code equal to its
 * ordinal.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * Specifies the resolution source.
 */
public enum ResolutionMode
{
    GRAPHICS(0), 
    CUSTOMIZED(1), 
    PRINTER(2);

    private final int value;

    ResolutionMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
