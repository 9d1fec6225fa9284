/*
 * Finds the palette index closest to an ARGB color and remembers the answer per color: findIndex
 * checks the cache and otherwise runs findNearest, which scans entries in order and returns the
 * first exact match or the entry with the least squared four-channel distance.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageutil;

import com.belvovio.signature.internal.c.a.i.internal.imaging.PaletteBase;

import java.util.HashMap;
import java.util.Map;

public class NearestColorPalette extends PaletteBase {
    /**
     * Entries are only added here, never removed, so the map grows with each distinct color
     * queried.
     */
    private final Map<Integer, Integer> cache = new HashMap();
    private final int[] palette;

    public NearestColorPalette(int[] palette) {
        super(palette);
        this.palette = palette;
    }

    @Override
    public int findIndex(int color) {
        Integer index;
        Map<Integer, Integer> map = this.cache;
        Integer key = Integer.valueOf(color);
        Integer cached = map.get(key);
        if (cached == null) {
            index = Integer.valueOf(findNearest(color));
            this.cache.put(key, index);
        } else {
            index = cached;
        }
        return index.intValue();
    }

    // Squared ARGB distance; a partial sum that is already not better skips the remaining channels.
    private int findNearest(int color) {
        int alpha = (color >> 24) & 255;
        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        int[] palette = this.palette;
        int bestDistance = Integer.MAX_VALUE;
        int bestIndex = 0;
        // The largest possible distance, 4 * 255 * 255 = 260100, is below Integer.MAX_VALUE, so
        // the first entry always sets the initial best; ties keep the earlier entry, and an empty
        // palette returns 0.
        for (int i = 0; i < palette.length; i++) {
            int entry = palette[i];
            if (entry == color) {
                return i;
            }
            int redDelta = ((entry >> 16) & 255) - red;
            int redDistance = redDelta * redDelta;
            if (redDistance < bestDistance) {
                int greenDelta = ((entry >> 8) & 255) - green;
                int redGreenDistance = redDistance + (greenDelta * greenDelta);
                if (redGreenDistance < bestDistance) {
                    int blueDelta = (entry & 255) - blue;
                    int rgbDistance = redGreenDistance + (blueDelta * blueDelta);
                    if (rgbDistance < bestDistance) {
                        int alphaDelta = (entry >>> 24) - alpha;
                        // For color 0xFF102030 against entry 0xFF112233 the deltas are 1, 2, 3 and
                        // 0, so distance = 1 + 4 + 9 + 0 = 14.
                        int distance = rgbDistance + (alphaDelta * alphaDelta);
                        if (distance < bestDistance) {
                            bestIndex = i;
                            bestDistance = distance;
                        }
                    }
                }
            }
        }
        return bestIndex;
    }
}
