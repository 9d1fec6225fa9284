/*
 * Immutable holder of one int, zero when built with no argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

public class Counter2
{
    private final int value;

    public Counter2()
    {
        this(0);
    }

    public Counter2(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }
}
