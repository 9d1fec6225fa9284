package com.belvovio.signature.internal.drawing.text;

/**
 * Colors are ARGB32 ints. Indexes run from 0 to getEntriesCount() - 1; ArgbPalette rejects any
 * other index with ArgumentOutOfRangeException2 and treats getColor as getArgb32Color.
 */
public interface Palette {
    /**
     * Returns the number of colors in the palette.
     */
    int getEntriesCount();

    /**
     * Returns an array of ARGB32 colors.
     */
    int[] getArgb32Entries();

    /**
     * Returns a boolean value specifying whether the palette is compact.
     */
    boolean isCompactPalette();

    /**
     * Returns index of nearest color.
     *
     * @param argb32 Color value in ARGB32 format.
     */
    int getNearestColorIndex(int argb32);

    /**
     * Returns index of nearest color.
     *
     * @param color Color value in {@link Color2} format.
     */
    int getNearestColorIndex2(Color2 color);

    /**
     * Returns color value in ARGB32 format with specified index.
     *
     * @param index The index of color.
     */
    int getArgb32Color(int index);

    /**
     * Returns the color with the specified index.
     */
    int getColor(int colorIndex);
}
