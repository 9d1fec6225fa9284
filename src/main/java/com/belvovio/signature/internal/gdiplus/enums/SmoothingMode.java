package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies the smoothing mode for Graphics.
 */
public final class SmoothingMode extends com.belvovio.signature.internal
        .c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the SmoothingMode class.
     */
    static {
        // Stored as Byte, so every constant must fit in a single byte; the values 0 to 5 do.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (SmoothingMode.class, Byte.class) {{
            // A zeroed value reads as the default smoothing mode.
            addConstant("SmoothingModeDefault", 0L);
            addConstant("SmoothingModeHighSpeed", 1L);
            addConstant("SmoothingModeHighQuality", 2L);
            addConstant("SmoothingModeNone", 3L);
            addConstant("SmoothingModeAntiAlias8x4", 4L);
            addConstant("SmoothingModeAntiAlias8x8", 5L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="SmoothingMode"/> class.
     */
    private SmoothingMode() {
    }
}
