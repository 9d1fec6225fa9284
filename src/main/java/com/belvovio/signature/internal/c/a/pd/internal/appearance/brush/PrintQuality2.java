/*
 * Defines five integer constants, 0 to 4, and registers each one with EnumBase under its name and
 * the same value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PrintQuality2 extends EnumBase {
    private PrintQuality2() {
    }

    public static final int Email = 0;
    public static final int Screen = 1;
    public static final int Print = 2;
    public static final int HighQualityPrint = 3;
    public static final int None = 4;

    static {
        // The registered values must match the constants above, so a new member needs both a
        // constant and an addValue call.
        register(new EnumDefinition(PrintQuality2.class, Integer.class) {
            {
                addValue("Email", 0L);
                addValue("Screen", 1L);
                addValue("Print", 2L);
                addValue("HighQualityPrint", 3L);
                addValue("None", 4L);
            }
        });
    }
}
