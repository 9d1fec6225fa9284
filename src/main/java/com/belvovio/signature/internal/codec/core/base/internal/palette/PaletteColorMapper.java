/*
 * Maps an ARGB color to the index of the nearest palette entry and remembers each answer per exact
 * input color. findNearest checks the cache first and, on a miss, runs a linear scan over the
 * palette and stores the result, so a repeated lookup of the same color costs one map access.
 */
package com.belvovio.signature.internal.codec.core.base.internal.palette;

import com.belvovio.signature.internal.codec.core.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PaletteIndexer;

import java.util.HashMap;
import java.util.Map;

/**
 * Palette color finder that caches looked-up colors.
 */
public class PaletteColorMapper extends PaletteIndexer
{
    private final int[] palette;
    /**
     * Grows by one entry per distinct color queried; nothing here removes entries.
     */
    private final Map<Integer, Integer> colorCache = new HashMap<>();

    public PaletteColorMapper(final int[] colors)
    {
        super(colors);
        this.palette = colors;
    }

    @Override
    public int findNearest(final int color)
    {
        Integer idx = colorCache.get(color);
        if (idx == null)
        {
            idx = findClosestColorIndex(color);
            colorCache.put(color, idx);
        }

        return idx;
    }

    private int findClosestColorIndex(final int orig)
    {
        int a = orig >> 24 & 0xff;
        int r = orig >> 16 & 0xff;
        int g = orig >> 8 & 0xff;
        int b = orig & 0xff;

        // Squared distance of the best entry so far; it starts at the maximum, so the first
        // entry's red term always passes.
        int distance = Integer.MAX_VALUE;
        int idx = 0;
        int index = 0;

        int c;
        int tempDistance;
        for (final int color : this.palette)
        {
            // An exact match ends the scan at once; otherwise the first entry with the strictly
            // smallest squared ARGB distance wins ties. Example: 0xFF102030 against 0xFF000000
            // gives 256+1024+2304+0=3584, while 0xFF102031 gives 1 and becomes the result. An
            // empty palette yields index 0.
            if (color != orig)
            {

                c = (color >> 16 & 0xff) - r; // stop early once the partial distance is too large
                tempDistance = c * c;
                if (tempDistance < distance)
                {
                    c = (color >> 8 & 0xff) - g;
                    tempDistance += c * c;
                    if (tempDistance < distance)
                    {
                        c = (color & 0xff) - b;
                        tempDistance += c * c;
                        if (tempDistance < distance)
                        {
                            c = (color >>> 24) - a;
                            tempDistance += c * c;
                            if (tempDistance < distance)
                            {
                                distance = tempDistance;
                                idx = index;
                            }
                        }
                    }
                }
            }
            else
            {
                idx = index;
                break;
            }

            index++;
        }

        return idx;
    }
}
