/*
 * Wraps the int codes 1 to 16 as sixteen shared constants, Code1 to Code16, each holding its own
 * number, so CodeN.getValue() returns N; e.g. Code12 gives 12. The private constructor limits
 * instances to these constants, and equality and hashing both use the stored int.
 */
package com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants;

public final class PaletteIndex
{

    private int value;

    private PaletteIndex(int value)
    {
        this.value = value;
    }

    public static final PaletteIndex Code1 = new PaletteIndex(1);

    public static final PaletteIndex Code2 = new PaletteIndex(2);

    public static final PaletteIndex Code3 = new PaletteIndex(3);

    public static final PaletteIndex Code4 = new PaletteIndex(4);

    public static final PaletteIndex Code5 = new PaletteIndex(5);

    public static final PaletteIndex Code6 = new PaletteIndex(6);

    public static final PaletteIndex Code7 = new PaletteIndex(7);

    public static final PaletteIndex Code8 = new PaletteIndex(8);

    public static final PaletteIndex Code9 = new PaletteIndex(9);

    public static final PaletteIndex Code10 = new PaletteIndex(10);

    public static final PaletteIndex Code11 = new PaletteIndex(11);

    public static final PaletteIndex Code12 = new PaletteIndex(12);

    public static final PaletteIndex Code13 = new PaletteIndex(13);

    public static final PaletteIndex Code14 = new PaletteIndex(14);

    public static final PaletteIndex Code15 = new PaletteIndex(15);

    public static final PaletteIndex Code16 = new PaletteIndex(16);

    public int getValue()
    {
        return value;
    }


    /**
     * The hash is the code itself, so the sixteen constants hash to 1 through 16 and never collide
     * with each other.
     */
    public int hashCode()
    {
        return value;
    }


    public boolean equals(Object obj)
    {
        if (!(obj instanceof PaletteIndex))
        {
            return false;
        }
        else
        {
            return value == ((PaletteIndex)obj).value;
        }
    }

}
