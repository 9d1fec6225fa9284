package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Contains values of ARGB pixel channels: Alpha, Red, Green, Blue.
/// </summary>
final class ArgbChannel extends Enum {
    /// <summary>
    /// ALPHA channel.
    /// </summary>
    public static final int ALPHA = 0;

    /// <summary>
    /// RED channel.
    /// </summary>
    public static final int RED = 1;

    /// <summary>
    /// GREEN channel.
    /// </summary>
    public static final int GREEN = 2;

    /// <summary>
    /// BLUE channel.
    /// </summary>
    public static final int BLUE = 3;

    /**
     * Never instantiated; the channels are plain int constants.
     */
    private ArgbChannel() {
    }

    private static final class ArgbChannelRegistry extends Enum.SimpleEnum {
        ArgbChannelRegistry() {
            super(ArgbChannel.class, Integer.class);
            this.addConstant("Alpha", 0L);
            this.addConstant("Red", 1L);
            this.addConstant("Green", 2L);
            this.addConstant("Blue", 3L);
        }
    }

    static {
        // Registers names for values 0 to 3 with Enum. These entries must stay in step with the
        // constants above.
        Enum.register(new ArgbChannelRegistry());
    }
}
