/*
 * Defines the color space codes 1, 2 and 65535 as int constants and registers them under the names
 * sRGB, AdobeRGB and Uncalibrated.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * ColorSpace2
 */
public final class ColorSpace2 extends Enum {
    /**
     * sRGB.
     */
    public static final int SRGB = 1;

    /**
     * Adobe RGB.
     */
    public static final int ADOBE_RGB = 2;

    /**
     * Uncalibrated.
     */
    public static final int UNCALIBRATED = 65535;

    static {
        // 65535 is the largest unsigned 16-bit value, so codes 3 to 65534 have no registered name.
        register(new SimpleEnum(ColorSpace2.class, Integer.class) {
            {
                addConstant("sRGB", 1L);
                addConstant("AdobeRGB", 2L);
                addConstant("Uncalibrated", 65535L);
            }
        });
    }

    private ColorSpace2() {
    }
}
