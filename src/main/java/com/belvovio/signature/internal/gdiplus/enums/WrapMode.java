package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Specifies how brushes fills any space that lies outside the bounding rectangle of the shape.
 */
public final class WrapMode
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the WrapMode class.
     */
    static {
        // Plain enumeration stored as Long; Tile is 0, so a zeroed wrap mode tiles.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (WrapMode.class, Long.class) {{
            addConstant("WrapModeTile", 0L);
            addConstant("WrapModeTileFlipX", 1L);
            addConstant("WrapModeTileFlipY", 2L);
            // FlipXY is its own constant, 3, registered like the others rather than combined from
            // the X and Y values.
            addConstant("WrapModeTileFlipXY", 3L);
            addConstant("WrapModeClamp", 4L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="WrapMode"/> class.
     */
    private WrapMode() {
    }
}
