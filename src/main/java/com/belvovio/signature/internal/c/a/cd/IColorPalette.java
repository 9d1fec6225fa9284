/*
 * Palette of ARGB colors with index lookups and nearest-color matching.
 */
package com.belvovio.signature.internal.c.a.cd;

public interface IColorPalette {
    int getEntriesCount();

    int[] getArgb32Entries();

    int getNearestColorIndex(int color);

    int getArgb32Color(int index);
}
