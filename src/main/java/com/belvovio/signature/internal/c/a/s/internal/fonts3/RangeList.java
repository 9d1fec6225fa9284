/*
 * Holds pairs of integers in pre-sized list slots, with count tracking how many slots are in use.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class RangeList {
    public int count = 0;
    public List<IntPoint> ranges;

    public RangeList(int initialCapacity) {
        ranges = new List<IntPoint>(initialCapacity);
    }

    public final void addRange(int x, int y) {
        // A pair is stored only if x exceeds y by at least 2, so (5, 3) is kept and (4, 3) is
        // dropped; the slot at count must already exist in the list.
        if ((x - y) > 1) {
            ranges.get_Item(count).x = x;
            ranges.get_Item(count).y = y;
            count++;
        }
    }
}
