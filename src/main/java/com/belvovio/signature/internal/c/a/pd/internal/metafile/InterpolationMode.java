/*
 * Declares integer codes for image interpolation modes and registers each one with EnumBase under
 * a name. The class only holds constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class InterpolationMode extends EnumBase {
    /**
     * DEFAULT through HIGH_QUALITY_BICUBIC are the consecutive codes 0 to 7, not bit flags, so
     * compare them by equality. INVALID is -1, outside that range.
     */
    public static final int DEFAULT = 0;
    public static final int LOW = 1;
    public static final int HIGH = 2;
    public static final int BILINEAR = 3;
    public static final int BICUBIC = 4;
    public static final int NEAREST_NEIGHBOR = 5;
    public static final int HIGH_QUALITY_BILINEAR = 6;
    public static final int HIGH_QUALITY_BICUBIC = 7;
    public static final int INVALID = -1;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(
                InterpolationMode.class,
                Integer.class
        ) {
            {
                add("Default", DEFAULT);
                add("Low", LOW);
                add("High", HIGH);
                add("Bilinear", BILINEAR);
                add("Bicubic", BICUBIC);
                add("NearestNeighbor", NEAREST_NEIGHBOR);
                add("HighQualityBilinear", HIGH_QUALITY_BILINEAR);
                add("HighQualityBicubic", HIGH_QUALITY_BICUBIC);
                add("Invalid", INVALID);
            }
        });
    }

    private InterpolationMode() {
    }
}
