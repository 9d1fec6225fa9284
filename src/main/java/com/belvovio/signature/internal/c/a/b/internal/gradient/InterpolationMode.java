package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Interpolation modes that affect the rendering of raster images.
 */
public final class InterpolationMode extends EnumBase {
    /**
     * Specifies bicubic interpolation.
     */
    public static final int BICUBIC = 4;

    /**
     * Specifies bilinear interpolation.
     */
    public static final int BILINEAR = 3;

    /**
     * Specifies the default interpolation mode.
     */
    public static final int DEFAULT = 0;

    /**
     * Specifies high quality interpolation.
     */
    public static final int HIGH = 2;

    /**
     * Specifies high-quality, bicubic interpolation.
     */
    public static final int HIGH_QUALITY_BICUBIC = 7;

    /**
     * Specifies high-quality, bilinear interpolation.
     */
    public static final int HIGH_QUALITY_BILINEAR = 6;

    /**
     * Specifies an invalid mode.
     */
    public static final int INVALID = -1;

    /**
     * Specifies low-quality interpolation.
     */
    public static final int LOW = 1;

    /**
     * Specifies nearest-neighbor interpolation.
     */
    public static final int NEAREST_NEIGHBOR = 5;

    static {
        // The registered names carry the same numbers as the int constants above. Keep both in
        // step when adding a mode. INVALID is -1 and the other modes cover 0 to 7 with no gaps.
        EnumBase.register(new EnumBase.ValueEnumInfo(InterpolationMode.class,
                Integer.class) {
            {
                addValue("Bicubic", 4L);
                addValue("Bilinear", 3L);
                addValue("Default", 0L);
                addValue("High", 2L);
                addValue("HighQualityBicubic", 7L);
                addValue("HighQualityBilinear", 6L);
                addValue("Invalid", -1L);
                addValue("Low", 1L);
                addValue("NearestNeighbor", 5L);
            }
        });
    }
}
