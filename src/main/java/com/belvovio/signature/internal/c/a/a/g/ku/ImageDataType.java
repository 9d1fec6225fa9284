/*
 * Registers three integer-backed image kinds with EnumBase when the class loads: unknown 0, bitmap
 * 1 and metafile 2. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.a.g.ku;

import com.belvovio.signature.internal.c.a.a.i.EnumBase;

public final class ImageDataType extends EnumBase {
    private ImageDataType() {
    }

    static {
        register(new EnumBase.SimpleEnum(ImageDataType.class, Integer.class) {
            {
                this.addConstant("ImageDataTypeUnknown", 0L);
                this.addConstant("ImageDataTypeBitmap", 1L);
                this.addConstant("ImageDataTypeMetafile", 2L);
            }
        });
    }
}
