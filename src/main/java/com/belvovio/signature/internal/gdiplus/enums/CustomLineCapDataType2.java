package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Defines values for specifying whether a CustomLineCap contains path data (default) or contains special adjustable
 * arrow data.
 */
public final class CustomLineCapDataType2
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the CustomLineCapDataType2 class.
     */
    static {
        // Stored as Integer, with two named values.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (CustomLineCapDataType2.class, Integer.class) {{
            // Default is 0, so a zeroed type means path data; only 1 selects adjustable arrow
            // data.
            addConstant("CustomLineCapDataTypeDefault", 0L);
            addConstant("CustomLineCapDataTypeAdjustableArrow", 1L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="CustomLineCapDataType2"/> class.
     */
    private CustomLineCapDataType2() {
    }
}
