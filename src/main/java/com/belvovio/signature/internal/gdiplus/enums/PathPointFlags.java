/*
 * Registers three path point bits, 1, 2 and 8, as an Integer-stored flags enum at class
 * initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class PathPointFlags extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(PathPointFlags.class, Integer.class) {{
            addConstant("PathPointTypeDashMode", 1L);
            addConstant("PathPointTypePathMarker", 2L);
            // Bit 4 is skipped, so CloseSubpath is 8 and all three combined give 11.
            addConstant("PathPointTypeCloseSubpath", 8L);
        }});
    }
    private PathPointFlags() {
    }

}
