/*
 * Registers two plain Integer-stored values at class initialization, RectClamp as 0 and
 * BitmapClamp as 1.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class ImageClampMode extends Enum {
    static {
        Enum.register(new PlainEnumInfo(ImageClampMode.class, Integer.class) {{
            addConstant("RectClamp", 0L);
            addConstant("BitmapClamp", 1L);
        }});
    }
    /**
     * The constructor is private, so no instances are created.
     */
    private ImageClampMode() {
    }

}
