/*
 * Maps colors onto a fixed table of ARGB entries. get finds an index for a color through a lookup
 * that is built on first use. indexOf returns the stored ARGB value at a position, and toArray
 * hands out the table copied into an array from ArrayFactory. The lookup is cached in palette and
 * reset to null whenever setEntries runs, so it is always derived from the current entries.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.arrays2.ArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.palette2.PaletteColorMapper;

public final class ColorPalette2 implements IndexMap
{
    private int[] entries;
    private Palette palette;
    private boolean keepReferences;

    public ColorPalette2(int[] entries, boolean keepReferences)
    {
        this.setEntries(entries, keepReferences);
    }

    public ColorPalette2(int[] entries)
    {
        this(entries,false);
    }

    private void setEntries(int[] entries, boolean keepReferences)
    {
        this.palette = null;
        this.entries = entries;
        this.keepReferences = keepReferences;
    }

    @Override
    public int getCount()
    {
        return entries.length;
    }

    @Override
    public int[] toArray()
    {
        int[] r = ArrayFactory.newIntArray(entries.length);
        System.arraycopy(entries,0,r,0,entries.length);
        return r;
    }

    @Override
    public int get(int argb)
    {
        ensureLookup();
        return palette.nearestIndex(argb);
    }

    @Override
    public int indexOf(int index)
    {
        // Valid positions run from 0 to getCount() - 1, so on a four-entry table both indexOf(4)
        // and indexOf(-1) throw.
        if ((index < entries.length && index >= 0))
        {
            return entries[index];
        }

        throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
    }

    // Builds the lookup lazily; entries with any non-opaque alpha need the alpha-aware mapper.
    private void ensureLookup()
    {
        if (palette != null)
        {
            return;
        }

        boolean isAlphaAvail = true;
        for (int entrie : entries) {
            // Bits 24 to 31 hold alpha, so 0x80FF0000 gives 0x80 and selects the mapper, while
            // 0xFFFF0000 keeps the flag true; an empty table also leaves it true.
            if (((entrie >> 24) & 0xff) != 255) {
                isAlphaAvail = false;
                break;
            }
        }

        palette = isAlphaAvail
                ? new Palette(entries)
                : new PaletteColorMapper(entries);
    }
}
