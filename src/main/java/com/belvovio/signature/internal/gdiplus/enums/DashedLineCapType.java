/*
 * Registers three plain constants with Integer storage when the class first initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class DashedLineCapType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(DashedLineCapType.class, Integer.class) {{
            addConstant("DashedLineCapTypeFlat", 0L);
            // Value 1 is skipped: Flat is 0 and Round jumps to 2, so 1 has no name here.
            addConstant("DashedLineCapTypeRound", 2L);
            addConstant("DashedLineCapTypeTriangle", 3L);
        }});
    }
    private DashedLineCapType() {
    }

}
