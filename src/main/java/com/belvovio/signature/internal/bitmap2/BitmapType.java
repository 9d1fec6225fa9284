/*
 * Defines five bitmap kinds as int constants and registers the same names and numbers with
 * EnumBase, so each name can be matched to its value.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BitmapType extends EnumBase {
    static {
        // The numbers registered here must stay equal to the int constants below.
        register(new EnumDefinition(BitmapType.class, Integer.class) {
            {
                addValue("Bitmap1BitNonTransparent", 0L);
                addValue("Bitmap8BitGrayNonTransparent", 1L);
                addValue("Bitmap24BitRGBNonTransparent", 2L);
                addValue("Bitmap1BitTransparent", 3L);
                addValue("Bitmap32BitRGBTransparent", 4L);
            }
        });
    }

    public static final int bitmap1BitNonTransparent = 0;
    public static final int bitmap8BitGrayNonTransparent = 1;
    public static final int bitmap24BitRGBNonTransparent = 2;
    public static final int bitmap1BitTransparent = 3;
    public static final int bitmap32BitRGBTransparent = 4;

    /**
     * The private constructor means no instances are made, and the kinds are used only as int
     * values.
     */
    private BitmapType() {
        super();
    }
}
