package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Splits an image region into horizontal bands.
 */
public class RegionSplitter {
    /**
     * Returns the part of the region that lies in the band with the specified index.
     */
    public static Rect2 splitRegion(int index, int arrayLength, int bfHeight, Rect2 region) {
        // Each band is 8 × bfHeight rows. Example: bfHeight 2 gives 16 rows; a region starting at
        // y = 20 has first band 1, which starts at 20 and, unless last, is 32 − 20 = 12 rows high.
        int interval = 8 * bfHeight;
        int firstRow = (region.getY() / interval);
        int top = (index == firstRow ? region.getY() : index * interval);
        int actHeight;
        // Index equal to arrayLength is treated as the last band and ends at the region's bottom.
        if (index == arrayLength) {
            if (index == firstRow) {
                actHeight = (region.getBottom() - region.getY());
            } else {
                actHeight = (region.getBottom() - (index * interval));
            }
        } else {
            if (index == firstRow) {
                actHeight = ((index + 1) * interval - region.getY());
            } else {
                actHeight = interval;
            }
        }

        return new Rect2(
                region.getX(), top,
                region.getWidth(), actHeight);
    }
}
