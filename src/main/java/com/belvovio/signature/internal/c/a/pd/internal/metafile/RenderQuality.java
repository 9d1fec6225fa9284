/*
 * Declares rendering quality levels and registers each one with EnumBase under a name. The class
 * cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class RenderQuality extends EnumBase {
    /**
     * GDI_DEFAULT through HALF are the consecutive codes 0 to 4 and are compared by equality.
     * INVALID is -1, below that range.
     */
    public static final int GDI_DEFAULT = 0;
    public static final int HIGH_SPEED = 1;
    public static final int HIGH_QUALITY = 2;
    public static final int NONE = 3;
    public static final int HALF = 4;
    public static final int INVALID = -1;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(
                RenderQuality.class,
                Integer.class
        ) {
            {
                add("GdiDefault", GDI_DEFAULT);
                add("HighSpeed", HIGH_SPEED);
                add("HighQuality", HIGH_QUALITY);
                add("None", NONE);
                add("Half", HALF);
                add("Invalid", INVALID);
            }
        });
    }

    private RenderQuality() {
    }
}
