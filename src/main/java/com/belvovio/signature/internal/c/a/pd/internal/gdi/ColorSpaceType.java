package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies the type of color space used by a device-independent bitmap.
 */
public final class ColorSpaceType extends EnumBase {
    
    private ColorSpaceType() {
    }
    
    static {
        register(new ColorSpaceTypeDescriptor());
    }

    /**
     * This value indicates that endpoints and gamma values are given in the appropriate fields, and that color space is calibrated RGB.
     */
    public static final int LCS_CALIBRATED_RGB = 0x0;
    /**
     * This value indicates that RGB values are in the sRGB color space.
     */
    public static final int LCS_SRGB = 0x73524742;
    /**
     * This value indicates that the color space is provided by the Microsoft Windows operating system. The color space differs depending on the version and settings of the operating system.
     */
    public static final int LCS_WINDOWS_COLOR_SPACE = 0x57696E20;

    /**
     * A descriptor class holding all color space types.
     */
    private static final class ColorSpaceTypeDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        ColorSpaceTypeDescriptor() {
            super(ColorSpaceType.class, Integer.class);

            // Zero is LCS_CALIBRATED_RGB, so an int field that was never set reads as calibrated
            // RGB. The other two values are large positive ints that fit below 0x7FFFFFFF.
            addConstant("LCS_CALIBRATED_RGB", LCS_CALIBRATED_RGB);
            // The registered name "LCS_sRGB" differs in case from the field LCS_SRGB; the other
            // two names match their fields.
            addConstant("LCS_sRGB", LCS_SRGB);
            addConstant("LCS_WINDOWS_COLOR_SPACE", LCS_WINDOWS_COLOR_SPACE);
        }
    }
}
