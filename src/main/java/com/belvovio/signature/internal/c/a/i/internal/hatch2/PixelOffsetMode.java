package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Pixel offset modes stored as int constants. The values do not follow declaration order:
 * HighSpeed is 1, None is 3, Half is 4 and Invalid is -1. Compare against the named constants, not
 * against positions.
 */
public final class PixelOffsetMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * The default pixel offset mode.
     */
    public static final int Default = 0;
    /**
     * Pixels are offset by half a unit during rendering.
     */
    public static final int Half = 4;
    /**
     * The offset favors quality over speed.
     */
    public static final int HighQuality = 2;
    /**
     * The offset favors speed over quality.
     */
    public static final int HighSpeed = 1;
    /**
     * An invalid PixelOffsetMode.
     */
    public static final int Invalid = -1;
    /**
     * No pixel offset is used during rendering.
     */
    public static final int None = 3;

    static {
        // Registers all six names, including Invalid, with the Enum base class when the class
        // loads.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(PixelOffsetMode.class, Integer.class) {
            {
                this.addConstant("Default", Default);
                this.addConstant("Half", Half);
                this.addConstant("HighQuality", HighQuality);
                this.addConstant("HighSpeed", HighSpeed);
                this.addConstant("Invalid", Invalid);
                this.addConstant("None", None);
            }
        });
    }
}
