package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies the alignment of text lines drawn within a layout rectangle. The
 * text layout rectangle is specified inDrawString calls. For horizontal text,
 * these enumerations align text left, right, or center in the horizontal plane.
 * For vertical text, these enumerations align text top, bottom, or center in
 * the vertical plane.
 */
public final class StringAlignment
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the StringAlignment class.
     */
    static {
        // Plain enumeration stored as Long; only the three values 0, 1 and 2 are named.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (StringAlignment.class, Long.class) {{
            // Near is 0, so a zeroed alignment field selects Near rather than Center.
            addConstant("StringAlignmentNear", 0L);
            addConstant("StringAlignmentCenter", 1L);
            addConstant("StringAlignmentFar", 2L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="StringAlignment"/> class.
     */
    private StringAlignment() {
    }
}
