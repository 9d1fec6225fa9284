/*
 * Integer constants for nine placements on a three-by-three grid, numbered row by row from TopLeft
 * 0 to BottomRight 8. The static block registers each constant with EnumBase under its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ContentAlignment extends EnumBase {
    public static final int TopLeft = 0;
    public static final int Top = 1;
    public static final int TopRight = 2;
    public static final int Left = 3;
    public static final int Center = 4;
    public static final int Right = 5;
    public static final int BottomLeft = 6;
    public static final int Bottom = 7;
    public static final int BottomRight = 8;

    static {
        // The registered names and numbers repeat the int fields one for one, so a change to a
        // field needs the same change here.
        register(new EnumDefinition(ContentAlignment.class, Integer.class) {
            {
                addConstant("TopLeft", 0L);
                addConstant("Top", 1L);
                addConstant("TopRight", 2L);
                addConstant("Left", 3L);
                addConstant("Center", 4L);
                addConstant("Right", 5L);
                addConstant("BottomLeft", 6L);
                addConstant("Bottom", 7L);
                addConstant("BottomRight", 8L);
            }
        });
    }

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private ContentAlignment() {
    }
}
