package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies whether anti-aliasing is done when drawing.
 */
public final class SmoothingMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Specifies anti-aliased rendering.
     */
    public static final int AntiAlias = 4;
    /**
     * Specifies the default mode.
     */
    public static final int Default = 0;
    /**
     * Specifies high quality, low speed rendering.
     */
    public static final int HighQuality = 2;
    /**
     * Specifies high speed, low quality rendering.
     */
    public static final int HighSpeed = 1;
    /**
     * An invalid SmoothingMode.
     */
    public static final int Invalid = -1;
    /**
     * Specifies no anti-aliasing.
     */
    public static final int None = 3;

    static {
        // Constants are registered in alphabetical order, not by value. AntiAlias is 4 and None is
        // 3, so nothing here should rely on the value matching the position in this list.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(SmoothingMode.class, Integer.class) {
            {
                this.addConstant("AntiAlias", AntiAlias);
                this.addConstant("Default", Default);
                this.addConstant("HighQuality", HighQuality);
                this.addConstant("HighSpeed", HighSpeed);
                this.addConstant("Invalid", Invalid);
                this.addConstant("None", None);
            }
        });
    }
}
