package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the mode for interpolation between point.
 * The InterpolationMode enumeration represents the method of interpolation between point.  This enumeration is meaningful only for Graphics.
 */
public final class InterpolationMode {
    /**
     * Default mode.
     */
    public static final int defaultMode = 0;

    /**
     * Half mode.
     */
    public static final int half = 4;

    /**
     * High quality.
     */
    public static final int highQuality = 2;

    /**
     * High speed.
     */
    public static final int highSpeed = 1;

    /**
     * Invalid mode.
     */
    public static final int invalid = -1;

    /**
     * No interpolation.
     */
    public static final int none = 3;


    static {
        // Registers names with EnumBase. "Default" is bound to defaultMode because default is
        // reserved in Java.
        EnumBase.register(new EnumBase.EnumDefinition(InterpolationMode.class, Integer.class) {
            {
                addConstant("Default", defaultMode);
                addConstant("Half", half);
                addConstant("HighQuality", highQuality);
                addConstant("HighSpeed", highSpeed);
                addConstant("Invalid", invalid);
                addConstant("None", none);
            }
        });
    }
}
