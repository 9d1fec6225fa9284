/*
 * Stores three independent ints, each written through its own setter; they default to 0 and may be
 * set in any order.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class TripleValue extends SimpleRecord
{
    private int firstValue;

    public final void setFirstValue(int value)
    {
        this.firstValue = value;
    }

    private int secondValue;

    public final void setSecondValue(int value)
    {
        this.secondValue = value;
    }

    private int thirdValue;

    public final void setThirdValue(int value)
    {
        this.thirdValue = value;
    }
}
