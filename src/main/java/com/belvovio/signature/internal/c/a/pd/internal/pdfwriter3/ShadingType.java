/*
 * Integer codes for the shading-type byte that BrushWriter writes before the data of each brush.
 * The same codes are also registered with EnumBase under names, and the two lists must be changed
 * together. The private constructor keeps the class from being created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ShadingType extends EnumBase {

    public static final int solid = 0;

    public static final int linearGradient = 16;

    public static final int radialGradient = 18;

    public static final int focalRadialGradient = 19;

    public static final int repeatingBitmap = 64;

    public static final int clippedBitmap = 65;

    public static final int nonSmoothedRepeatingBitmap = 66;

    public static final int nonSmoothedClippedBitmap = 67;

    static {
        register(new EnumBase.EnumDefinition(ShadingType.class, Integer.class) {
            {
                addValue("Solid", 0L);
                addValue("LinearGradient", 16L);
                addValue("RadialGradient", 18L);
                addValue("FocalRadialGradient", 19L);
                addValue("RepeatingBitmap", 64L);
                addValue("ClippedBitmap", 65L);
                addValue("NonSmoothedRepeatingBitmap", 66L);
                addValue("NonSmoothedClippedBitmap", 67L);
            }
        });
    }

    private ShadingType() {

    }
}
