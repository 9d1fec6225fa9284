package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Enumeration of render qualities.
 */
final class RenderQuality2 extends EnumBase {
    /**
     * Default render quality.
     */
    public static final int DEFAULT = 0;
    /**
     * High speed render quality.
     */
    public static final int HIGH_SPEED = 1;
    /**
     * High quality render quality.
     */
    public static final int HIGH_QUALITY = 2;
    /**
     * Gamma corrected render quality.
     */
    public static final int GAMMA_CORRECTED = 3;
    /**
     * Assume linear render quality.
     */
    public static final int ASSUME_LINEAR = 4;
    /**
     * Invalid render quality.
     */
    public static final int INVALID = -1;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(RenderQuality2.class, Integer.class) {{
            addValue("Default", DEFAULT);
            addValue("HighSpeed", HIGH_SPEED);
            addValue("HighQuality", HIGH_QUALITY);
            addValue("GammaCorrected", GAMMA_CORRECTED);
            addValue("AssumeLinear", ASSUME_LINEAR);
            addValue("Invalid", INVALID);
        }});
    }

    private RenderQuality2() {
    }
}
