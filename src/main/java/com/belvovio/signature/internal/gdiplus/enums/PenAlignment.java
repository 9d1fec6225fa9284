package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies the alignment of a Pen object in relation to the theoretical, zero-width line.
 */
public final class PenAlignment
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the PenAlignment class.
     */
    static {
        // Registered with an Integer underlying type, unlike the Long-based types in this package.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (PenAlignment.class, Integer.class) {{
            // Center is 0, so a zeroed alignment draws the pen centered on the line.
            addConstant("PenAlignmentCenter", 0L);
            addConstant("PenAlignmentInset", 1L);
            addConstant("PenAlignmentLeft", 2L);
            addConstant("PenAlignmentOutset", 3L);
            addConstant("PenAlignmentRight", 4L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="PenAlignment"/> class.
     */
    private PenAlignment() {
    }
}
