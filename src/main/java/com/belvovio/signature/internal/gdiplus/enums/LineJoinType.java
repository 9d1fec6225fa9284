/*
 * Registers four line-join names, Miter 0, Bevel 1, Round 2 and MiterClipped 3, as a plain
 * Integer-stored enum at class initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class LineJoinType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(LineJoinType.class, Integer.class) {{
            addConstant("LineJoinTypeMiter", 0L);
            addConstant("LineJoinTypeBevel", 1L);
            addConstant("LineJoinTypeRound", 2L);
            addConstant("LineJoinTypeMiterClipped", 3L);
        }});
    }
    /**
     * Private constructor prevents instantiation.
     */
    private LineJoinType() {}

}
