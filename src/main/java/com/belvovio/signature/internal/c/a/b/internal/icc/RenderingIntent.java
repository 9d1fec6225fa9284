package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Rendering intent modes
 */
public final class RenderingIntent extends EnumBase {
    /**
     * For images. Preserves the visual perceived relationship between the colors, preserving the colors within gamut by compressing or shifting the gamut while maintaining the perceived relationship of every color to every other color.
     */
    public static final int PERCEPTUAL = 0;

    /**
     * For vector colors within gamut. Maintains exact colorimetric match but has the possibility of losing shadow detail.
     */
    public static final int RELATIVE_COLORIMETRIC = 1;

    /**
     * For vectors. Maintains saturation of vectors. Colorimetry values are not well maintained.
     */
    public static final int SATURATION = 2;

    /**
     * For color proofing. Maintains exact match and represents the least filtering for the in-gamut colors.
     */
    public static final int ABSOLUTE_COLORIMETRIC = 3;

    /**
     * Undefined rendering intent (not specified).
     */
    public static final int UNDEFINED = 1061109567;

    static {
        // Registered with Integer rather than Long, because IccProfileHeader.renderingIntent is an
        // int.
        EnumBase.register(new EnumBase.ValueEnumInfo(RenderingIntent.class, Integer.class) {
            {
                addValue("Perceptual", PERCEPTUAL);
                addValue("RelativeColorimetric", RELATIVE_COLORIMETRIC);
                addValue("Saturation", SATURATION);
                addValue("AbsoluteColorimetric", ABSOLUTE_COLORIMETRIC);
                // 1061109567 equals 0x3F3F3F3F, the same bit pattern as
                // ColorDataType.UNKNOWN_DATA.
                addValue("Undefined", UNDEFINED);
            }
        });
    }

    /**
     * The class only holds constants and cannot be instantiated.
     */
    private RenderingIntent() {
    }
}
