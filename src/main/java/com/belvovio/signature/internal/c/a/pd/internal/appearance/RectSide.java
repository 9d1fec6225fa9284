/*
 * Names the four rectangle sides as int constants 0 to 3, which BorderAppearance uses directly as
 * array indexes. A static block registers their display names with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RectSide extends EnumBase {
    public final static int LEFT = 0;
    public final static int TOP = 1;
    public final static int RIGHT = 2;
    public final static int BOTTOM = 3;
    static {
        EnumBase.register(new EnumBase.EnumDefinition(RectSide.class, Integer.class) {
            {
                addValue("Left", LEFT);
                addValue("Top", TOP);
                addValue("Right", RIGHT);
                addValue("Bottom", BOTTOM);
            }
        });
    }
    private RectSide() {}
}
