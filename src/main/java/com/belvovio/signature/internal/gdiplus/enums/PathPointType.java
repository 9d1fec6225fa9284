package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class PathPointType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(PathPointType.class, Integer.class) {{
            addConstant("PathPointTypeStart", 0L);
            addConstant("PathPointTypeLine", 1L);
            // Bezier takes 3, leaving 2 without a registered name.
            addConstant("PathPointTypeBezier", 3L);
        }});
    }
    private PathPointType() {
    }

}
