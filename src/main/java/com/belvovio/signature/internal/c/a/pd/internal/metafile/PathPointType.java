/*
 * Declares path point kinds and registers each one with EnumBase under a name. The class cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class PathPointType extends EnumBase {
    /**
     * MOVE_TO (6) has the same bits as LINE_TO | BEZIER_TO, so test these values by equality, not
     * by single-bit checks.
     */
    public static final int CLOSE_FIGURE = 1;
    public static final int LINE_TO = 2;
    public static final int BEZIER_TO = 4;
    public static final int MOVE_TO = 6;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(PathPointType.class, Integer.class) {
            {
                add("CloseFigure", CLOSE_FIGURE);
                add("LineTo", LINE_TO);
                add("BezierTo", BEZIER_TO);
                add("MoveTo", MOVE_TO);
            }
        });
    }

    private PathPointType() {
    }
}
