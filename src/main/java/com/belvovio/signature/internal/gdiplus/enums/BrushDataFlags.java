package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Defines the data that is stored in a gradient brush.
 */
public final class BrushDataFlags extends com.belvovio.signature.internal
        .c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the BrushDataFlags class.
     */
    static {
        // Registered as a flags type: each constant is a single bit, so one brush can carry
        // several at once.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.FlagsEnumInfo
                (BrushDataFlags.class, Long.class) {{
            // Example: 1 | 2 | 64 = 67 marks path, transform and focus-scale data together.
            addConstant("BrushDataPath", 1L);
            addConstant("BrushDataTransform", 2L);
            addConstant("BrushDataPresetColors", 4L);
            addConstant("BrushDataBlendFactorsH", 8L);
            addConstant("BrushDataBlendFactorsV", 16L);
            addConstant("BrushDataFocusScales", 64L);
            addConstant("BrushDataIsGammaCorrected", 128L);
            addConstant("BrushDataDoNotTransform", 256L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="BrushDataFlags"/> class.
     */
    private BrushDataFlags() {
    }
}
