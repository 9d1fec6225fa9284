/*
 * Names the three color modes as int constants. Their values match what CmykColor (1), RgbColor
 * (2) and LabColor (3) pass to the ColorBase constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class ColorMode extends EnumBase
{
    public static final int CMYK = 0x1;
    public static final int RGB = 0x2;
    public static final int LAB = 0x3;

    private ColorMode()
    {
    }

    private static final class ColorModeRegistrar extends ConstantBinding
    {
        ColorModeRegistrar()
        {
            super(ColorMode.class, Integer.class);
            this.addConstant("Cmyk", 0x1L);
            this.addConstant("Rgb", 0x2L);
            this.addConstant("Lab", 0x3L);
        }
    }

    /**
     * The static block registers the name-to-value bindings when the class loads. The private
     * constructor means no instances are created.
     */
    static
    {
        register(new ColorModeRegistrar());
    }
}
