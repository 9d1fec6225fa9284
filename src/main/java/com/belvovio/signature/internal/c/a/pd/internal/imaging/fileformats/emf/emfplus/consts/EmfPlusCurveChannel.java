package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies the channel to adjust
 */
public final class EmfPlusCurveChannel extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    /**
     * The rectangle to adjust is an area that combines values in red, green, and blue into a single channel
     */
    public static final int CurveChannelAll = 0x0;
    /**
     * The rectangle to adjust is a red channel in an area
     */
    public static final int CurveChannelRed = 0x1;
    /**
     * The rectangle to adjust is a green channel in an area
     */
    public static final int CurveChannelGreen = 0x2;
    /**
     * The rectangle to adjust is a blue channel in an area
     */
    public static final int CurveChannelBlue = 0x3;

    /**
     * Never instantiated; the channel is a plain int, where 0 means red, green and blue taken
     * together and 1 to 3 pick one channel.
     */
    private EmfPlusCurveChannel() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            // SimpleEnum with Integer.class to match the int fields; values are widened to Long.
            super(EmfPlusCurveChannel.class, Integer.class);
            addConstant("CurveChannelAll", Long.valueOf(CurveChannelAll));
            addConstant("CurveChannelRed", Long.valueOf(CurveChannelRed));
            addConstant("CurveChannelGreen", Long.valueOf(CurveChannelGreen));
            addConstant("CurveChannelBlue", Long.valueOf(CurveChannelBlue));
        }
    }
}
