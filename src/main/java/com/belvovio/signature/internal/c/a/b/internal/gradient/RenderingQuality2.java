package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies the quality level used when compositing pixels.
 */
public final class RenderingQuality2 extends EnumBase {
    /**
     * Specifies the default mode.
     */
    public static final int DEFAULT = 0;

    /**
     * Specifies high-speed, low-quality rendering.
     */
    public static final int HIGH_SPEED = 1;

    /**
     * Specifies high-quality, low-speed rendering.
     */
    public static final int HIGH_QUALITY = 2;

    /**
     * Specifies gamma-corrected blending.
     */
    public static final int GAMMA_CORRECTED = 3;

    /**
     * Specifies linear blending.
     */
    public static final int ASSUME_LINEAR = 4;

    /**
     * Specifies an invalid mode.
     */
    public static final int INVALID = -1;

    static {
        // The registered values must match the constants above: 0 to 4, plus -1 for INVALID.
        // Registration order does not have to follow the numbers.
        EnumBase.register(new EnumBase.ValueEnumInfo(RenderingQuality2.class,
                Integer.class) {
            {
                addValue("AssumeLinear", 4L);
                addValue("Default", 0L);
                addValue("GammaCorrected", 3L);
                addValue("HighQuality", 2L);
                addValue("HighSpeed", 1L);
                addValue("Invalid", -1L);
            }
        });
    }
}
