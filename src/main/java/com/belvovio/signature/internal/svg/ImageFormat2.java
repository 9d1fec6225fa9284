/*
 * Integer constants for image formats, registered with EnumBase under display names so they can be
 * handled like an enumeration.
 */
package com.belvovio.signature.internal.svg;

import com.belvovio.signature.internal.external.engine.pd.internal.ms.System.EnumBase;

/**
 * Specifies known image formats.
 */
public final class ImageFormat2 extends EnumBase {
    public static final int JPEG = 0;
    public static final int PNG = 1;
    public static final int BMP = 2;
    public static final int GIF = 3;
    public static final int TIFF = 4;
    public static final int UNKNOWN = 5;

    static {
        // Maps each display name to its integer value; UNKNOWN has the highest code, 5.
        EnumBase.register(new EnumBase.EnumDefinition(ImageFormat2.class, Integer.class)
        {
            {
                addConstant("Jpeg", JPEG);
                addConstant("Png", PNG);
                addConstant("Bmp", BMP);
                addConstant("Gif", GIF);
                addConstant("Tiff", TIFF);
                addConstant("Unknown", UNKNOWN);
            }
        });
    }

    /**
     * Private constructor, since the type only carries constants.
     */
    private ImageFormat2() {
    }
}
