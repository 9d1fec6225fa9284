/*
 * Registers five line cap styles, numbered 1 to 5, with EnumBase in a static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class LineCapStyle
        extends EnumBase
{
    /**
     * Values start at 1, so 0 has no entry in this table.
     */
    public static final int UNSPECIFIED = 1;
    public static final int BUTT = 2;
    public static final int ROUND = 3;
    public static final int PROJECTING_SQUARE = 4;
    public static final int TRIANGLE = 5;

    static {
        EnumBase.register(new NestedClass());
    }

    private LineCapStyle()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(LineCapStyle.class, Integer.class);
            // Registered names use mixed case and differ from the constant names, for example
            // ProjectingSquare for PROJECTING_SQUARE.
            add("Unspecified", 1L);
            add("Butt", 2L);
            add("Round", 3L);
            add("ProjectingSquare", 4L);
            add("Triangle", 5L);
        }
    }
}
