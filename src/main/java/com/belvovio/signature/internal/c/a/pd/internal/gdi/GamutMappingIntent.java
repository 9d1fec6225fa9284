package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Defines ICM gamut mapping intent values.
 */
@ConstantsMarker
public final class GamutMappingIntent extends EnumBase {
    
    private GamutMappingIntent() {
    }
    
    static {
        register(new GamutMappingIntentDescriptor());
    }

    /**
     * Maintains the white point and matches colors to their nearest color in the destination gamut.
     */
    public static final int LCS_GM_ABS_COLORIMETRIC = 0x00000008;
    /**
     * Maintains the relative saturation of colors over the original image quality.
     */
    public static final int LCS_GM_BUSINESS = 0x00000001;
    /**
     * Maintains colorimetric match. 
     */
    public static final int LCS_GM_GRAPHICS = 0x00000002;
    /**
     * Maintains contrast.
     */
    public static final int LCS_GM_IMAGES = 0x00000004;

    /**
     * A descriptor class holding all ICM gamut mapping intent values.
     */
    private static final class GamutMappingIntentDescriptor extends ConstantSet {
        /**
         * Initializes a new instance of the descriptor.
         */
        GamutMappingIntentDescriptor() {
            // This uses ConstantSet, as FontFlags does. Every value here is a single bit: 1, 2, 4
            // or 8.
            super(GamutMappingIntent.class, Integer.class);

            // Registration follows declaration order, so 8 comes first rather than in numeric
            // order.
            addConstant("LCS_GM_ABS_COLORIMETRIC", LCS_GM_ABS_COLORIMETRIC);
            addConstant("LCS_GM_BUSINESS", LCS_GM_BUSINESS);
            addConstant("LCS_GM_GRAPHICS", LCS_GM_GRAPHICS);
            addConstant("LCS_GM_IMAGES", LCS_GM_IMAGES);
        }
    }
}
