/*
 * Integer constants for text alignment, registered with EnumBase under display names so that
 * values can be mapped to names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TextAlignment2 extends EnumBase
{
    public static final int CENTER = 0;
    public static final int INSET = 1;
    public static final int OUTSET = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    static
    {
        // Runs when the class initializes. Each name is paired with the same number as its
        // constant, so changing a constant means changing its addValue entry too.
        EnumBase.register(new EnumBase.EnumDefinition(TextAlignment2.class, Integer.class)
        {
            {
                addValue("Center", 0L);
                addValue("Inset", 1L);
                addValue("Outset", 2L);
                addValue("Left", 3L);
                addValue("Right", 4L);
            }
        });
    }

    /**
     * The private constructor means the class is never instantiated and is used only for its
     * constants.
     */
    private TextAlignment2()
    {
    }
}
