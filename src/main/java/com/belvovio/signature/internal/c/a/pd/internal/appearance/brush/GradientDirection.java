/*
 * Integer constants for a gradient's direction, registered with EnumBase under their names. The
 * values are 0 for none, 1 horizontal, 2 vertical and 3 for both.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class GradientDirection extends EnumBase {
    public static final int None = 0;
    public static final int Horizontal = 1;
    public static final int Vertical = 2;
    public static final int HorizontalAndVertical = 3;

    static {
        register(new EnumDefinition(GradientDirection.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Horizontal", 1L);
                addConstant("Vertical", 2L);
                // The value 3 equals Horizontal | Vertical when read as bits.
                addConstant("HorizontalAndVertical", 3L);
            }
        });
    }

    private GradientDirection() {
    }
}
