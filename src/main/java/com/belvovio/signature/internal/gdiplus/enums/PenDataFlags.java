/*
 * Registers thirteen pen data bits, each a distinct power of two from 1 to 4096, as a Long-stored
 * flags enum when the class initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class PenDataFlags extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(PenDataFlags.class, Long.class) {{
            // Because the values double each time, every combination is a unique sum; with all
            // thirteen set the total is 8191, or 2^13 - 1.
            addConstant("PenDataTransform", 1L);
            addConstant("PenDataStartCap", 2L);
            addConstant("PenDataEndCap", 4L);
            addConstant("PenDataJoin", 8L);
            addConstant("PenDataMiterLimit", 16L);
            addConstant("PenDataLineStyle", 32L);
            addConstant("PenDataDashedLineCap", 64L);
            addConstant("PenDataDashedLineOffset", 128L);
            addConstant("PenDataDashedLine", 256L);
            addConstant("PenDataNonCenter", 512L);
            addConstant("PenDataCompoundLine", 1024L);
            addConstant("PenDataCustomStartCap", 2048L);
            // CustomEndCap, 4096, is bit 12 and the highest.
            addConstant("PenDataCustomEndCap", 4096L);
        }});
    }
    private PenDataFlags() {}

}
