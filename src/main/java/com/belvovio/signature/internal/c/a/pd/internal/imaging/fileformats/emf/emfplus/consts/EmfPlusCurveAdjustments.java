package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies how color correction properties are adjusted
 */
public final class EmfPlusCurveAdjustments extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    /**
     * The exposure value that specifies how much light has fallen on a scene
     */
    public static final int AdjustExposure = 0x0;
    /**
     * The density value that specifies the amount of dye deposited on the projection media in a scene
     */
    public static final int AdjustDensity = 0x1;
    /**
     * The value between the lighter and darker tones in a scene
     */
    public static final int AdjustContrast = 0x2;
    /**
     * The lightness value of a scene
     */
    public static final int AdjustHighlight = 0x3;
    /**
     * The value that specifies the darkness of shadow details
     */
    public static final int AdjustShadow = 0x4;
    /**
     * The value that specifies the intermediate tones in a scene
     */
    public static final int AdjustMidtone = 0x5;
    /**
     * The value that specifies that normal white areas may be reproduced as saturated
     */
    public static final int AdjustWhiteSaturation = 0x6;
    /**
     * The value that specifies that normal black areas will be reproduced as saturated
     */
    public static final int AdjustBlackSaturation = 0x7;

    /**
     * Never instantiated; an adjustment is a plain int from 0 to 7, one per property, and these
     * values are codes, not bits.
     */
    private EmfPlusCurveAdjustments() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    /**
     * SimpleEnum, since 0x3 names AdjustHighlight by itself and is not read as AdjustDensity |
     * AdjustContrast.
     */
    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            super(EmfPlusCurveAdjustments.class, Integer.class);
            // Each name string is matched to its field by hand; renaming a field leaves the
            // registered name unchanged.
            addConstant("AdjustExposure", Long.valueOf(AdjustExposure));
            addConstant("AdjustDensity", Long.valueOf(AdjustDensity));
            addConstant("AdjustContrast", Long.valueOf(AdjustContrast));
            addConstant("AdjustHighlight", Long.valueOf(AdjustHighlight));
            addConstant("AdjustShadow", Long.valueOf(AdjustShadow));
            addConstant("AdjustMidtone", Long.valueOf(AdjustMidtone));
            addConstant("AdjustWhiteSaturation", Long.valueOf(AdjustWhiteSaturation));
            // A new adjustment needs both a field and its own addConstant line to be registered.
            addConstant("AdjustBlackSaturation", Long.valueOf(AdjustBlackSaturation));
        }
    }
}
