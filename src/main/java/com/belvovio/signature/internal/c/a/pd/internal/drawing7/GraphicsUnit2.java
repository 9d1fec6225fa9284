/*
 * Registers an integer-backed enumeration of eight unit names with EnumBase and exposes the same
 * values as int constants for direct use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class GraphicsUnit2 {
    static {
        // Names are registered alphabetically, not by value. Em is 32, outside the contiguous 0 to
        // 6 run, so these values cannot serve as array indices.
        EnumBase.register(new EnumBase.EnumDefinition(GraphicsUnit2.class, Integer.class) {{
            addValue("Display", 1L);
            addValue("Document", 5L);
            addValue("Em", 32L);
            addValue("Inch", 4L);
            addValue("Millimeter", 6L);
            addValue("Pixel", 2L);
            addValue("Point", 3L);
            addValue("World", 0L);
        }});
    }

    public static final int world = 0;
    public static final int display = 1;
    public static final int pixel = 2;
    public static final int point = 3;
    public static final int inch = 4;
    public static final int document = 5;
    public static final int millimeter = 6;
    public static final int em = 32;
}
