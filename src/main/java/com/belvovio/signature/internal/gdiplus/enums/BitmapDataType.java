/*
 * Registers two plain named values, 0 and 1, with the Enum registry under Long storage when the
 * class first initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class BitmapDataType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(BitmapDataType.class, Long.class) {{
            addConstant("BitmapDataTypePixel", 0L);
            addConstant("BitmapDataTypeCompressed", 1L);
        }});
    }
    /**
     * Private constructor blocks instantiation from outside the class.
     */
    private BitmapDataType() {
    }

}
