/*
 * Registers ten object kind names, valued 0 to 9, as a plain Byte-stored enum when the class is
 * first initialized.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class ObjectType extends Enum {
    static {
        Enum.register(new PlainEnumInfo(ObjectType.class, Byte.class) {{
            // Invalid is 0, so a zero value matches the invalid kind rather than any of the named
            // object kinds.
            addConstant("ObjectTypeInvalid", 0L);
            addConstant("ObjectTypeBrush", 1L);
            addConstant("ObjectTypePen", 2L);
            addConstant("ObjectTypePath", 3L);
            addConstant("ObjectTypeRegion", 4L);
            addConstant("ObjectTypeImage", 5L);
            addConstant("ObjectTypeFont", 6L);
            addConstant("ObjectTypeStringFormat", 7L);
            addConstant("ObjectTypeImageAttributes", 8L);
            // CustomLineCap, at 9, is the highest value, and all ten fit easily in a byte.
            addConstant("ObjectTypeCustomLineCap", 9L);
        }});
    }
    private ObjectType() {}

}
