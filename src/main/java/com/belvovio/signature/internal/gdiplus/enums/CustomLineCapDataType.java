/*
 * Registers two single-bit values, 1 and 2, as a Long-stored flags enum at class initialization;
 * set together they give 3.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class CustomLineCapDataType extends Enum {
    static {
        Enum.register(new FlagsEnumInfo(CustomLineCapDataType.class, Long.class) {{
            addConstant("CustomLineCapDataFillPath", 1L);
            addConstant("CustomLineCapDataLinePath", 2L);
        }});
    }
    /**
     * Private constructor prevents instantiation.
     */
    private CustomLineCapDataType() {}

}
