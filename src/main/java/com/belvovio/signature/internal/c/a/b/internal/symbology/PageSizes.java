package com.belvovio.signature.internal.c.a.b.internal.symbology;

/**
 * Utility to define sizes of different page formats.
 */
public class PageSizes {
    /**
     * A4 format
     */
    public static float A4_WIDTH = (float) (210);
    /**
     * Sizes are in millimetres, and each landscape pair swaps width and height.
     */
    public static float A4_HEIGHT = (float) (297);
    /*
     * A4 format, landscape orientation
     */
    public static float A4_LANDSCAPE_WIDTH = (float) (297);
    public static float A4_LANDSCAPE_HEIGHT = (float) (210);

    /**
     * USA Letter format
     */
    public static float LETTER_WIDTH   = (float) (215.9);
    /**
     * 215.9 × 279.4 mm is 8.5 × 11 inches at 25.4 mm per inch.
     */
    public static float LETTER_HEIGHT  = (float) (279.4);

    /**
     * USA Letter format, landscape orientation
     */
    public static float LETTER_LANDSCAPE_WIDTH = (float) (279.4);
    public static float LETTER_LANDSCAPE_HEIGHT = (float) (215.9);
}
