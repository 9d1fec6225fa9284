/*
 * Registers three plain Integer-stored constants, None, Show and Hide, valued 0, 1 and 2, when the
 * class initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class HotkeyPrefix extends Enum {
    static {
        Enum.register(new PlainEnumInfo(HotkeyPrefix.class, Integer.class) {{
            addConstant("HotkeyPrefixNone", 0L);
            addConstant("HotkeyPrefixShow", 1L);
            addConstant("HotkeyPrefixHide", 2L);
        }});
    }
    /**
     * Private constructor prevents instantiation from outside the class.
     */
    private HotkeyPrefix() {
    }

}
