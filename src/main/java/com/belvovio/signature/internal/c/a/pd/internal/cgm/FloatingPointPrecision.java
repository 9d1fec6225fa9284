/*
 * Names the four encodings for real numbers and registers them with EnumBase when the class is
 * initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FloatingPointPrecision
        extends EnumBase
{
    /**
     * RealValueReader compares the render state's precision against these same numbers: 0 and 1
     * read floating point of 32 and 64 bits, while 2 and 3 read fixed point of 32 and 64 bits.
     */
    public static final int FLOATING_POINT_32BIT = 0;
    public static final int FLOATING_POINT_64BIT = 1;
    public static final int FIXED_POINT_32BIT = 2;
    public static final int FIXED_POINT_64BIT = 3;

    static {
        EnumBase.register(new NestedClass());
    }

    private FloatingPointPrecision()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(FloatingPointPrecision.class, Integer.class);
            add("FLOATING_POINT_32BIT", 0L);
            add("FLOATING_POINT_64BIT", 1L);
            add("FIXED_POINT_32BIT", 2L);
            add("FIXED_POINT_64BIT", 3L);
        }
    }
}
