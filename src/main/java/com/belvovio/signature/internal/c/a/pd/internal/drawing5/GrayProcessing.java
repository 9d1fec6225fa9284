package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.system.EnumBase;

/**
 * Defines the grayscale/black and white pixels processing
 */
public final class GrayProcessing extends EnumBase {
    /**
     * Perform all grayscale conversions using default rules.
     */
    public static final int Default = 0x0;
    /**
     * Skip grayscale colors.
     */
    public static final int SkipGrays = 0x1;
    /**
     * Alternative grayscale conversion.
     */
    public static final int AltGrays = 0x2;

    private GrayProcessing() {
    }

    /**
     * Binds each constant to its name for EnumBase. The names and values here must match the
     * fields above.
     */
    private static class GrayProcessingType extends ConstantBinding {
        public GrayProcessingType() {
            super(GrayProcessing.class, Integer.class);

            addConstant("Default", Default);
            addConstant("SkipGrays", SkipGrays);
            addConstant("AltGrays", AltGrays);
        }
    }

    static {
        register(new GrayProcessingType());
    }
}
