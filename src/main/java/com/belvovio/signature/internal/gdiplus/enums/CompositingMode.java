package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies how the source colors are combined with the
 * background colors.
 */
public final class CompositingMode
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the CompositingMode class.
     */
    static {
        // Stored as Byte; the two values 0 and 1 fit.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (CompositingMode.class, Byte.class) {{
            // SourceOver is 0, so a zeroed mode blends with the background rather than copying
            // over it.
            addConstant("CompositingModeSourceOver", 0L);
            addConstant("CompositingModeSourceCopy", 1L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="CompositingMode"/> class.
     */
    private CompositingMode() {
    }
}
