/*
 * Holds three integer codes and registers each one, with its name, as an Integer-valued entry for
 * this class when the class initializes.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorSpace2 extends EnumBase
{
    public static final int srgb                = 0x1;
    public static final int adobeRgb            = 0x2;
    /**
     * 0xFFFF is 65535, the number registered as Uncalibrated below.
     */
    public static final int uncalibrated        = 0xFFFF;

    static
    {
        register(new ValueEnumInfo(ColorSpace2.class, Integer.class)
        {
            {
                addValue("sRGB", 1);
                addValue("AdobeRGB", 2);
                addValue("Uncalibrated", 65535);
            }
        });
    }

    private ColorSpace2()
    {
    }
}
