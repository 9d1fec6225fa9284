/*
 * Registers five horizontal alignment codes, 0 to 4, with EnumBase when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class HorizontalAlignment2
        extends EnumBase
{
    public static final int NORMAL_HORIZONTAL = 0;
    public static final int LEFT = 1;
    public static final int CENTRE = 2;
    public static final int RIGHT = 3;
    public static final int CONTINUOUS_HORIZONTAL = 4;

    static {
        EnumBase.register(new NestedClass());
    }

    private HorizontalAlignment2()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(HorizontalAlignment2.class, Integer.class);
            // Names are registered in mixed case, such as NormalHorizontal, and differ from the
            // constant names, so a lookup by name must use these spellings.
            add("NormalHorizontal", 0L);
            add("Left", 1L);
            add("Centre", 2L);
            add("Right", 3L);
            add("ContinuousHorizontal", 4L);
        }
    }
}
