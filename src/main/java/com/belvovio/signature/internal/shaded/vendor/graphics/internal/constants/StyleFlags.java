/*
 * Wraps an int in three shared constants, None at 0 and the single-bit values 0x100 and 0x200. A
 * private constructor limits instances to these, and equals and hashCode rely only on the int.
 */
package com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants;

public final class StyleFlags
{

    private int value;

    private StyleFlags(int value)
    {
        this.value = value;
    }

    public static final StyleFlags None = new StyleFlags(0);

    public static final StyleFlags Half = new StyleFlags(0x100);

    public static final StyleFlags Full = new StyleFlags(0x200);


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
        if (!(obj instanceof StyleFlags))
        {
            return false;
        }
        else
        {
            return value == ((StyleFlags)obj).value;
        }
    }

}
