/*
 * Integer constants for the JPEG color spaces Grayscale, YCbCr, CMYK, YCCK and RGB. The static
 * block registers them with EnumBase, so each value from 0 to 4 maps to its display name.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorSpace2 extends EnumBase {
    public static final int GRAYSCALE = 0;
    public static final int YCBCR = 1;
    public static final int CMYK = 2;
    public static final int YCCK = 3;
    public static final int RGB = 4;

    private ColorSpace2() {
    }

    static {

        // Each addValue pairs the same number as a constant above with its name, so a constant and
        // its entry must be changed together.
        EnumBase.register(new ValueEnumInfo(ColorSpace2.class, Integer.class) {
            {
                addValue("Grayscale", 0L);
                addValue("YCbCr", 1L);
                addValue("CMYK", 2L);
                addValue("Ycck", 3L);
                addValue("Rgb", 4L);
            }
        });

    }
}
