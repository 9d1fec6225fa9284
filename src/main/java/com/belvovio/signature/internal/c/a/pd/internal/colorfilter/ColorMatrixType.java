/*
 * Defines four integer codes, 0 through 3, for colour-matrix kinds and registers each with
 * EnumBase under an upper-case name. The private constructor keeps the holder from being
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ColorMatrixType extends EnumBase {
    public static final int Matrix = 0;
    public static final int Saturate = 1;
    public static final int HueRotate = 2;
    public static final int LuminanceToAlpha = 3;

    private ColorMatrixType() {
    }

    static {
        EnumBase.register(new EnumBase.EnumDefinition(ColorMatrixType.class, Integer.class) {{
            addValue("MATRIX", 0L);
            addValue("SATURATE", 1L);
            addValue("HUE_ROTATE", 2L);
            addValue("LUMINANCE_TO_ALPHA", 3L);
        }});
    }
}
