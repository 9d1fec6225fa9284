/*
 * Registers six hatch styles, numbered 1 to 6, with EnumBase in a static initializer; the
 * constants and the add calls carry the same values and spellings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HatchStyle
        extends EnumBase
{
    /**
     * Numbering starts at 1, so 0 has no entry here, unlike tables such as Direction2 that start
     * at 0.
     */
    public static final int HORIZONTAL_LINES = 1;
    public static final int VERTICAL_LINES = 2;
    public static final int POSITIVE_SLOPE_LINES = 3;
    public static final int NEGATIVE_SLOPE_LINES = 4;
    public static final int HORIZONTAL_VERTICAL_CROSSHATCH = 5;
    public static final int POSITIVE_NEGATIVE_CROSSHATCH = 6;

    static {
        EnumBase.register(new NestedClass());
    }

    /**
     * Private; the class only carries constants.
     */
    private HatchStyle()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(HatchStyle.class, Integer.class);
            add("HORIZONTAL_LINES", 1L);
            add("VERTICAL_LINES", 2L);
            add("POSITIVE_SLOPE_LINES", 3L);
            add("NEGATIVE_SLOPE_LINES", 4L);
            add("HORIZONTAL_VERTICAL_CROSSHATCH", 5L);
            add("POSITIVE_NEGATIVE_CROSSHATCH", 6L);
        }
    }
}
