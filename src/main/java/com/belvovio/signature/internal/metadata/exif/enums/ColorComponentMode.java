/*
 * Gives names to the integer codes 1 and 2 and registers them with EnumBase as CMYK and NotCMYK
 * when the class is first initialized.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorComponentMode extends EnumBase
{
    public static final int cmyk      = 1;
    public static final int notCmyk   = 2;

    static
    {
        register(new ValueEnumInfo(ColorComponentMode.class, Integer.class)
        {
            {
                addValue("CMYK", 1);
                addValue("NotCMYK", 2);
            }
        });
    }

    private ColorComponentMode()
    {
    }
}
