/*
 * Registers four scaling modes, ABSOLUTE 0, SCALED 1, FRACTIONAL 2 and MM 3, with EnumBase when
 * the class is initialized; the registered names match the constant names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ScalingMode
        extends EnumBase
{
    public static final int ABSOLUTE = 0;
    public static final int SCALED = 1;
    public static final int FRACTIONAL = 2;
    public static final int MM = 3;

    static {
        EnumBase.register(new NestedClass());
    }

    /**
     * Private; only the constants are used.
     */
    private ScalingMode()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(ScalingMode.class, Integer.class);
            add("ABSOLUTE", 0L);
            add("SCALED", 1L);
            add("FRACTIONAL", 2L);
            add("MM", 3L);
        }
    }
}
