/*
 * Registers the units World through Millimeter with EnumBase in value order and mirrors them as
 * int constants. It has no Em entry, so unlike GraphicsUnit2 its values form the contiguous range
 * 0 to 6 and can index a seven-slot array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class GraphicsUnitIndex {
    static {
        EnumBase.register(new EnumBase.EnumDefinition(GraphicsUnitIndex.class, Integer.class) {{
            addValue("World", 0L);
            addValue("Display", 1L);
            addValue("Pixel", 2L);
            addValue("Point", 3L);
            addValue("Inch", 4L);
            addValue("Document", 5L);
            addValue("Millimeter", 6L);
        }});
    }

    public static final int world = 0;
    public static final int display = 1;
    public static final int pixel = 2;
    public static final int point = 3;
    public static final int inch = 4;
    public static final int document = 5;
    public static final int millimeter = 6;
}
