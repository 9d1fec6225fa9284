/*
 * Four colour-space codes, 0 to 3, registered with EnumBase under the names in the static block.
 * RGB (1, registered as "Rgb") and RGB_UPPER (3, registered as "RGB") are distinct values, so
 * names that differ only in case mean different codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ColorSpaces extends EnumBase
{
    public static final int GRAY_SCALE = 0;

    public static final int RGB = 1;

    public static final int CMYK = 2;

    public static final int RGB_UPPER = 3;

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(ColorSpaces.class, Integer.class)
            {
                {
                    this.addValue("GrayScale", 0l);

                    this.addValue("Rgb", 1l);

                    this.addValue("Cmyk", 2l);

                    this.addValue("RGB", 3l);
                }
            });
    }

    private ColorSpaces()
    {
    }
}
