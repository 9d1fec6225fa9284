/*
 * Registers five compositing quality names, valued 1 through 5, as a plain Byte-stored enum when
 * the class is first initialized.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class CompositingQuality extends Enum {
    static {
        Enum.register(new PlainEnumInfo(CompositingQuality.class, Byte.class) {{
            // Numbering starts at 1, so 0 has no registered name in this type.
            addConstant("CompositingQualityDefault", 1L);
            addConstant("CompositingQualityHighSpeed", 2L);
            addConstant("CompositingQualityHighQuality", 3L);
            addConstant("CompositingQualityGammaCorrected", 4L);
            addConstant("CompositingQualityAssumeLinear", 5L);
        }});
    }
    /**
     * Private constructor keeps callers from creating instances.
     */
    private CompositingQuality() {
    }

}
