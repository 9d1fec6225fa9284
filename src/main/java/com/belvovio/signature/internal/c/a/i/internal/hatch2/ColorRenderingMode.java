package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies the quality of color rendering.
 */
public final class ColorRenderingMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Specifies that linear values are assumed.
     */
    public static final int AssumeLinear = 4;
    /**
     * Specifies the default mode.
     */
    public static final int Default = 0;
    /**
     * Specifies that gamma correction is used.
     */
    public static final int GammaCorrected = 3;
    /**
     * Specifies high quality, low speed rendering.
     */
    public static final int HighQuality = 2;
    /**
     * Specifies high speed, low quality rendering.
     */
    public static final int HighSpeed = 1;
    /**
     * An invalid ColorRenderingMode.
     */
    public static final int Invalid = -1;

    static {
        // Registers the names in alphabetical order rather than by value. AssumeLinear is 4,
        // GammaCorrected is 3 and Invalid is -1, so only the named constants are reliable.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(ColorRenderingMode.class, Integer.class) {
            {
                this.addConstant("AssumeLinear", AssumeLinear);
                this.addConstant("Default", Default);
                this.addConstant("GammaCorrected", GammaCorrected);
                this.addConstant("HighQuality", HighQuality);
                this.addConstant("HighSpeed", HighSpeed);
                this.addConstant("Invalid", Invalid);
            }
        });
    }
}
