/*
 * Integer constants for the swatch color spaces (CMYK 1, RGB 2, LAB 3), registered with the
 * Decoder base at class load under the names "Cmyk", "Rgb" and "Lab". The private constructor
 * prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.c.a.b.internal.helpers.Decoder;

public final class ColorSpaceType extends Decoder {
    static {
        // The initializer can use constants declared below it because they are compile-time
        // constants, which Java inlines.
        register(new ValueEnumInfo(ColorSpaceType.class, Integer.class) {
            {
                addValue("Cmyk", (long) CMYK);
                addValue("Rgb", (long) RGB);
                addValue("Lab", (long) LAB);
            }
        });
    }

    /** Constant <code>CMYK=1</code> */
    public static final int CMYK = 1;
    /** Constant <code>RGB=2</code> */
    public static final int RGB = 2;
    /** Constant <code>LAB=3</code> */
    public static final int LAB = 3;

    private ColorSpaceType() {}
}
