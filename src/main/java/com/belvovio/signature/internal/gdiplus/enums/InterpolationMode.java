/*
 * Registers eight interpolation mode names, valued 0 to 7, as a plain enum with Byte storage when
 * the class is first initialized.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class InterpolationMode extends Enum {
    static {
        Enum.register(new PlainEnumInfo(InterpolationMode.class, Byte.class) {{
            // Default holds 0, so a value left at zero matches this name.
            addConstant("InterpolationModeDefault", 0L);
            addConstant("InterpolationModeLowQuality", 1L);
            addConstant("InterpolationModeHighQuality", 2L);
            addConstant("InterpolationModeBilinear", 3L);
            addConstant("InterpolationModeBicubic", 4L);
            addConstant("InterpolationModeNearestNeighbor", 5L);
            addConstant("InterpolationModeHighQualityBilinear", 6L);
            // The last value, 7, lies well inside the -128 to 127 range of the Byte storage type.
            addConstant("InterpolationModeHighQualityBicubic", 7L);
        }});
    }
    private InterpolationMode() {
    }

}
