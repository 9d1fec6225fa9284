package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Defines the type values for brushes.
 */
public final class BrushType2 extends com.belvovio.signature.internal.c.a.s
        .ms.System.Enum {
    /**
     * Initializes static members of the BrushType2 class.
     */
    static {
        // Plain enumeration stored as Long; a brush type holds exactly one of these values,
        // numbered 0 to 4 without gaps.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (BrushType2.class, Long.class) {{
            addConstant("BrushTypeSolidColor", 0L);
            addConstant("BrushTypeHatchFill", 1L);
            addConstant("BrushTypeTextureFill", 2L);
            addConstant("BrushTypePathGradient", 3L);
            addConstant("BrushTypeLinearGradient", 4L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="BrushType2"/> class.
     */
    private BrushType2() {
    }
}
