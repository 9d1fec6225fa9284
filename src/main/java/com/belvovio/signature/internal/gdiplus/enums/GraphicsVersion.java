package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies a version number that's compatible with the Windows Graphics
 * Device Interface (GDI).
 */
public final class GraphicsVersion
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the GraphicsVersion class.
     */
    static {
        // Values start at 1, so a zero value matches none of the named versions.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (GraphicsVersion.class, Integer.class) {{
            addConstant("GraphicsVersion1", 1L);
            // The name 1_1 maps to the value 2, not to 1.1.
            addConstant("GraphicsVersion1_1", 2L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="GraphicsVersion"/> class.
     */
    private GraphicsVersion() {
    }
}
