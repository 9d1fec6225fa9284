/*
 * Integer constants for placing content in a three-by-three grid, registered with EnumBase so they
 * can be handled by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ContentAlignment
{
    /**
     * Each position is a separate bit: the top row uses 1, 2 and 4, the middle row 0x10 to 0x40,
     * and the bottom row 0x100 to 0x400, going left, center, right.
     */
    public final static int bottomCenter = 0x200;
    public final static int bottomLeft = 0x100;
    public final static int bottomRight = 0x400;
    public final static int middleCenter = 0x20;
    public final static int middleLeft = 0x10;
    public final static int middleRight = 0x40;
    public final static int topCenter = 2;
    public final static int topLeft = 1;
    public final static int topRight = 4;

    static {
        // Runs at class initialization, and these values must match the constants above.
        EnumBase.register(new EnumBase.EnumDefinition(ContentAlignment.class,
                Integer.class) {
            {
                addValue("BottomCenter", 0x200L);
                addValue("BottomLeft", 0x100L);
                addValue("BottomRight", 0x400L);
                addValue("MiddleCenter", 0x20L);
                addValue("MiddleLeft", 0x10L);
                addValue("MiddleRight", 0x40L);
                addValue("TopCenter", 2L);
                addValue("TopLeft", 1L);
                addValue("TopRight", 4L);
            }
        });
    }
}
