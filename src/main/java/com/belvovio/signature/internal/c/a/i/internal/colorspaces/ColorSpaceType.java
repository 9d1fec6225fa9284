/*
 * Named integer codes for color spaces, registered by name with the shared Enum registry. The
 * static initializer runs the nested registration once, when the class is first initialized. Codes
 * 3 to 6 are not defined here.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorspaces;

public final class ColorSpaceType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int RGB = 0;
    public static final int HSB = 1;
    public static final int CMYK = 2;
    public static final int Lab = 7;
    public static final int GrayScale = 8;

    private ColorSpaceType() {
    }

    /**
     * Pairs each constant's name with its value so the five codes are known to the registry as
     * ColorSpaceType values backed by Integer.
     */
    private static final class ColorSpaceRegistration extends SimpleEnum {
        ColorSpaceRegistration() {
            super(ColorSpaceType.class, Integer.class);
            addConstant("RGB", RGB);
            addConstant("HSB", HSB);
            addConstant("CMYK", CMYK);
            addConstant("Lab", Lab);
            addConstant("GrayScale", GrayScale);

        }
    }

    ;

    static {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new ColorSpaceRegistration());
    }
}
