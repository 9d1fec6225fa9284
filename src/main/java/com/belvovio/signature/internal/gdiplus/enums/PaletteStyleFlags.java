/*
 * Registers three palette style bits, 1, 2 and 4, as a Long-stored flags enum at class
 * initialization; setting all three yields 7.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class PaletteStyleFlags extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(PaletteStyleFlags.class, Long.class) {{
            addConstant("PaletteStyleHasAlpha", 1L);
            addConstant("PaletteStyleGrayScale", 2L);
            addConstant("PaletteStyleHalftone", 4L);
        }});
    }
    /**
     * Private constructor prevents instances.
     */
    private PaletteStyleFlags() {
    }

}
