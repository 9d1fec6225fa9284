/*
 * Maps an ARGB color to the index of the nearest entry in a fixed palette and caches each answer
 * per color, so a repeated lookup skips the search. Nearness is the squared distance summed over
 * the red, green, blue and alpha channels.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorIndex;

import java.util.HashMap;
import java.util.Map;

public class PaletteIndexLookup extends ColorIndex {
    private final int[] palette;
    /**
     * Gains one entry for each distinct color looked up and is not cleared anywhere in this class.
     * It is a plain HashMap, so it has no synchronization.
     */
    private final Map<Integer, Integer> indexCache = new HashMap<>();

    public PaletteIndexLookup(int[] palette) {
        super(palette);
        this.palette = palette;
    }

    @Override
    public int findNearest(int color) {
        Integer knownIndex = indexCache.get(color);
        if (knownIndex == null) {
            knownIndex = computeNearestIndex(color);
            indexCache.put(color, knownIndex);
        }
        return knownIndex;
    }

    /**
     * Scans the palette linearly and returns the first exact match at once. Otherwise it builds
     * the distance one channel at a time and drops a candidate as soon as the partial sum reaches
     * the best so far. With a best of 100, a red difference of 10 gives 100 and skips green, blue
     * and alpha. Ties keep the earlier index, and an empty palette yields 0.
     */
    private int computeNearestIndex(int color) {
        final int targetA = (color >> 24) & 255;
        final int targetR = (color >> 16) & 255;
        final int targetG = (color >> 8) & 255;
        final int targetB = color & 255;

        int bestIndex = 0;
        int bestDistance = Integer.MAX_VALUE;

        final int[] localPalette = palette;
        for (int index = 0; index < localPalette.length; index++) {
            final int paletteColor = localPalette[index];
            if (paletteColor == color) {
                return index;
            }

            final int deltaR = ((paletteColor >> 16) & 255) - targetR;
            final int distanceR = deltaR * deltaR;
            if (distanceR >= bestDistance) {
                continue;
            }

            final int deltaG = ((paletteColor >> 8) & 255) - targetG;
            final int distanceRg = distanceR + deltaG * deltaG;
            if (distanceRg >= bestDistance) {
                continue;
            }

            final int deltaB = (paletteColor & 255) - targetB;
            final int distanceRgb = distanceRg + deltaB * deltaB;
            if (distanceRgb >= bestDistance) {
                continue;
            }

            // The unsigned shift yields the alpha byte as 0..255 without a mask, matching how
            // targetA was extracted.
            final int deltaA = (paletteColor >>> 24) - targetA;
            final int distance = distanceRgb + deltaA * deltaA;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = index;
            }
        }

        return bestIndex;
    }
}
