/*
 * Integer constants naming the four sides of a border, used by BorderSet as array indexes. The
 * class registers them with the library's Enum support under the names Left, Top, Right and Bottom
 * when it loads.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.borders;

import com.belvovio.signature.internal.core.ported.lib.system.Enum;

final class Side extends Enum
{
    /**
     * Values must stay 0 to 3, since BorderSet stores the sides in a four-slot array.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private Side()
    {
    }

    static
    {
        Enum.register(new SideEnumDefinition());
    }

    private static final class SideEnumDefinition extends SimpleEnum
    {
        SideEnumDefinition()
        {
            super(Side.class, Integer.class);
            addConstant("Left", LEFT);
            addConstant("Top", TOP);
            addConstant("Right", RIGHT);
            addConstant("Bottom", BOTTOM);
        }
    }
}
