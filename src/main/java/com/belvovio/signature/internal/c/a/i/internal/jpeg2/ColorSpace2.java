/*
 * Registers the five color-space names with their numeric values in the Enum registry as Integer
 * values, and exposes the same values as int constants for direct comparison; the two lists must
 * stay in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.graphics.imaging.system.Enum;

public final class ColorSpace2 extends Enum {
    static {
        register(new SimpleEnum(ColorSpace2.class, Integer.class) {
            {
                addConstant("Grayscale", 0L);
                addConstant("YCbCr", 1L);
                addConstant("CMYK", 2L);
                addConstant("Ycck", 3L);
                addConstant("Rgb", 4L);
            }
        });
    }

    private ColorSpace2() {
    }

    public static final int grayscale = 0;
    public static final int yCbCr = 1;
    public static final int cmyk = 2;
    public static final int ycck = 3;
    public static final int rgb = 4;
}
