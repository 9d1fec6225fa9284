package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies a graphics brush type.
 */
public final class EmfPlusBrushType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///A brush that has a single color
    public static final int BrushTypeSolidColor = 0x0;
    ///A hatch brush that has various styles for the background and the foreground of each of the hatch patterns
    public static final int BrushTypeHatchFill = 0x1;
    ///A texture brush that is made up of an image that is transformed 
    public static final int BrushTypeTextureFill = 0x2;
    ///A path gradient brush has a path gradient between a center color and a surrounding color
    public static final int BrushTypePathGradient = 0x3;
    ///A linear gradient brush has a linear gradient to fill its surface
    public static final int BrushTypeLinearGradient = 0x4;

    /**
     * Never instantiated; a brush type is a plain int from 0 to 4, and exactly one applies, so
     * these values are codes rather than bits.
     */
    private EmfPlusBrushType() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    /**
     * SimpleEnum, since each value is a distinct code rather than a bit; Integer.class matches the
     * int fields.
     */
    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            super(EmfPlusBrushType.class, Integer.class);
            addConstant("BrushTypeSolidColor", Long.valueOf(BrushTypeSolidColor));
            addConstant("BrushTypeHatchFill", Long.valueOf(BrushTypeHatchFill));
            addConstant("BrushTypeTextureFill", Long.valueOf(BrushTypeTextureFill));
            addConstant("BrushTypePathGradient", Long.valueOf(BrushTypePathGradient));
            // A new brush type needs both a field and a matching addConstant line here.
            addConstant("BrushTypeLinearGradient", Long.valueOf(BrushTypeLinearGradient));
        }
    }
}
