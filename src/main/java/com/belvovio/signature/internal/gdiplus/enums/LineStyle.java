/*
 * Registers six line-style names with contiguous values 0 to 5 as a plain Integer-stored enum, run
 * once when the class initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class LineStyle extends Enum {
    static {
        Enum.register(new PlainEnumInfo(LineStyle.class, Integer.class) {{
            addConstant("LineStyleSolid", 0L);
            addConstant("LineStyleDash", 1L);
            addConstant("LineStyleDot", 2L);
            addConstant("LineStyleDashDot", 3L);
            addConstant("LineStyleDashDotDot", 4L);
            // Custom is the last value, 5, after the five fixed dash patterns.
            addConstant("LineStyleCustom", 5L);
        }});
    }
    private LineStyle() {
    }

}
