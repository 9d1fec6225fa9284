/*
 * Registers five pixel offset mode names, valued 0 to 4, as a plain Byte-stored enum at class
 * initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class PixelOffsetMode extends Enum {
    static {
        Enum.register(new PlainEnumInfo(PixelOffsetMode.class, Byte.class) {{
            // Default is 0, and the remaining modes follow without gaps up to Half at 4.
            addConstant("PixelOffsetModeDefault", 0L);
            addConstant("PixelOffsetModeHighSpeed", 1L);
            addConstant("PixelOffsetModeHighQuality", 2L);
            addConstant("PixelOffsetModeNone", 3L);
            addConstant("PixelOffsetModeHalf", 4L);
        }});
    }

    private PixelOffsetMode() {}

}
