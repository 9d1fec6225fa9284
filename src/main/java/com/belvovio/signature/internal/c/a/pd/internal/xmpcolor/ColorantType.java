/*
 * Names the two colorant types, process (1) and spot (2), as int constants and registers their
 * names with EnumBase when the class loads. ColorBase.setColorType takes a plain int and does not
 * check it against these values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class ColorantType extends EnumBase
{
    public static final int PROCESS = 0x1;
    public static final int SPOT = 0x2;

    private ColorantType()
    {
    }

    private static final class ColorantTypeRegistrar extends ConstantBinding
    {
        ColorantTypeRegistrar()
        {
            super(ColorantType.class, Integer.class);
            this.addConstant("Process", 0x1L);
            this.addConstant("Spot", 0x2L);
        }
    }

    static
    {
        register(new ColorantTypeRegistrar());
    }
}
