package com.belvovio.signature.internal.gdiplus.enums;

/**
 * Defines constants that identify image data types.
 */
public final class ImageDataType
        extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    /**
     * Initializes static members of the ImageDataType class.
     */
    static {
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo
                (ImageDataType.class, Long.class) {{
            // Unknown is 0, so a zeroed type matches neither bitmap nor metafile data.
            addConstant("ImageDataTypeUnknown", 0L);
            addConstant("ImageDataTypeBitmap", 1L);
            addConstant("ImageDataTypeMetafile", 2L);
        }});
    }

    /**
     * Initializes a new instance of the <see cref="ImageDataType"/> class.
     */
    private ImageDataType() {
    }
}
