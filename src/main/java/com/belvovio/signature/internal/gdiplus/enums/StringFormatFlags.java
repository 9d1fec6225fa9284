/*
 * Registers ten string format bits as a Long-stored flags enum when the class initializes; the
 * values are powers of two with gaps between them.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class StringFormatFlags extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(StringFormatFlags.class, Long.class) {{
            addConstant("StringFormatDirectionRightToLeft", 1L);
            addConstant("StringFormatDirectionVertical", 2L);
            addConstant("StringFormatNoFitBlackBox", 4L);
            // Bits 8 and 16 are not registered, and neither are 64 through 512 below.
            addConstant("StringFormatDisplayFormatControl", 32L);
            addConstant("StringFormatNoFontFallback", 1024L);
            addConstant("StringFormatMeasureTrailingSpaces", 2048L);
            addConstant("StringFormatNoWrap", 4096L);
            addConstant("StringFormatLineLimit", 8192L);
            addConstant("StringFormatNoClip", 16384L);
            // 2147483648 is 2^31, one above Integer.MAX_VALUE, so it exceeds the signed int range
            // but fits the Long storage named above.
            addConstant("StringFormatBypassGdi", 2147483648L);
        }});
    }
    private StringFormatFlags() {}

}
