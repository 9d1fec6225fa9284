package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

/**
 * Color spaces as defined by the JPEG 2000 standard or extension.
 */
public final class ColorSpace2 extends com.belvovio.signature.internal.c.a.i.system.Enum {

    /**
     * Unknown colorspace
     */
    public static final int UNKNOWN = -1;
    /**
     * Unspecified colorspace
     */
    public static final int UNSPECIFIED = 0;
    /**
     * The colorspace is being defined by the sRGB colorspace
     */
    public static final int SRGB = 1;
    /**
     * The colorspace is being defined by the grayscale colorspace
     */
    public static final int GRAY = 2;
    /**
     * The colorspace is being defined by the sYCC colorspace
     */
    public static final int SYCC = 3;
    /**
     * The colorspace is being defined by the eYCC colorspace
     */
    public static final int EYCC = 4;
    /**
     * The colorspace is being defined by the CMYK colorspace
     */
    public static final int CMYK = 5;

    static {
        // Registered in the static initializer, so the names exist once the class is loaded.
        register(new ColorSpaceValues());
    }

    /**
     * Prevent a default instance of the ColorSpace2 class from being created.
     */
    private ColorSpace2() {
    }

    /**
     * This class represents ColorSpace values
     */
    private static final class ColorSpaceValues extends SimpleEnum {
        /**
         * Initializes a new instance of the ColorSpaceValues class.
         */
        ColorSpaceValues() {
            // Integer.class matches the int constants.
            super(ColorSpace2.class, Integer.class);
            // UNKNOWN (-1) is kept apart from UNSPECIFIED (0); each of the seven values is paired
            // with its own name.
            addConstant("Unknown", ColorSpace2.UNKNOWN);
            addConstant("Unspecified", ColorSpace2.UNSPECIFIED);
            addConstant("SRgb", ColorSpace2.SRGB);
            addConstant("Gray", ColorSpace2.GRAY);
            addConstant("SYcc", ColorSpace2.SYCC);
            addConstant("EYcc", ColorSpace2.EYCC);
            addConstant("Cmyk", ColorSpace2.CMYK);
        }
    }
}
