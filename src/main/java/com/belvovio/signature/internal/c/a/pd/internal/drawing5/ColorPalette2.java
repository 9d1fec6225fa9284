package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;

/**
 * Represents a color palette of a bitmap.
 */
public final class ColorPalette2 implements IPalette {
    /**
     * The int[] passed to the constructor is stored as given, not copied.
     */
    private final int[] argb32Entries;
    private final com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.effects4.Entity2 nearestColorFinder;
    private final boolean compact;

    /**
     * Initializes a new instance of the {@link ColorPalette2} class.
     *
     * @param argb32Entries The entries to copy to the palette.
     * @param isCompact     Determines whether palette is compact.
     */
    public ColorPalette2(int[] argb32Entries, boolean isCompact) {
        // Null is rejected before the nearest-color finder is built from the entries.
        if (argb32Entries == null) {
            throw new ArgumentNullException("argb32Entries");
        }

        this.argb32Entries = argb32Entries;
        this.nearestColorFinder = new com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.effects4.Entity2(argb32Entries);
        this.compact = isCompact;
    }

    /**
     * Initializes a new instance of the {@link ColorPalette2} class.
     *
     * @param argb32Entries The entries to copy to the palette.
     */
    public ColorPalette2(int[] argb32Entries) {
        this(argb32Entries, false);
    }

    /**
     * Initializes a new instance of the {@link ColorPalette2} class.
     *
     * @param entries   The entries to copy to the palette.
     * @param isCompact Determines whether palette is compact.
     */
    public ColorPalette2(Color2[] entries, boolean isCompact) {
        // Color2 entries are converted to ARGB ints once, here. Every later read works on the int
        // form.
        this(ColorConversion.toArgbArray(entries), isCompact);
    }

    /**
     * Initializes a new instance of the {@link ColorPalette2} class.
     *
     * @param entries The entries to copy to the palette.
     */
    public ColorPalette2(Color2[] entries) {
        this(entries, false);
    }

    /**
     * Gets the number of entries in the palette.
     *
     * @return The number of entries.
     */
    @Override
    public int getEntriesCount() {
        return this.argb32Entries.length;
    }

    /**
     * Gets the entries of the palette.
     *
     * @return The entries.
     */
    @Override
    public int[] getArgb32Entries() {
        // Returns a copy, so callers cannot change the palette through the result.
        return this.argb32Entries.clone();
    }

    @Override
    public Color2[] getEntries() {
        // Builds new Color2 objects on every call.
        Color2[] entries = new Color2[this.argb32Entries.length];

        for (int i = 0; i < entries.length; i++) {
            entries[i] = Color2.fromArgb(this.argb32Entries[i]);
        }

        return entries;
    }

    /**
     * Gets whether palette is compact.
     *
     * @return The true if palette is compact, otherwise false.
     */
    @Override
    public boolean isCompactPalette() {
        return this.compact;
    }

    /**
     * Copies a palette.
     *
     * @param palette The source palette.
     * @return The copied palette or null for null input palette.
     */
    public static ColorPalette2 copyPalette(IPalette palette, boolean forceCompact) {
        // Null input gives null, not an empty palette.
        ColorPalette2 result = null;

        if (palette != null) {
            // The copy holds exactly getEntriesCount() entries in a new array, separate from the
            // source's storage.
            int[] entries = new int[palette.getEntriesCount()];

            System.arraycopy(palette.getArgb32Entries(), 0, entries, 0, entries.length);

            result = new ColorPalette2(entries, forceCompact);
        }

        return result;
    }

    /**
     * Copies a palette.
     *
     * @param palette The source palette.
     * @return The copied palette or null for null input palette.
     */
    public static ColorPalette2 copyPalette(IPalette palette) {
        // Keeps the source's compact flag. For null, false is passed and the result is null.
        return copyPalette(palette, palette != null && palette.isCompactPalette());
    }

    @Override
    public int getNearestColorIndex(int color) {
        // Delegates to the finder built from the entries at construction.
        return this.nearestColorFinder.nearestIndex(color);
    }

    @Override
    public int getNearestColorIndex(Color2 color) {
        // color must not be null, since toArgb is called on it directly.
        return this.nearestColorFinder.nearestIndex(color.toArgb());
    }

    @Override
    public int getArgb32Color(int index) {
        // Valid indices run from 0 to getEntriesCount() - 1. With 16 entries, index 16 or -1
        // throws.
        if ((index >= this.argb32Entries.length) || (index < 0)) {
            throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
        }

        return argb32Entries[index];
    }

    @Override
    public Color2 getColor(int index) {
        // Index checks come from getArgb32Color, so out-of-range indices throw the same exception.
        return Color2.fromArgb(getArgb32Color(index));
    }
}
