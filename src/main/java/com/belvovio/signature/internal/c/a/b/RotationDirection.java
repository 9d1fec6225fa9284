/*
 * Gives the two rotation directions, clockwise as 0 and anti-clockwise as 1, and getValue returns
 * that code.
 */
package com.belvovio.signature.internal.c.a.b;

public enum RotationDirection
{
    CLOCKWISE(0), 

    ANTI_CLOCKWISE(1);

    private final int value;

    RotationDirection(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
