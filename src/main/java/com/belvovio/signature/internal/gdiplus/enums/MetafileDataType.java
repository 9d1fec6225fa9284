/*
 * Registers five metafile kind names, valued 1 through 5, as a plain enum with Long storage at
 * class initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class MetafileDataType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(MetafileDataType.class, Long.class) {{
            // Numbering begins at 1, so no name is registered for 0.
            addConstant("MetafileDataTypeWmf", 1L);
            addConstant("MetafileDataTypeWmfPlaceable", 2L);
            addConstant("MetafileDataTypeEmf", 3L);
            addConstant("MetafileDataTypeEmfPlusOnly", 4L);
            addConstant("MetafileDataTypeEmfPlusDual", 5L);
        }});
    }
    /**
     * Private constructor prevents instantiation.
     */
    private MetafileDataType() {
    }

}
