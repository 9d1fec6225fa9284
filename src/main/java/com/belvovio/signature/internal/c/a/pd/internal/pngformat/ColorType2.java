package com.belvovio.signature.internal.c.a.pd.internal.pngformat;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Image color types.
 */
public final class ColorType2 extends EnumBase {
    /**
     * Grayscale images.
     */
    public static final int GRAYSCALE = 0;

    /**
     * Truecolor images with no alpha mask.
     */
    public static final int TRUECOLOR = 2;

    /**
     * Indexed color images.
     */
    public static final int INDEXED_COLOR = 3;

    /**
     * Grayscale images with alpha mask.
     */
    public static final int GRAYSCALE_ALPHA = 4;

    /**
     * Truecolor images with alpha mask.
     */
    public static final int TRUECOLOR_ALPHA = 6;

    static {
        // Runs once, when the class is initialized, and binds each display name below to its int
        // value in EnumBase.
        EnumBase.register(new ColorTypeDefinition());
    }

    /**
     * Prevents a default instance of the {@link ColorType2} class from being created.
     */
    private ColorType2() {
    }

    private static final class ColorTypeDefinition extends ConstantBinding {
        ColorTypeDefinition() {
            super(ColorType2.class, Integer.class);

            // Values 1 and 5 are left unbound, and names differ from field names, e.g.
            // "IndexedColor" for INDEXED_COLOR = 3.
            addConstant("Grayscale", GRAYSCALE);
            addConstant("Truecolor", TRUECOLOR);
            addConstant("IndexedColor", INDEXED_COLOR);
            addConstant("GrayscaleWithAlpha", GRAYSCALE_ALPHA);
            addConstant("TruecolorWithAlpha", TRUECOLOR_ALPHA);
        }
    }
}
