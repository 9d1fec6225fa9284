// Stand-in for the embedded PDF engine's ImagePlacementCollection (placements numbered from 1).
package com.belvovio.signature.internal.c.a.pd;

import java.util.Iterator;
import java.util.List;

/**
 * Image placements found on a page, numbered from 1.
 */
public final class ImagePlacementCollection implements Iterable<ImagePlacement> {
    private final List<ImagePlacement> placements;

    ImagePlacementCollection(List<ImagePlacement> placements) {
        this.placements = placements;
    }

    public int size() {
        return placements.size();
    }

    /** The placement with this number, from 1 to size(). */
    public ImagePlacement get_Item(int index) {
        if (index < 1 || index > placements.size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index",
                    "Placement number " + index + " is outside 1.." + placements.size() + ".");
        }
        return placements.get(index - 1);
    }

    @Override
    public Iterator<ImagePlacement> iterator() {
        return placements.iterator();
    }
}
