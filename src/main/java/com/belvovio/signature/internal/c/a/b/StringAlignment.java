/*
 * Names text alignment as near, center or far, with codes 0 to 2 that getValue returns.
 */
package com.belvovio.signature.internal.c.a.b;

public enum StringAlignment
{
    NEAR(0), 

    CENTER(1), 

    FAR(2);

    private final int value;

    StringAlignment(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
