/*
 * Registers six values numbered 0 through 5 as a plain, non-flag enum with Byte storage when the
 * class first initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class CombineMode extends Enum {
    static {
        // The double-brace block is an anonymous PlainEnumInfo subclass whose instance initializer
        // adds each constant before register receives it.
        Enum.register(new PlainEnumInfo(CombineMode.class, Byte.class) {{
            addConstant("CombineModeReplace", 0L);
            addConstant("CombineModeIntersect", 1L);
            addConstant("CombineModeUnion", 2L);
            addConstant("CombineModeXor", 3L);
            addConstant("CombineModeExclude", 4L);
            addConstant("CombineModeComplement", 5L);
        }});
    }

    private CombineMode() {}

}
