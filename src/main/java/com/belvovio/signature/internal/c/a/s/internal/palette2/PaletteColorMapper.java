/*
 * Maps ARGB colours to the index of the closest palette entry and remembers each answer.
 * nearestIndex checks the cache and otherwise runs computeNearestIndex. That method scans the
 * palette for an exact match or for the smallest squared distance over red, green, blue and alpha.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette2;

import com.belvovio.signature.internal.imaging.Palette;

import java.util.HashMap;
import java.util.Map;

public class PaletteColorMapper extends Palette {
    private final int[] palette;
    /**
     * Keyed by the full ARGB value and never cleared, so cached results assume the palette array
     * is not changed after construction.
     */
    private final Map<Integer, Integer> cache = new HashMap<>();

    public PaletteColorMapper(int[] data) {
        super(data);
        this.palette = data;
    }

    @Override
    public int nearestIndex(int argb) {
        Integer index = this.cache.get(argb);
        if (index == null) {
            index = computeNearestIndex(argb);
            this.cache.put(argb, index);
        }

        return index;
    }

    private int computeNearestIndex(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;

        // Starting at 0 means an empty palette returns 0. Ties keep the earliest entry, because
        // only a strictly smaller distance replaces the best.
        int index = 0;
        int max = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int color = palette[i];

            // An exact match ends the scan at once.
            if (color == argb) {
                index = i;
                break;
            }

            int ra = (color >> 24) & 0xFF;
            int rr = (color >> 16) & 0xFF;
            int rg = (color >> 8) & 0xFF;
            int rb = color & 0xFF;

            // Squared distance, summed channel by channel and dropped once it exceeds the best so far
            int current = (rr - r) * (rr - r);
            // For a palette of opaque black and opaque white and input 0xFF101010, black scores
            // 3*16*16 = 768. White's red term alone is 239*239 = 57121, which is above 768, so
            // white is dropped and index 0 wins.
            if (current < max) {
                current = current + (rg - g) * (rg - g);
                if (current < max) {
                    current = current + (rb - b) * (rb - b);
                    if (current < max) {
                        current = current + (ra - a) * (ra - a);
                        if (current < max) {
                            max = current;
                            index = i;
                        }
                    }
                }
            }
        }

        return index;
    }

}
