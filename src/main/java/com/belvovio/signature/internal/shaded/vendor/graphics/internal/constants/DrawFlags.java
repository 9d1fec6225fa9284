/*
 * Wraps an int code in three shared instances, None at 0 and the single-bit values 0x1000 and
 * 0x2000. The private constructor keeps other code from making more, and equals and hashCode both
 * rely only on the stored int.
 */
package com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants;

public final class DrawFlags
{

    private int value;

    private DrawFlags(int value)
    {
        this.value = value;
    }

    public static final DrawFlags None = new DrawFlags(0);

    public static final DrawFlags Medium = new DrawFlags(0x1000);

    public static final DrawFlags Large = new DrawFlags(0x2000);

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
        if (!(obj instanceof DrawFlags))
        {
            return false;
        }
        else
        {
            return value == ((DrawFlags)obj).value;
        }
    }


}
