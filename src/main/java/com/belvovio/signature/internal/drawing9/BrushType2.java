/*
 * Registers the five brush type names against codes 0 to 4, the same integers brush constructors
 * pass, such as 0 for SolidBrush2 and 3 for LinearGradientBrush2.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Specifies the type of a brush.
 */
public final class BrushType2 extends Enum {
    static {
        register(new PlainEnumInfo(BrushType2.class, Integer.class) {
            {
                addConstant("Solid", 0L);
                addConstant("Hatch", 1L);
                addConstant("Texture", 2L);
                addConstant("LinearGradient", 3L);
                addConstant("PathGradient", 4L);
            }
        });
    }

    private BrushType2() {
    }
}
