/*
 * Integer constants 0 to 4 for pixel formats: monochrome, plus colour and grayscale at 4 and 8
 * bits. They are registered with Enum under names such as "Color8Bit".
 */
package com.belvovio.signature.internal.dithering;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class PixelFormat2 extends Enum {
    public static final int MONOCHROME = 0;
    public static final int COLOR_4_BIT = 1;
    public static final int GRAYSCALE_4_BIT = 2;
    public static final int COLOR_8_BIT = 3;
    public static final int GRAYSCALE_8_BIT = 4;

    private PixelFormat2() {
    }

    static {
        // Runs once when the class loads and registers each name with its value; the private
        // constructor means the class is never instantiated.
        register(new SimpleEnum(PixelFormat2.class, Integer.class) {
            {
                addConstant("Monochrome", MONOCHROME);
                addConstant("Color4Bit", COLOR_4_BIT);
                addConstant("Grayscale4Bit", GRAYSCALE_4_BIT);
                addConstant("Color8Bit", COLOR_8_BIT);
                addConstant("Grayscale8Bit", GRAYSCALE_8_BIT);
            }
        });
    }
}
