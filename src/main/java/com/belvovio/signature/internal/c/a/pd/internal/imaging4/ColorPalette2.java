package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.palettes.IColorPalette;

/**
 * Color Palette.
 */
public final class ColorPalette2 implements IColorPalette {
    private int[] entries;
    private ColorPalette3 lookup;
    private boolean indexedAlpha;

    /**
     * The entries array is stored without copying here.
     */
    public ColorPalette2(int[] entries, boolean indexedAlpha) {
        initialize(entries, indexedAlpha);
    }

    public ColorPalette2(int[] entries) {
        this(entries, false);
    }

    /**
     * Colors are converted to ARGB ints, and indexed alpha is off.
     */
    public ColorPalette2(Color3[] entries) {
        int[] temp = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            temp[i] = entries[i].toArgb();
        }

        initialize(temp, false);
    }

    private void initialize(int[] entries, boolean indexedAlpha) {
        boolean isOpaque = true;
        for (int c : entries) {
            // Any entry with alpha below 0xFF, such as 0x80FFFFFF, selects the alpha-aware lookup.
            // An empty array counts as opaque.
            if ((c >> 24 & 0xFF) != 0xFF) {
                isOpaque = false;
                break;
            }
        }

        lookup = isOpaque
                ? new ColorPalette3(entries)
                : new com.belvovio.signature.internal.c.a.pd.internal.colorlookup.AlphaColorPalette(entries);
        this.entries = entries;
        this.indexedAlpha = indexedAlpha;
    }

    /**
     * Gets the count.
     *
     * @return The count.
     */
    @Override
    public int getCount() {
        return entries.length;
    }

    /**
     * Converts to array of ints.
     *
     * @return The array.
     */
    @Override
    public int[] toIntArray() {
        // Returns a copy, so callers cannot change the palette's entries.
        int[] data = ArrayUtil.allocate(entries.length);
        System.arraycopy(entries, 0, data, 0, entries.length);
        return data;
    }

    /**
     * Converts to array of colors.
     *
     * @return The array.
     */
    @Override
    public Color3[] toColors() {
        Color3[] data = new Color3[entries.length];
        for (int i = 0; i < entries.length; i++) {
            data[i] = Color3.fromArgb(entries[i]);
        }

        return data;
    }

    /**
     * Gets a value indicating whether indexed alpha.
     *
     * @return <c>true</c> if [indexed alpha]; otherwise, <c>false</c>.
     */
    @Override
    public boolean isIndexedAlpha() {
        return indexedAlpha;
    }

    /**
     * Copies specified palette to new instance.
     *
     * @param predefinedColorPalette The predefined color палитра.
     * @param indexedAlpha           if set to <c>true</c> [indexed alpha].
     * @return New color palette.
     */
    public static ColorPalette2 copyOf(IColorPalette predefinedColorPalette, boolean indexedAlpha) {
        // A null source gives null.
        ColorPalette2 colorPaletteExData = null;
        if (predefinedColorPalette != null) {
            // Entries are copied into a new array, so the new palette does not share the source's
            // int array.
            int[] entries = ArrayUtil.allocate(predefinedColorPalette.getCount());
            ArrayHelper.wrap(predefinedColorPalette.toIntArray()).copyTo(ArrayHelper.wrap(entries), 0);
            colorPaletteExData = new ColorPalette2(entries, indexedAlpha);
        }

        return colorPaletteExData;
    }

    public static ColorPalette2 copyOf(IColorPalette predefinedColorPalette) {
        // Keeps the source's indexed-alpha flag; a null source gives false.
        return copyOf(predefinedColorPalette, predefinedColorPalette != null && predefinedColorPalette.isIndexedAlpha());
    }

    /**
     * Finds the closest.
     *
     * @param argb The argb.
     * @return The index.
     */
    @Override
    public int findClosest(int argb) {
        return lookup.findClosest(argb);
    }

    /**
     * Finds the closest.
     *
     * @param color The color.
     * @return The index.
     */
    @Override
    public int findClosest(Color3 color) {
        return findClosest(color.toArgb());
    }

    /**
     * Gets the entry.
     *
     * @param index The index in palette array.
     * @return The color.
     */
    @Override
    public int getEntry(int index) {
        // Valid indexes are 0 to getCount() - 1.
        if (index >= entries.length || index < 0) {
            throw new ArgumentOutOfRangeException2("index", "The specified index lies out of the entries length.");
        }

        return entries[index];
    }

    /**
     * Gets the color.
     *
     * @param index The index in палитра array.
     * @return The color.
     */
    @Override
    public Color3 getColor(int index) {
        return Color3.fromArgb(getEntry(index));
    }
}
