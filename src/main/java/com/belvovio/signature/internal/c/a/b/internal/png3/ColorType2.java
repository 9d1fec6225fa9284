package com.belvovio.signature.internal.c.a.b.internal.png3;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Describes type of colors in PNG image
 */
public final class ColorType2 extends EnumBase {
    /**
     * Grayscale image
     */
    public static final int grayscale = (int) 0;

    /**
     * Truecolor image
     */
    public static final int truecolor = (int) 2;

    /**
     * Indexed-color image
     */
    public static final int indexedColor = (int) 3;

    /**
     * Grayscale image with alpha channel
     */
    public static final int grayscaleWithAlpha = (int) 4;

    /**
     * Truecolor image with alpha channel
     */
    public static final int truecolorWithAlpha = (int) 6;

    static {
        // Names are registered against the same numbers as the constants above, so the two must
        // change together. These are PNG color type codes; 1 and 5 are not valid PNG color types.
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorType2.class, Integer.class) {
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
