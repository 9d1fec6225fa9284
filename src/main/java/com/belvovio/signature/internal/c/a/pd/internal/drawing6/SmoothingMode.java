package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies whether smoothing (antialiasing) is applied to lines and curves and the edges of filled areas...
 * The SmoothingMode enumeration represents whether smoothing (antialiasing) is applied to lines and curves and the edges of filled areas. This enumeration is meaningful only for Graphics.
 */
public final class SmoothingMode {
    /**
     * Antialiased rendering.
     */
    public static final int antiAlias = 4;

    /**
     * Default setting.
     */
    public static final int defaultMode = 0;

    /**
     * High quality rendering.
     */
    public static final int highQuality = 2;

    /**
     * High speed rendering.
     */
    public static final int highSpeed = 1;

    /**
     * Invalid mode.
     */
    public static final int invalid = -1;

    /**
     * Non-antialiased rendering.
     */
    public static final int none = 3;


    static {
        // Registers a name for each constant with EnumBase. "Default" maps to defaultMode because
        // default is a Java keyword and cannot be a field name.
        EnumBase.register(new EnumBase.EnumDefinition(SmoothingMode.class, Integer.class) {
            {
                addConstant("AntiAlias", antiAlias);
                addConstant("Default", defaultMode);
                addConstant("HighQuality", highQuality);
                addConstant("HighSpeed", highSpeed);
                addConstant("Invalid", invalid);
                addConstant("None", none);
            }
        });
    }
}
