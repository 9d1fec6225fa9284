/*
 * Lists four rendering intents as int constants from 0 to 3. The static block registers the same
 * numbers under display names, so EnumBase can map between the two; the class cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RenderingIntent extends EnumBase {

    public static final int ABSOLUTE_COLORIMETRIC = 0;
    public static final int RELATIVE_COLORIMETRIC = 1;
    public static final int SATURATION = 2;
    public static final int PERCEPTUAL = 3;

    private RenderingIntent() {
    }

    static {
        // The names pair with the constants by value, e.g. "Perceptual" with 3.
        register(new EnumDefinition(RenderingIntent.class, Integer.class) {
            {
                addConstant("AbsoluteColorimetric", 0L);
                addConstant("RelativeColorimetric", 1L);
                addConstant("Saturation", 2L);
                addConstant("Perceptual", 3L);
            }
        });
    }
}
