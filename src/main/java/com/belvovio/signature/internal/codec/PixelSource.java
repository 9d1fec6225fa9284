package com.belvovio.signature.internal.codec;

/**
 * Represents the default interface for accepting and performing palette introspection.
 *
 */

public interface PixelSource {

    /**
     * Determines whether the palette is ready.
     */
    boolean isReady();

    /**
     * Gets the items count of the palette.
     */
    int getLength();

    /**
     * Gets the palette colors.
     */
        int[] getValues();

    /**
     * Gets the palette color at the specified position.
     * @param index the item index.
     * @return the palette color item at the specified position.
     */
        int getAt(int index);

    /**
     * Finds the palette index for the given color.
     * @param argb The color to check.
     * @return The index of found color in the palette.
     */
    int lookup(int argb);
}
