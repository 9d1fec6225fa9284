/*
 * Registers four single-bit options, 1, 2, 4 and 8, as a Long-stored flags enum; all four set
 * together give 15.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class DriverStringOptions extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(DriverStringOptions.class, Long.class) {{
            // Each value is a distinct power of two, so any mix, such as 1 | 4 = 5, stays
            // separable bit by bit.
            addConstant("DriverStringOptionsCmapLookup", 1L);
            addConstant("DriverStringOptionsVertical", 2L);
            addConstant("DriverStringOptionsRealizedAdvance", 4L);
            addConstant("DriverStringOptionsLimitSubpixel", 8L);
        }});
    }
    private DriverStringOptions() {}

}
