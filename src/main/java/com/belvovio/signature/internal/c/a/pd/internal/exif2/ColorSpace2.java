/*
 * Declares three color space codes as int constants and, when the class is initialized, registers
 * a binding that pairs each code with a display name and declares Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * color space information
 */
public final class ColorSpace2 extends EnumBase {
    /**
     * sRGB.
     */
    public static final int S_RGB = 1;

    /**
     * Adobe RGB.
     */
    public static final int ADOBE_RGB = 2;

    /**
     * Uncalibrated.
     */
    public static final int UNCALIBRATED = 65535;

    static {
        register(new Registry());
    }

    private ColorSpace2() {
    }

    /**
     * Binds S_RGB as "SRgb" (1), ADOBE_RGB as "AdobeRgb" (2) and UNCALIBRATED as "Uncalibrated"
     * (65535); widening each int to long keeps its value.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(ColorSpace2.class, Integer.class);

            addConstant("SRgb", (long) S_RGB);
            addConstant("AdobeRgb", (long) ADOBE_RGB);
            addConstant("Uncalibrated", (long) UNCALIBRATED);
        }
    }
}
