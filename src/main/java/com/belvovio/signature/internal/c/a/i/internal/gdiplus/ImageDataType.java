/*
 * Names three int image data kinds, with 0 as the unknown case, and registers each under its field
 * name with the shared enum registry as a simple enum when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.core.api.graphics.system.Enum;

public final class ImageDataType extends Enum {

    public final static int ImageDataTypeUnknown = 0;
    public final static int ImageDataTypeBitmap = 1;
    public final static int ImageDataTypeMetafile = 2;

    private ImageDataType() {
    }

    static {
        register(new SimpleEnum(ImageDataType.class, Integer.class) {
            {
                addConstant("ImageDataTypeUnknown", ImageDataTypeUnknown);
                addConstant("ImageDataTypeBitmap", ImageDataTypeBitmap);
                addConstant("ImageDataTypeMetafile", ImageDataTypeMetafile);
            }
        });
    }
}
