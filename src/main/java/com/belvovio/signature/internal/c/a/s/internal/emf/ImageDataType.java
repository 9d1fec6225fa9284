/*
 * Registers three Integer-valued image data type constants, numbered 0 to 2, with the shared Enum
 * registry in a static initializer; the private constructor stops instances from being created.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final public class ImageDataType extends Enum {
    private ImageDataType() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(ImageDataType.class, Integer.class) {
            {
                // Because this entry is zero, a field left at its default value of 0 maps to this
                // constant.
                addConstant("ImageDataTypeUnknown", 0x00000000);
                addConstant("ImageDataTypeBitmap", 0x00000001);
                addConstant("ImageDataTypeMetafile", 0x00000002);

            }
        });
    }
}
