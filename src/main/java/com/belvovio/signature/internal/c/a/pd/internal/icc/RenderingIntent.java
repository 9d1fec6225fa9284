/*
 * Holds the public codes for the four rendering intents, 0 to 3, plus a separate Undefined value.
 * They are registered with EnumBase under matching names, with int as the underlying type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RenderingIntent extends EnumBase {
    public static final int perceptual = 0;
    public static final int relativeColorimetric = 1;
    public static final int saturation = 2;
    public static final int absoluteColorimetric = 3;
    public static final int undefined = 1061109567;

    private RenderingIntent() {
    }

    static {
        // Registered values repeat the fields above and must be kept identical to them.
        register(new EnumDefinition(RenderingIntent.class, Integer.class) {
            {
                addConstant("Perceptual", 0L);
                addConstant("RelativeColorimetric", 1L);
                addConstant("Saturation", 2L);
                addConstant("AbsoluteColorimetric", 3L);
                addConstant("Undefined", 1061109567L);
            }
        });
    }
}
