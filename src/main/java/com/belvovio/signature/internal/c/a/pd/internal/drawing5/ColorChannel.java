package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.system.EnumBase;

/**
 * Color channel.
 */
public final class ColorChannel extends EnumBase {
    /**
     * Channel C, stands for cyan.
     */
    public static final int ColorChannelC = 0x0;
    /**
     * Channel M, stands for magenta.
     */
    public static final int ColorChannelM = 0x1;
    /**
     * Channel Y, stands for yellow.
     */
    public static final int ColorChannelY = 0x2;
    /**
     * Channel K, stands for black.
     */
    public static final int ColorChannelK = 0x3;
    /**
     * Sentinel value indicating the end of the enum.
     */
    public static final int ColorChannelLast = 0x4;

    private ColorChannel() {
    }

    private static class ColorChannelType extends ConstantBinding {
        public ColorChannelType() {
            super(ColorChannel.class, Integer.class);

            addConstant("ColorChannelC", ColorChannelC);
            addConstant("ColorChannelM", ColorChannelM);
            addConstant("ColorChannelY", ColorChannelY);
            addConstant("ColorChannelK", ColorChannelK);
            // The sentinel is registered like a real channel, so name lookups accept it as well.
            addConstant("ColorChannelLast", ColorChannelLast);
        }
    }

    static {
        register(new ColorChannelType());
    }
}
