/*
 * Wraps the int codes 1 to 4 as four shared constants built by a private constructor. equals and
 * hashCode use only the int, so the constants compare by value and can serve as map keys.
 */
package com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants;

public class LineKind
{

    private int value;


    private LineKind(int value)
    {
        this.value = value;
    }

    public static final LineKind One = new LineKind(1);

    public static final LineKind Two = new LineKind(2);

    public static final LineKind Three = new LineKind(3);

    public static final LineKind Four = new LineKind(4);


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
        if (!(obj instanceof LineKind))
        {
            return false;
        }
        else
        {
            return value == ((LineKind)obj).value;
        }
    }


}
