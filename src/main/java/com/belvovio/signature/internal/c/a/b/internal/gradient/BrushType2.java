package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies values defining types of brushes.
 */
public final class BrushType2 extends EnumBase {
    /**
     * Specifies a color brush.
     */
    public static final int SOLID_COLOR = 0;

    /**
     * Specifies a hatched brush.
     */
    public static final int HATCH_FILL = 1;

    /**
     * Specifies a texture brush.
     */
    public static final int TEXTURE_FILL = 2;

    /**
     * Specifies a path gradient brush.
     */
    public static final int PATH_GRADIENT = 3;

    /**
     * Specifies a linear gradient brush.
     */
    public static final int LINEAR_GRADIENT = 4;

    static {
        // The registered values must match the constants above, 0 to 4.
        EnumBase.register(new EnumBase.ValueEnumInfo(BrushType2.class,
                Integer.class) {
            {
                addValue("SolidColor", 0L);
                addValue("HatchFill", 1L);
                addValue("TextureFill", 2L);
                addValue("PathGradient", 3L);
                addValue("LinearGradient", 4L);
            }
        });
    }
}
