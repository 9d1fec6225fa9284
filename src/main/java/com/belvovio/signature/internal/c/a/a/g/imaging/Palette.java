/*
 * Immutable-interface palette of ARGB ints, backed by the given array. On construction it scans
 * alpha. A fully opaque palette uses the RGB tree in ColorIndex for nearest-color lookups, and any
 * translucent entry switches to PaletteIndexLookup. Lookups, counts and entry reads all go to that
 * array and chosen indexer.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays.PaletteIndexLookup;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentOutOfRangeException;

public final class Palette implements PixelSource {

    private int[] entries;
    private ColorIndex indexer;
    /**
     * Reported as given by the caller, separately from the alpha scan that picks the indexer.
     */
    private boolean hasAlpha;

    public Palette(int[] entries, boolean hasAlpha)
    {
        initialize(entries, hasAlpha);
    }

    public Palette(int[] entries) {
        this(entries, false);
    }

    private void initialize(int[] entries, boolean hasAlpha)
    {
        boolean solid = true;

        // Stops at the first entry whose alpha byte is not 255. An empty array stays solid, so
        // ColorIndex then rejects it.
        for (int color : entries)
        {
            int alpha = (color >> 24) & 0xff;
            if (alpha != 255)
            {
                solid = false;
                break;
            }
        }

        indexer = solid ?
            new ColorIndex(entries) :
            new PaletteIndexLookup(entries);

        // Keeps the caller's array itself, so later changes to it show through getEntry and
        // getCount. toArray hands out a separate copy instead.
        this.entries = entries;
        this.hasAlpha = hasAlpha;
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public int[] toArray() {
        int[] copy = ArrayUtils.newIntArray(entries.length);
        System.arraycopy(entries, 0, copy, 0, entries.length);
        return copy;
    }

    @Override
    public boolean hasAlpha() {
        return hasAlpha;
    }

    @Override
    public int findNearest(int color) {
        return indexer.findNearest(color);
    }

    @Override
    public int getEntry(int index) {
        // Valid indexes are 0 to getCount() - 1. Anything else throws.
        if (index < entries.length && index >= 0)
            return entries[index];
        throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
    }
}
