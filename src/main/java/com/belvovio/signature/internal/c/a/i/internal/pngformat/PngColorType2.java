/*
 * Holds the five PNG colour type codes as int constants and passes a name table for them to
 * Enum.register when the class initializes; PngImageInfo switches on these values to count samples
 * per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngformat;

/**
 * PNG color type
 */

public final class PngColorType2 extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * Color type Grayscale
     */
    public static final int GRAYSCALE = 0;
    /**
     * Color type Truecolor
     */
    public static final int TRUECOLOR = 2;
    /**
     * Color type Indexed-color
     */
    public static final int INDEXED_COLOR = 3;
    /**
     * Color type Grayscale with alpha
     */
    public static final int GRAYSCALE_WITH_ALPHA = 4;
    /**
     * Color type Truecolor with alpha
     */
    public static final int TRUECOLOR_WITH_ALPHA = 6;

    static {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(PngColorType2.class, Integer.class) {
            {
                // The values follow the PNG header's colour type field, which skips 1 and 5, so
                // the set is not contiguous.
                this.addConstant("Grayscale", PngColorType2.GRAYSCALE);
                this.addConstant("Truecolor", PngColorType2.TRUECOLOR);
                this.addConstant("IndexedColor", PngColorType2.INDEXED_COLOR);
                this.addConstant("GrayscaleWithAlpha", PngColorType2.GRAYSCALE_WITH_ALPHA);
                this.addConstant("TruecolorWithAlpha", PngColorType2.TRUECOLOR_WITH_ALPHA);
            }
        });
    }

    /**
     * Private constructor; the class only holds constants.
     */
    private PngColorType2() {
    }
}
