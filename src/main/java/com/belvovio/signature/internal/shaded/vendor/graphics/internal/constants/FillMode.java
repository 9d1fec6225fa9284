/*
 * Wraps an int from 0 to 5 in instances held by the class itself. The private constructor keeps
 * other code from making new ones, and getValue, equals and hashCode all work off the same int, so
 * two instances with equal values compare equal.
 */
package com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants;

public final class FillMode
{

    private int value;

    private FillMode(int value)
    {
        this.value = value;
    }

    private static final FillMode Zero = new FillMode(0);

    private static final FillMode One = new FillMode(1);

    private static final FillMode Two = new FillMode(2);

    private static final FillMode Three = new FillMode(3);

    private static final FillMode Four = new FillMode(4);

    private static final FillMode Five = new FillMode(5);

    public int getValue()
    {
        return value;
    }


    public int hashCode()
    {
        return value;
    }


    public boolean equals(Object obj)
    {
        if (!(obj instanceof FillMode))
        {
            return false;
        }
        else
        {
            return value == ((FillMode)obj).value;
        }
    }


}
