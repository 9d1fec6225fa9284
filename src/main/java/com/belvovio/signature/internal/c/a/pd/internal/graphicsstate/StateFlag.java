package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

/// <summary>
///     State flag
/// </summary>
public enum StateFlag {
    /// <summary>
    ///     Bitmap font is active.
    /// </summary>
    BitmapFont(0x01),

    /// <summary>
    ///     Use pen to render.
    /// </summary>
    Pen(0x02),

    /// <summary>
    ///     Angle set for char.
    /// </summary>
    CharAngle(0x04),

    /// <summary>
    ///     Shear set for char along X axis
    /// </summary>
    CharShearX(0x10),

    /// <summary>
    ///     Shear set for char along Y axis.
    /// </summary>
    CharShearY(0x20),

    /// <summary>
    ///     Change of char scale along X axis.
    /// </summary>
    CharScaleX(0x40),

    /// <summary>
    ///     Change of char scale along Y axis.
    /// </summary>
    CharScaleY(0x80),

    /// <summary>
    ///     Char is rendered bold.
    /// </summary>
    CharBold(0x0100),

    /// <summary>
    ///     The clipping path is defined.
    /// </summary>
    ClippingPath(0x0200),

    /// <summary>
    ///     The text clip is defined.
    /// </summary>
    ClippingText(0x0400);

    /// <summary>
    ///     The corresponding bit in the flags register.
    /// </summary>
    int bit;

    /// <summary>
    ///     Get all state flags.
    /// </summary>
    public static StateFlag[] getAllFlags() {
        // values() already returns a fresh array; the extra clone still lets callers change the
        // result without touching the enum.
        return StateFlag.values().clone();
    }

    /// <summary>
    ///     Get a flag by its name.
    /// </summary>
    /// <param name="name">Name of the flag.</param>
    /// <returns>The state flag.</returns>
    public static StateFlag getFlagByName(String name) {
        // Matching is case-sensitive; an unknown name throws IllegalArgumentException and null
        // throws NullPointerException.
        return StateFlag.valueOf(StateFlag.class, name);
    }

    /**
     * Each flag must own a distinct single bit so several can be combined in one int register
     * without overlap.
     */
    StateFlag(int bit) {
        this.bit = bit;
    }

    /// <summary>
    ///     Get corresponding bit in the flags register.
    /// </summary>
    public int getBit() {
        return bit;
    }
}
