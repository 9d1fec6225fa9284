/*
 * Registers three single-letter names, valued 2, 8 and 22, as a Short-stored flags enum at class
 * initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class ShortKeyConstants extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(ShortKeyConstants.class, Short.class) {{
            addConstant("C", 2L);
            addConstant("R", 8L);
            // 22 is 16 + 4 + 2, so it shares bit 2 with the constant valued 2.
            addConstant("P", 22L);
        }});
    }
    private ShortKeyConstants() {}

}
