/*
 * Opcode values used as the first byte of each path record in PathData2's binary stream. The
 * static block registers a display name for each value with EnumBase, and the private constructor
 * prevents instances.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PathSegmentType extends EnumBase {
    public static final int MOVE_TO = 0;
    public static final int LINE_TO = 1;
    public static final int CURVE_TO = 2;
    public static final int CLOSE = 3;

    private PathSegmentType() {
    }

    static {
        register(new EnumBase.EnumDefinition(PathSegmentType.class, Integer.class) {
            {
                addConstant("MoveTo", 0L);
                addConstant("LineTo", 1L);
                addConstant("CurveTo", 2L);
                addConstant("Close", 3L);
            }
        });
    }
}
