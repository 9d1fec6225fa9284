package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.text.common.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.text.common.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.drawing.text.common.system.imaging.NearestColorLookup;

/**
 * Representation of ARGB palette.
 */
public final class ArgbPalette implements Palette {
    private final boolean compact;
    private NearestColorLookup colorIndex;
    /**
     * The constructor keeps the array it is given, while getArgb32Entries hands out clones, so
     * callers of the getter cannot change the entries.
     */
    private int[] entries;

    public ArgbPalette(int[] argb32Entries) {
        this(argb32Entries, false);
    }

    /**
     * Initializes a new instance of ArgbPalette class with the specified entries of colors.
     *
     * @param argb32Entries The array of ARGB 32 bit colors.
     * @param compact       Specifies whether the palette is compact.
     */
    public ArgbPalette(int[] argb32Entries, boolean compact) {
        // Checked first, so no nearest-color lookup is built for a null array.
        if (argb32Entries == null) {
            throw new ArgumentNullException2("argb32Entries");
        }
        this.entries = argb32Entries;
        this.colorIndex = new NearestColorLookup(argb32Entries);
        this.compact = compact;
    }

    public ArgbPalette(Color2[] colors, boolean compact) {
        this(ColorUtils.toArgbArray(colors), compact);
    }

    /**
     * Returns the number of colors in the palette.
     */
    @Override
    public int getEntriesCount() {
        return entries.length;
    }

    /**
     * Returns an array of ARGB32 colors.
     */
    @Override
    public int[] getArgb32Entries() {
        return this.entries.clone();
    }

    /**
     * Returns a boolean value specifying whether the palette is compact.
     */
    @Override
    public boolean isCompactPalette() {
        return this.compact;
    }

    /**
     * Returns a copy of the palette with the specified value to indicate whether the palette is compact.
     *
     * @param palette A palette to copy.
     * @param compact Specifies whether the palette is compact.
     */
    public static ArgbPalette copyOf(Palette palette, boolean compact) {
        // A null palette yields null rather than an exception.
        ArgbPalette result = null;
        if (palette != null) {
            int[] clonedEntries = new int[palette.getEntriesCount()];
            // Copies exactly getEntriesCount() colors into a new array, so the copy never shares
            // storage with the source palette.
            System.arraycopy(palette.getArgb32Entries(), 0, clonedEntries, 0, clonedEntries.length);
            result = new ArgbPalette(clonedEntries, compact);
        }
        return result;
    }

    /**
     * Returns a copy of the specified palette.
     *
     * @param palette A palette to copy.
     */
    public static ArgbPalette copyOf(Palette palette) {
        // For a null palette the compact flag is false and the overload returns null.
        return copyOf(palette, palette != null && palette.isCompactPalette());
    }

    /**
     * Returns index of nearest color.
     *
     * @param argb32 Color value in ARGB32 format.
     */
    @Override
    public int getNearestColorIndex(int argb32) {
        return this.colorIndex.findClosest(argb32);
    }

    @Override
    public int getNearestColorIndex2(Color2 color) {
        // The color is dereferenced directly, so a null color throws NullPointerException.
        return this.colorIndex.findClosest(color.toArgb());
    }

    /**
     * Returns color value in ARGB32 format with specified index.
     *
     * @param index The index of color.
     */
    @Override
    public int getArgb32Color(int index) {
        // Valid indexes run from 0 to length - 1; a 16-entry palette accepts 0 through 15.
        if (index >= this.entries.length || index < 0) {
            throw new ArgumentOutOfRangeException2("index", "The specified index lies out of the entries length.");
        }
        return this.entries[index];
    }

    @Override
    public final int getColor(int colorIndex) {
        return getArgb32Color(colorIndex);
    }
}
