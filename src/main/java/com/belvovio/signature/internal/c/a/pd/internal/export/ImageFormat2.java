/*
 * Defines seven integer format codes, 0 to 6, and registers each with a display name on EnumBase
 * so codes and names can be mapped to each other. The private constructor keeps the class from
 * being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Image format enumeration.
 */
final class ImageFormat2 extends EnumBase {

    public final static int XPS = 0;
    public final static int APS = 1;
    public final static int PNG = 2;
    public final static int JPEG = 3;
    public final static int BMP = 4;
    public final static int TIFF = 5;
    public final static int PDF = 6;

    static {
        register(new EnumBase.EnumDefinition(ImageFormat2.class, Integer.class) {
            {
                addValue("Xps", XPS);
                addValue("Aps", APS);
                addValue("Png", PNG);
                addValue("Jpeg", JPEG);
                addValue("Bmp", BMP);
                addValue("Tiff", TIFF);
                addValue("Pdf", PDF);
            }
        });
    }

    private ImageFormat2() {
    }
}
