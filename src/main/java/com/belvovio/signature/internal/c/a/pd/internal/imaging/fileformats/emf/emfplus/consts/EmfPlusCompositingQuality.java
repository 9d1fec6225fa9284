package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

/**
 * Specifies the rendering quality for compositing two regions
 */
public final class EmfPlusCompositingQuality
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    ///Does not compensate for gammas. That is, alpha blending is performed between the red, green, and blue values of the source color and destination color
    public static final byte CompositingQualityDefault = 0x01;
    ///High-speed compositing. Compositing introduces gammas for color components in order to perform a more accurate composite. With this mode, the gammas are kept to a minimum, sacrificing blend quality for better performance. With this mode, alpha blending is performed between the red, green, and blue values of the source color and red, green, and blue values of the destination color
    public static final byte CompositingQualityHighSpeed = 0x02;
    ///High-quality compositing. Compositing introduces gammas for color components in order to perform a more accurate composite. This mode takes into account the values of the color components, not just the alphas when performing the alpha blend
    public static final byte CompositingQualityHighQuality = 0x03;
    ///Gamma correction is used
    public static final byte CompositingQualityGammaCorrected = 0x04;
    ///This compositing value is the same as the default.
    public static final byte CompositingQualityAssumeLinear = 0x05;

    /**
     * Never instantiated; the quality is a plain byte whose named values run from 0x01 to 0x05, so
     * 0x00 has no name here.
     */
    private EmfPlusCompositingQuality() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new SimpleValueRegistrar());
    }

    /**
     * Each value is a distinct code, not a bit, hence SimpleEnum; Byte.class matches the byte
     * fields.
     */
    private static final class SimpleValueRegistrar extends SimpleEnum {
        SimpleValueRegistrar() {
            super(EmfPlusCompositingQuality.class, Byte.class);
            // CompositingQualityDefault is 0x01, not zero, so an uninitialized byte field does not
            // equal it.
            addConstant("CompositingQualityDefault", Long.valueOf(CompositingQualityDefault));
            addConstant("CompositingQualityHighSpeed", Long.valueOf(CompositingQualityHighSpeed));
            addConstant("CompositingQualityHighQuality", Long.valueOf(CompositingQualityHighQuality));
            addConstant("CompositingQualityGammaCorrected", Long.valueOf(CompositingQualityGammaCorrected));
            // AssumeLinear is described as matching the default yet keeps its own code, 0x05, and
            // is registered separately.
            addConstant("CompositingQualityAssumeLinear", Long.valueOf(CompositingQualityAssumeLinear));
        }
    }
}
