package com.belvovio.signature.internal.c.a.b.internal.photoshop;

import com.belvovio.signature.internal.ext.imaging.core.internal.arrayutil.Decoder;

/**
 * Specifies types of color modes
 */
public final class ColorMode extends Decoder {
    private ColorMode() {
        super();
    }

    static {
        // Maps each display name to its byte code. Codes 5 and 6 are not registered, so the values
        // are not contiguous.
        register(new ValueEnumInfo(ColorMode.class, Byte.class) {
            {
                addValue("Bitmap", BITMAP);
                addValue("GrayScale", GRAYSCALE);
                addValue("IndexedColor", INDEXED_COLOR);
                addValue("Rgb", RGB);
                addValue("Cmyk", CMYK);
                addValue("MultiChannel", MULTI_CHANNEL);
                addValue("Duotone", DUOTONE);
                addValue("LabColor", LAB_COLOR);
            }
        });
    }

    /**
     * Bitmap color mode
     */
    public static final byte BITMAP = 0;

    /**
     * Grayscale color mode
     */
    public static final byte GRAYSCALE = 1;

    /**
     * Indexed color color mode
     */
    public static final byte INDEXED_COLOR = 2;

    /**
     * Rgb color color mode
     */
    public static final byte RGB = 3;

    /**
     * Cmyk color color mode
     */
    public static final byte CMYK = 4;

    /**
     * Multi channel color mode
     */
    public static final byte MULTI_CHANNEL = 7;

    /**
     * Duotone color color mode
     */
    public static final byte DUOTONE = 8;

    /**
     * Lab color color mode
     */
    public static final byte LAB_COLOR = 9;
}
