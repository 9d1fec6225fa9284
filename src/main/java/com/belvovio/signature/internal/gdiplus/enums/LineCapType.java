/*
 * Registers eleven line-cap names as a plain Long-stored enum in two bands, 0 to 3 and 16 to 20,
 * plus a mask value and a custom value.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class LineCapType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(LineCapType.class, Long.class) {{
            addConstant("LineCapTypeFlat", 0L);
            addConstant("LineCapTypeSquare", 1L);
            addConstant("LineCapTypeRound", 2L);
            addConstant("LineCapTypeTriangle", 3L);
            // The anchor values 16 to 20 all carry bit 0x10; for example 20 & 240 = 16, while 0 to
            // 3 give 0 under the same mask.
            addConstant("LineCapTypeNoAnchor", 16L);
            addConstant("LineCapTypeSquareAnchor", 17L);
            addConstant("LineCapTypeRoundAnchor", 18L);
            addConstant("LineCapTypeDiamondAnchor", 19L);
            addConstant("LineCapTypeArrowAnchor", 20L);
            // 240 is 0xF0, the upper four bits of a byte; the 255 below sets all eight.
            addConstant("LineCapTypeAnchorMask", 240L);
            addConstant("LineCapTypeCustom", 255L);
        }});
    }
    private LineCapType() {}

}
