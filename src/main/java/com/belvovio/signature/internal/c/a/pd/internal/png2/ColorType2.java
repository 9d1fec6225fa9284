/*
 * Gives the PNG color-type numbers (0, 2, 3, 4, 6) as int constants and registers the same names
 * and values with EnumBase so they can be looked up by name. PngImage2 and PngImageInfo switch on
 * these raw numbers, so the constants and the registrations must agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ColorType2 extends EnumBase {
    public static final int GRAYSCALE = 0;
    public static final int TRUECOLOR = 2;
    public static final int INDEXED_COLOR = 3;
    public static final int GRAYSCALE_WITH_ALPHA = 4;
    public static final int TRUECOLOR_WITH_ALPHA = 6;

    static {
        register(new EnumBase.EnumDefinition(ColorType2.class, Integer.class) {
            {
                addValue("Grayscale", 0L);
                addValue("Truecolor", 2L);
                addValue("IndexedColor", 3L);
                addValue("GrayscaleWithAlpha", 4L);
                addValue("TruecolorWithAlpha", 6L);
            }
        });
    }

    private ColorType2() {
    }
}
