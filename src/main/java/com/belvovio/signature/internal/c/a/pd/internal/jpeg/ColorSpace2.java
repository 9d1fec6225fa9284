/*
 * Defines JPEG color space codes 0 to 4 as int constants and registers a descriptor naming each
 * one when the class initialises.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

public final class ColorSpace2 extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    static {
        register(new ColorSpaceDescriptor());
    }

    private ColorSpace2() {
    }

    public static final int GRAYSCALE = 0;
    public static final int YCBCR = 1;
    public static final int CMYK = 2;
    public static final int YCCK = 3;
    public static final int RGB = 4;

    private static final class ColorSpaceDescriptor extends ConstantBinding {
        ColorSpaceDescriptor() {
            super(ColorSpace2.class, Integer.class);
            // Each name is bound to its constant here, so a new code gets a name only through
            // another addConstant call.
            addConstant("Grayscale", GRAYSCALE);
            addConstant("YCbCr", YCBCR);
            addConstant("Cmyk", CMYK);
            addConstant("Ycck", YCCK);
            addConstant("Rgb", RGB);
        }
    }
}
