/*
 * Defines five integer color-space codes and registers each with EnumBase under a display name, so
 * the values can be looked up and printed by name. The private constructor blocks instances;
 * callers use the int constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class JpegColorSpace extends EnumBase {
    public static final int GRAYSCALE = 0;
    public static final int YCBCR = 1;
    public static final int CMYK = 2;
    public static final int YCCK = 3;
    public static final int RGB = 4;

    static {
        register(new EnumDefinition(JpegColorSpace.class, Integer.class) {
            {
                addConstant("Grayscale", GRAYSCALE);
                addConstant("YCbCr", YCBCR);
                addConstant("CMYK", CMYK);
                addConstant("Ycck", YCCK);
                addConstant("Rgb", RGB);
            }
        });
    }

    private JpegColorSpace() {
    }
}
