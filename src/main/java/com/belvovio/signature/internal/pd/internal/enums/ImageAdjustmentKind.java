/*
 * Declares eight contiguous integer codes, 0 through 7, for kinds of image adjustment and
 * registers each code with EnumBase under a name prefixed with Adjust when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.components.bundled.pd.internal.runtime.EnumBase;

/**
 * Class for different image adjustment types.
 */
public final class ImageAdjustmentKind extends EnumBase {

    public static final int EXPOSURE = 0;
    public static final int DENSITY = 1;
    public static final int CONTRAST = 2;
    public static final int HIGHLIGHT = 3;
    public static final int SHADOW = 4;
    public static final int MIDTONE = 5;
    public static final int WHITE_SATURATION = 6;
    public static final int BLACK_SATURATION = 7;

    // Static Intializer block
    static {
        // Reads of these compile-time constants are inlined and do not initialize the class, so
        // this registration runs only on some other first use.
        EnumBase.register(new ImageAdjustmentRegistrar());
    }

    /**
     * The private constructor means no instances exist, so callers use the int constants directly.
     */
    private ImageAdjustmentKind() {
    }

    private static final class ImageAdjustmentRegistrar extends EnumBase.ConstantBinding {

        ImageAdjustmentRegistrar() {
            super(ImageAdjustmentKind.class, Integer.class);
            // Each registered name is the field name in mixed case with an Adjust prefix, for
            // example EXPOSURE is registered as AdjustExposure.
            addConstant("AdjustExposure", ImageAdjustmentKind.EXPOSURE);
            addConstant("AdjustDensity", ImageAdjustmentKind.DENSITY);
            addConstant("AdjustContrast", ImageAdjustmentKind.CONTRAST);
            addConstant("AdjustHighlight", ImageAdjustmentKind.HIGHLIGHT);
            addConstant("AdjustShadow", ImageAdjustmentKind.SHADOW);
            addConstant("AdjustMidtone", ImageAdjustmentKind.MIDTONE);
            addConstant("AdjustWhiteSaturation", ImageAdjustmentKind.WHITE_SATURATION);
            addConstant("AdjustBlackSaturation", ImageAdjustmentKind.BLACK_SATURATION);
        }
    }
}
